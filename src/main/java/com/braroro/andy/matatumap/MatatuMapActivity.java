package com.braroro.andy.matatumap;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.widget.Toast;

import com.braroro.andy.AppPrefs;
import com.braroro.andy.R;
import com.braroro.andy.frags.AskFindFragment;
import com.braroro.andy.frags.RouteMapCallback;
import com.braroro.andy.frags.RouteMapFragment;
import com.braroro.andy.frags.SafiriSalamaFragment;
import com.braroro.andy.frags.SearchCallback;
import com.google.android.gms.maps.model.LatLng;

/**
 * Route map screen: the route map, the station search and the speed watch as pages of one pager.
 */
public class MatatuMapActivity extends ActionBarActivity implements RouteMapCallback, SearchCallback, LocationListener {

	static final String ACTION_STOP_ALARM = "com.braroro.andy.matatumap.STOP_ALARM";
	static final String EXTRA_STOP_NAME = "stop_name";
	/** Distance from the stop, in metres, at which the stop alarm goes off. */
	static final float ALARM_RADIUS_METERS = 200f;

	ViewPager pager;
	RouteMapFragment mapFragment;
	LocationManager locationManager;
	PendingIntent alarmIntent;

	final BroadcastReceiver alarmReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getBooleanExtra(LocationManager.KEY_PROXIMITY_ENTERING, false)) {
				((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(1000);
				Toast.makeText(context, "Approaching " + intent.getStringExtra(EXTRA_STOP_NAME), Toast.LENGTH_LONG).show();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.matatu_map);
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		registerReceiver(alarmReceiver, new IntentFilter(ACTION_STOP_ALARM));

		pager = (ViewPager) findViewById(R.id.pager);
		// All three pages stay created, so the map keeps its loaded data while another page shows.
		pager.setOffscreenPageLimit(2);
		pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				switch (position) {
				case 0:
					return new RouteMapFragment();
				case 1:
					return new AskFindFragment();
				default:
					return new SafiriSalamaFragment();
				}
			}

			@Override
			public int getCount() {
				return 3;
			}
		});
	}

	@Override
	public void onAttachFragment(Fragment fragment) {
		super.onAttachFragment(fragment);
		// Also catches the map fragment the pager restores after a restart.
		if (fragment instanceof RouteMapFragment)
			mapFragment = (RouteMapFragment) fragment;
	}

	@Override
	protected void onDestroy() {
		onRemoveStopAlarm();
		unregisterReceiver(alarmReceiver);
		super.onDestroy();
	}

	/** Shows a stop on the map page; stop is its id or its "name - id" suggestion, empty for the current location. */
	void showStop(String stop) {
		int separator = stop.lastIndexOf(" - ");
		mapFragment.selectStop(separator >= 0 ? stop.substring(separator + 3) : stop);
		pager.setCurrentItem(0);
	}

	//------------------------------------------------------------------------------RouteMapCallback
	@Override
	public boolean onSetStopAlarm(LatLng point, String stopName) {
		onRemoveStopAlarm();
		Intent intent = new Intent(ACTION_STOP_ALARM);
		intent.setPackage(getPackageName());
		intent.putExtra(EXTRA_STOP_NAME, stopName);
		alarmIntent = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		try {
			locationManager.addProximityAlert(point.latitude, point.longitude, ALARM_RADIUS_METERS, -1, alarmIntent);
		} catch (SecurityException e) {
			alarmIntent = null;
			return false;
		}
		return true;
	}

	@Override
	public void onRemoveStopAlarm() {
		if (alarmIntent != null) {
			locationManager.removeProximityAlert(alarmIntent);
			alarmIntent = null;
		}
	}

	//------------------------------------------------------------------------------SearchCallback
	@Override
	public void onSearchSubmit(String stopName) {
		showStop(stopName);
	}

	@Override
	public void onGotoLocation(String stop, int index) {
		// The stop is found by the id in its text.
		showStop(stop);
	}

	@Override
	public void onGotoFindLocation() {
		showStop("");
	}

	//------------------------------------------------------------------------------LocationListener
	// The speed watch page hands its GPS updates to the activity when it detaches.
	@Override
	public void onLocationChanged(Location location) {
		// The alert speed is in km/h, the fix's speed in m/s.
		if (location.getSpeed() > AppPrefs.alertSpeed / 3.6)
			((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(300);
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		// Nothing shows the status once the speed watch page is gone.
	}

	@Override
	public void onProviderEnabled(String provider) {
		// As above.
	}

	@Override
	public void onProviderDisabled(String provider) {
		// As above.
	}
}
