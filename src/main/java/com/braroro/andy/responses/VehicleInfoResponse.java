/*
 * Parses a vehicle information reply. On success it copies owner, insurance details, driver,
 * rating, like counts, model year, route and timestamp; otherwise it reads only the error message.
 */
package com.braroro.andy.responses;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class VehicleInfoResponse {
    public boolean success;
    public String owner;
    public String insurer;
    public String insExpiry;
    public String psvRegDate;
    public String driver;
    public int rating;
    public int likes;
    public int unlikes;
    public int modelYear;
    public String route;
    public String errorMessage;
    public String timestamp;

    public VehicleInfoResponse(String json) {
        try {
            JSONObject obj = new JSONObject(json);

            // A missing success key or malformed JSON jumps to the catch, leaving success false
            // and every other field at its default.
            success = obj.getBoolean("success");
            if (success) {
                owner = obj.optString("owner");
                insurer = obj.optString("insurer");
                insExpiry = obj.optString("ins_expiry");
                psvRegDate = obj.optString("psv_reg_date");
                driver = obj.optString("driver");
                // Numeric fields read 0 when their key is absent, so a real 0 can't be told apart
                // from a missing value.
                rating = obj.optInt("rating");
                likes = obj.optInt("likes");
                unlikes = obj.optInt("unlikes");
                modelYear = obj.optInt("model_year");
                route = obj.optString("route");
                // The timestamp stays an unparsed string.
                timestamp = obj.optString("timestamp");
            } else {
                errorMessage = obj.optString("error_message");
            }
        } catch (JSONException e) {
            Log.e("VehicleInfoJSON", "Error: " + e.toString());
        }
    }
}
