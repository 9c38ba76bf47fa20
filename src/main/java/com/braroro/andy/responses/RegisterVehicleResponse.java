/*
 * Parses a vehicle registration reply: the success flag is always read, then the message, plus
 * k_code only on success.
 */
package com.braroro.andy.responses;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterVehicleResponse {
    public boolean success;
    public String message;
    public String kCode;

    public RegisterVehicleResponse(String json) {
        try {
            JSONObject obj = new JSONObject(json);

            success = obj.getBoolean("success");
            if (success) {
                message = obj.optString("message");
                kCode = obj.optString("k_code");
            } else {
                message = obj.optString("message");
            }
        } catch (JSONException e) {
            // Malformed JSON or a missing success key lands here, leaving success false and both
            // strings null.
            Log.e("RegisterVehicleJSON", "Error: " + e.toString());
        }
    }
}
