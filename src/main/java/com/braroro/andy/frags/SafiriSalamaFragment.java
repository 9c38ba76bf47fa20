/*
 * Tracks the user's speed from location fixes and vibrates when it passes the configured limit.
 * The start/stop button calls setLocationUpdatesEnabled, which registers this fragment for GPS and
 * network updates. Each fix reaches onLocationChanged, which uses the provider's speed or, when
 * that is zero, a speed worked out from the previous fix. The location manager and the tracking
 * flag live on the application object, so they outlast the fragment, and onDetach hands the
 * updates to the activity while tracking stays on. The provider callbacks only update the status
 * text.
 */
package com.braroro.andy.frags;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.braroro.andy.AppPrefs;
import com.braroro.andy.BraroroApplication;
import com.braroro.andy.R;

/**
 * This fragment shows the speed of the user's matatu.
 * */
public class SafiriSalamaFragment extends Fragment implements LocationListener {
	/**
	 * Shared through the application: the first fragment creates it and later ones reuse it.
	 */
	LocationManager locationManager;
	Activity activity;
	BraroroApplication app;

	TextView speedView;
	TextView statusView;
	Button toggleButton;
	/**
	 * Previous accepted fix; speed is derived from it when the provider reports none.
	 */
	Location lastLocation;
	
	/**
	 * Alert limit in km/h; it is divided by 3.6 before being compared with the speed in m/s.
	 */
	int speedLimit;
	
	/**
	 * Haversine great-circle distance on a sphere of radius 6,371 km, rounded to whole metres; one
	 * degree of latitude along a meridian gives about 111,195 m.
	 */
	private static long distanceMeters(double latitude1, double longitude1, double latitude2, double longitude2) {
		double PI_RAD = Math.PI / 180.0;
		double phi1 = latitude1 * PI_RAD;
		double phi2 = latitude2 * PI_RAD;
		double lam1 = longitude1 * PI_RAD;
		double lam2 = longitude2 * PI_RAD;
	  
		return Math.round(2d * 6371000d * Math.asin(Math.sqrt(
				Math.sin((phi2 - phi1) / 2) * Math.sin((phi2 - phi1) / 2) + Math.cos(phi1) * Math.cos(phi2) *
					Math.sin((lam2 - lam1) / 2) * Math.sin((lam2 - lam1) / 2)
				)));
	}
	
	/**
	 * True when both are null or both are equal.
	 */
	private boolean equalsNullSafe(String s1, String s2) {
		if (s1 == null) {
			return s2 == null;
		}
		
		return s1.equals(s2);
	}
	
	/**
	 * Starts from the default limit; onCreateView replaces it with the saved preference.
	 */
	public SafiriSalamaFragment() {
		this.speedLimit = AppPrefs.DEFAULT_ALERT_SPEED;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;

        app = BraroroApplication.getInstance();
		activity = getActivity();
		
        view = inflater.inflate(R.layout.dlg_safiri_salama, container, false);
		toggleButton = (Button) view.findViewById(R.id.startSpeedBtn);
        speedView = (TextView) view.findViewById(R.id.speedTv);
        statusView = (TextView) view.findViewById(R.id.gpsStatusTv);
        
        //Toggle tracking ON/OFF
        toggleButton.setOnClickListener(new ToggleTrackingClickListener(this));

        // Display status of tracking
        updateButtonText(app.trackingEnabled);
        
		// Only the first fragment creates the manager; later ones take the stored one.
		if (app.locationManager == null) {
			locationManager = (LocationManager)activity.getSystemService(Context.LOCATION_SERVICE);
			app.locationManager = locationManager;
		}
		locationManager = app.locationManager;
		
		// Reload the configured speed limit
		AppPrefs.loadPreferences(app);
		speedLimit = AppPrefs.alertSpeed;
				
		return view;
	}

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * The label follows app.trackingEnabled: Stop while tracking, Start otherwise.
	 */
	void updateButtonText(boolean status) {
		if (app.trackingEnabled) {
			toggleButton.setText("Stop");
		} else {
			toggleButton.setText("Start");    			
		}
	}

	/**
	 * Judges whether a new fix should replace the current best one, and with no current fix the
	 * new one wins. A fix more than 10 s newer wins and one more than 10 s older loses. In
	 * between, a more accurate fix wins, a newer one that is no less accurate wins, and a newer
	 * one from the same provider wins unless it is over 200 m less accurate. Example: 5 s newer,
	 * 150 m worse, same provider gives true; at 250 m worse it gives false.
	 */
	protected boolean isBetterLocation(Location location, Location currentBestLocation) {
	    boolean isBetter = true;
	    if (currentBestLocation != null) {
	        // Checks whether the new location fix is newer or older
	        long timeDelta = location.getTime() - currentBestLocation.getTime();
	        boolean isSignificantlyNewer = timeDelta > 10000;
	        boolean isSignificantlyOlder = timeDelta < -10000;
	        boolean isNewer = timeDelta > 0;

	        if (!isSignificantlyNewer) {
	            if (isSignificantlyOlder) {
		            return false;
	        	}
		        
	            // Check whether the new location fix is more or less accurate
	            int accuracyDelta = (int) (location.getAccuracy() - currentBestLocation.getAccuracy());
	            boolean isLessAccurate = accuracyDelta > 0;
	            boolean isMoreAccurate = accuracyDelta < 0;
	            boolean isSignificantlyLessAccurate = accuracyDelta > 200;

	            // Check if the old and new location are from the same provider
	            boolean isFromSameProvider = equalsNullSafe(location.getProvider(), currentBestLocation.getProvider());

	            // Determine location quality using a combination of timeliness and accuracy
	            if (isMoreAccurate) {
	                isBetter = true;
	            } else if (isNewer && !isLessAccurate) {
	                isBetter = true;
	            } else if (isNewer && !isSignificantlyLessAccurate && isFromSameProvider) {
	                isBetter = true;
	            } else {
	        		isBetter = false;
	            }
	        } else {
	    		isBetter = true;
	        }
	    }
	    return isBetter;
	}
	
	/**
	 * Stores the given views first so that later callbacks write to them. It returns false only
	 * when enabling is asked with GPS off, after offering the location settings, and the caller
	 * then leaves the tracking flag unchanged.
	 */
	boolean setLocationUpdatesEnabled(Boolean isEnabled, TextView speed_tv, TextView status_tv) {
    	//Always update the views
    	this.speedView = speed_tv;
    	this.statusView = status_tv;
    	if (!isEnabled ) {
    		//Disable
    		Log.d("SafiriSalamaFragment", "Disabling location updates");
    		locationManager.removeUpdates(this);
    	} else if (!locationManager.isProviderEnabled( LocationManager.GPS_PROVIDER )) {
    		// Show dialog since GPS isn't found
    	    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
    	    builder.setTitle("GPS Was not found");
    	    builder.setMessage("Would you like to enable it?");
    	    builder.setPositiveButton("Yes", new OpenLocationSettingsListener(this));
    	    builder.setNegativeButton("No", null);
    	    builder.create().show();
    	    
    	    return false;
    	} else {
    		//Enable
        	Log.d("SafiriSalamaFragment", "Enabling location updates");
    		// GPS and network fixes each come at most every 10 s and after at least 1 m of
    		// movement.
    		locationManager.requestLocationUpdates( LocationManager.GPS_PROVIDER, 10000, 1, this);
    		locationManager.requestLocationUpdates( LocationManager.NETWORK_PROVIDER, 10000, 1, this);
    	}
    	
    	return true;
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
    	Log.d("SafiriSalamaFragment", "Detached the dialogfragment");
    	// While tracking stays on, updates move from this fragment to the activity as listener,
    	// GPS only, so speed alerts go on after the fragment leaves; the activity must implement
    	// LocationListener.
    	if (app.trackingEnabled) {
    		// Removing both listeners first leaves a single GPS registration, held by the
    		// activity.
    		locationManager.removeUpdates(this);
    		locationManager.removeUpdates( (LocationListener) activity );
    		Log.d("SafiriSalamaFragment", "Rationalized update requests to every 10 seconds");
    		locationManager.requestLocationUpdates( LocationManager.GPS_PROVIDER, 10000, 1, (LocationListener) activity);
    	}
    }

	@Override
	public void onLocationChanged(Location l) {
		float speed;
	
		// A null fix resets the display and leaves lastLocation untouched.
		if (l == null) {
			Log.d("SafiriSalamaFragment", "Location is Null");
			if (statusView != null) {
				statusView.setText("Cannot find location yet");
			}
			if (speedView != null) {
				speedView.setText("00.0");
			}
			return;	
		} else if (lastLocation == null) {
    		lastLocation = l;
    		if (statusView != null) {
    			statusView.setText("Using best known location.");
    		}
		}
		
		Log.d("SafiriSalamaFragment", "Received Location: "+l.getProvider());
		speed = l.getSpeed();
	    
		Log.d("SafiriSalamaFragment", "Speed is: "+speed);
		// Speed is worked out from two fixes only when the provider reports none; 500 m over 50 s
		// gives 10 m/s. A better fix that is not newer gives no time to divide by and leaves 0.
		if (speed == 0 && isBetterLocation(l, lastLocation)) {
			// Fix times are in milliseconds; speed is in metres per second
			if (l.getTime() > lastLocation.getTime())
				speed = distanceMeters(lastLocation.getLatitude(), lastLocation.getLongitude(), l.getLatitude(), l.getLongitude()) / ((l.getTime() - lastLocation.getTime()) / 1000f);
			lastLocation = l;
			Log.d("SafiriSalamaFragment", "We calculated speed: "+speed);
		}
		
		if (speedView != null) {
			// Converts metres per second to km/h. Below 9.95 one decimal is shown, so 2.5 m/s
			// shows 9.0. From 9.95 up, where one decimal would round to 10.0, whole numbers are
			// shown, zero-padded to three characters, so 10 m/s shows 036.
			double speedDisplayed = 3.6 * speed;
			if (speedDisplayed < 9.95) {
				speedView.setText(String.format("%03.1f", speedDisplayed));
			} else {
				speedView.setText(String.format("%03.0f", speedDisplayed));       			
			}
		} else {           		
			Log.d("SafiriSalamaFragment", "We don't have the speed_tv yet");
		}

		
		// With a limit of 80 km/h this triggers above about 22.2 m/s, and the phone vibrates for
		// 300 ms on each such fix.
		if (speed > speedLimit / 3.6) {
			Vibrator v = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
			v.vibrate(300);
		}
	}


	@Override
	public void onProviderDisabled(String provider) {
		Log.d("SafiriSalamaFragment", "provider has just been disabled");
		
		if (statusView != null) {
			statusView.setText("Finding GPS signals..");
		}
	}


	@Override
	public void onProviderEnabled(String provider) {
		Log.d("SafiriSalamaFragment", "provider has just been enabled");
		
		if (statusView != null) {
			statusView.setText("Found good GPS signals..");
		}
	}


	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		String statusMsg = "Nothing to say";
		Log.d("SafiriSalamaFragment", "provider status changed: "+provider);
				
		switch (status) {
			case LocationProvider.AVAILABLE:
				statusMsg = "Location is Available";
				// When a provider becomes available, this fragment is registered for it again
				// every 10 s, with no distance threshold.
				locationManager.requestLocationUpdates( provider, 10000, 0, this);
				break;
			case LocationProvider.TEMPORARILY_UNAVAILABLE:
				statusMsg = "Location is Temporarily Unavailable";
				break;
			case LocationProvider.OUT_OF_SERVICE:
				statusMsg = "Location is Out of Service";
				break;
		}
		Log.d("SafiriSalamaFragment", statusMsg);

		if (statusView != null) {
			statusView.setText(statusMsg);
		}
	}
}
