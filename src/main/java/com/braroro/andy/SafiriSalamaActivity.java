/*
 * Shows the current speed from Android location fixes and vibrates for 300 ms whenever a fix is
 * faster than the alert speed loaded from preferences. setLocationUpdates turns listening on or
 * off: it subscribes this activity to both the GPS and network providers, or offers a settings
 * dialog when GPS is disabled. Each fix reaches onLocationChanged, which uses the reported speed
 * or, when that is zero, derives one from the distance and time since lastLocation, guarded by
 * isBetterLocation. The LocationManager is kept on the application object, and onPause narrows
 * updates to GPS alone while app.speedWatchOn is set.
 */
package com.braroro.andy;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.widget.Button;
import android.widget.TextView;

@SuppressLint("NewApi")
public class SafiriSalamaActivity extends ActionBarActivity implements LocationListener
{           
    BraroroApplication app;
    Activity activity ;
    Button startButton;
    TextView speedTv;    
    TextView gpsStatusTv;    
    /**
     * Alert limit in km/h; holds the built-in default until onCreate replaces it with the stored
     * preference.
     */
    int speed_thresh_kmph = AppPrefs.DEFAULT_ALERT_SPEED;    
    LocationManager locationManager;
    /**
     * Fix that derived speeds are measured from; set by the first fix and afterwards only when a
     * zero-speed fix passes isBetterLocation.
     */
    Location lastLocation;
    
    /**
     * Great-circle (haversine) distance on a sphere of radius 6371 km, rounded to whole meters.
     * Example: two points 0.01 degrees of latitude apart on one meridian give c of about 0.0001745
     * rad, so about 1112 m.
     */
    private static long distanceMeters(double lat1, double lon1,
            double lat2, double lon2) {
double dLat = Math.toRadians(lat2 - lat1);
double dLon = Math.toRadians(lon2 - lon1);
double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
       + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
       * Math.sin(dLon / 2) * Math.sin(dLon / 2);

double c = 2 * Math.asin(Math.sqrt(a));
double dist = 6371000.0 * c; /* Earth radius in meters */
return Math.round(dist);    
    }
    
    /** Checks whether two providers are the same */
    private boolean stringsEqual(String A, String B) {
        // Null-safe comparison: two null providers count as equal, and a null never equals a
        // non-null one.
        return A == null ? B == null : A.equals(B);
    }
    
    /**
     * Decides whether a new fix should replace curr_best. Time decides first: more than 10 s newer
     * wins outright, more than 10 s older loses. Otherwise accuracy decides, where a larger
     * getAccuracy() value means a wider error radius.
     */
    protected boolean isBetterLocation(Location location, Location curr_best) {
        if (curr_best == null) {
            // A new location is always better than no location
            return true;
        }

        // Check whether the new location fix is newer or older
        long time_thresh = 10 * 1000; /* 10 seconds */
        long time_delta = location.getTime() - curr_best.getTime();
        boolean is_fresher = time_delta > time_thresh;
        boolean is_staler = time_delta < -time_thresh;
        boolean is_newer = time_delta > 0;

        if (is_fresher) {
            return true;
        } else if (is_staler) {
            return false;
        }

        /* Accuracy thresholds */
        int accuracy_delta = (int) (location.getAccuracy() - curr_best.getAccuracy());
        // The delta is truncated to int, so a difference under 1 m counts as 0, neither more nor
        // less accurate. A positive delta, which sets is_accurate, means the new fix has the wider
        // radius.
        boolean is_accurate = accuracy_delta > 0;
        boolean is_more_accurate = accuracy_delta < 0;
        boolean is_significantly_less_accurate = accuracy_delta > 200;

        // Check if the old and new location are from the same provider
        boolean is_same_provider = stringsEqual(location.getProvider(),
                curr_best.getProvider());

        // Example with 5 s between fixes from one provider and accuracies 20 m (new) against 10 m
        // (old): delta is 10, the first two tests fail, but the third passes because 10 is not
        // above 200, so the newer fix is taken. A fix with the same time and accuracy as curr_best
        // returns false.
        if (is_more_accurate
                || (is_newer && !is_accurate)
                || (is_newer && !is_significantly_less_accurate && is_same_provider)) {
            return true;
        }
        return false;
    }
    
    /** =================== METHODS ====================== **/
    
    boolean setLocationUpdates(Boolean state, TextView speed_tv, TextView gpsStatus_tv) {
        // The passed views replace those found in onCreate, so later fixes write to these.
        speedTv = speed_tv; gpsStatusTv = gpsStatus_tv;
        
        // state is unboxed here, so it must not be null. Turning off removes this listener from
        // every provider it was registered for.
        if(!state) {
            Log.d("SafiriSalamaActivity", "Disabling location updates");
            locationManager.removeUpdates(this);
            return true;
        }
        else {
            // When GPS is off nothing is registered and false is returned; the Yes button hands
            // off to LocationSettingsClickListener.
            if(locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) == Boolean.FALSE) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
                // Setting Dialog Title
                alertDialog.setTitle("GPS Was not found");

                // Setting Dialog Message
                alertDialog.setMessage("Would you like to enable it?");
                alertDialog.setPositiveButton("Yes", new LocationSettingsClickListener(this));
                    
                   // Setting Negative "NO" Button
                   alertDialog.setNegativeButton("No", null);

                   // Showing Alert Message
                   alertDialog.create().show();                                     
                return false;
            }
       Log.d("SafiriSalamaActivity", "Enabling location updates");
       // Both providers deliver to the same onLocationChanged at most every 10 s and after at
       // least 1 m of movement, so consecutive fixes can come from different providers.
       locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 10*1000, 1, this);
       locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 10*1000, 1, this);
       return true;
        }
    }
    
    /**
     * The button text comes from app.speedWatchOn: Stop while watching, Start otherwise.
     */
    void updateStartButton(boolean flag){
        if(app.speedWatchOn == true) startButton.setText("Stop");
        else startButton.setText("Start");
    }

    @Override    
    public void onCreate(Bundle savedInstanceState) {        
        super.onCreate(savedInstanceState);
        app = BraroroApplication.getInstance();
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FF669900")));
        activity = this;
        setContentView(R.layout.dlg_safiri_salama);
        startButton = (Button)findViewById(R.id.startSpeedBtn);
        speedTv = (TextView)findViewById(R.id.speedTv);
        gpsStatusTv = (TextView)findViewById(R.id.gpsStatusTv);
        startButton.setOnClickListener(new ToggleClickListener(this));
        updateStartButton(app.speedWatchOn);
        // The LocationManager is fetched once and stored on the application object; later
        // instances reuse the stored one.
        if(app.locationManager==null) {
            locationManager = (LocationManager)activity.getSystemService(Context.LOCATION_SERVICE);
            app.locationManager = locationManager;
        }
        else {
            locationManager = app.locationManager;
        }
        // Preferences must be loaded before AppPrefs.alertSpeed is read below.
        AppPrefs.loadPreferences(app);
        /* Load the settings and use shared prefs for alert speed limit */
        speed_thresh_kmph = AppPrefs.alertSpeed;
    }
    
    @Override
    public void onLocationChanged(Location location) {         
        // A null fix resets the display to 00.0 and leaves lastLocation as it was.
        if(location == null) {
            Log.d("SafiriSalamaActivity", "Location is Null");
            if(gpsStatusTv != null)
                gpsStatusTv.setText("Cannot find location yet");
            if(speedTv != null) {
                speedTv.setText("00.0");
            }
        }
        else {
            // On the very first fix lastLocation becomes that fix, so if it reports zero speed
            // isBetterLocation compares it with itself, returns false, and 0 is shown.
            if(lastLocation == null) {
                lastLocation = location;
                if(gpsStatusTv != null)
                    gpsStatusTv.setText("Using best known location.");
            }
                
            Log.d("SafiriSalamaActivity", "Received Location: " + location.getProvider());
            float speed_mps = location.getSpeed();
            Log.d("SafiriSalamaActivity", "Speed is: " + speed_mps);
            // Only a reported speed of exactly zero triggers the derived estimate; fixes with a
            // non-zero speed leave lastLocation unchanged.
            if (speed_mps==0) {
                if(isBetterLocation(location, lastLocation)) {
                    // Meters times 1000 over milliseconds gives m/s; for example 50 m across 5000
                    // ms yields 10 m/s, shown as 36 km/h.
                    long distance = SafiriSalamaActivity.distanceMeters(lastLocation.getLatitude(), lastLocation.getLongitude(),
                            location.getLatitude(), location.getLongitude());
                    // fix times are in milliseconds; a fix no newer than the last one (a more
                    // accurate one) gives no time to divide by, so the reported 0 stays
                    if (location.getTime() > lastLocation.getTime())
                        speed_mps = distance * 1000f / (location.getTime() - lastLocation.getTime());
                    lastLocation = location;
                    Log.d("SafiriSalamaActivity", "We calculated speed: " + speed_mps);
                }
            }
            if(speedTv != null) {                                
                // Below 9.95 km/h one decimal is shown, so 5.04 becomes "5.0"; from there whole
                // numbers zero-padded to three digits are shown, so 36 km/h becomes "036".
                double speed_kmph = speed_mps * 3.6;                
                String str;
                if(speed_kmph < 9.95)
                    str = String.format("%03.1f", speed_kmph);
                else 
                    str = String.format("%03.0f", speed_kmph);
                speedTv.setText(str);
            }
            else {
                Log.d("SafiriSalamaActivity", "We don't have the speed_tv yet");
            }            
            // The km/h limit is converted to m/s as a double, so an 80 km/h limit compares against
            // about 22.2 m/s; each qualifying fix vibrates again.
            if(speed_mps > speed_thresh_kmph / 3.6) {
                Vibrator v = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
                // Vibrate for 300 milliseconds
                v.vibrate(300);
            }
            
        }        
    }
    
    @Override    
    public void onPause() {
        super.onPause();
        Log.d("SafiriSalamaActivity", "Pausing SafiriSalamaActivity");
        // While speed watching is on, updates keep arriving after the pause, but only from GPS at
        // the same 10 s and 1 m limits; the network request is dropped.
        if(app.speedWatchOn == true) {
            locationManager.removeUpdates((LocationListener) activity);
            Log.d("SafiriSalamaActivity", "Rationalized update requests to every 10 seconds");
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 10*1000, 1, (LocationListener) activity);
        }
    }

    @Override
    public void onProviderDisabled(String pr) {
        Log.d("SafiriSalamaActivity", "provider has just been disabled");
        if(gpsStatusTv != null)
            gpsStatusTv.setText("Finding GPS signals..");
    }

    @Override
    public void onProviderEnabled(String pr) {
        Log.d("SafiriSalamaActivity", "provider has just been enabled");
        if(gpsStatusTv != null)
            gpsStatusTv.setText("Found good GPS signals..");
        
    }

    @Override
    public void onStatusChanged(String name, int st, Bundle info) {
        String msg = "Nothing to say";
        Log.d("SafiriSalamaActivity", "provider status changed: " + name);
        // Only AVAILABLE changes behaviour: it registers this activity again for the named
        // provider every 10 s with no minimum distance. Any unlisted status keeps the "Nothing to
        // say" message.
        switch(st) {
        case LocationProvider.OUT_OF_SERVICE:
            msg = "Location is Out of Service";            
            break;
        case LocationProvider.TEMPORARILY_UNAVAILABLE:
            msg = "Location is Temporarily Unavailable";            
            break;
        case LocationProvider.AVAILABLE:
            int le_min_t = 10 * 1000;
            float le_min_d = 0;
            locationManager.requestLocationUpdates(name, le_min_t, le_min_d, this);
            msg = "Location is Available";
            break;
        }
        Log.d("SafiriSalamaActivity", msg);
        if(gpsStatusTv != null)
            gpsStatusTv.setText(msg);
    }
    

}
