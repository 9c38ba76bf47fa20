/*
 * Exercises the matatu route map and the speed watch under Robolectric. startMap waits for the
 * application's loader thread to fill the stop, route, trip, stop-time and shape lists. It then
 * takes the GoogleMap from the MapView, so tests can fire its click listeners and read markers,
 * polylines and the camera directly. Location fixes go in through ShadowLocationManager. The main
 * looper is idled after posted work such as dialog commits, filtering and location delivery, so
 * assertions see its effects. The speed watch is covered both as its own activity and as the map's
 * third pager page.
 */
package com.braroro.andy.matatumap;

import static com.braroro.andy.TestSupport.text;
import static com.braroro.andy.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.braroro.andy.AppPrefs;
import com.braroro.andy.BraroroApplication;
import com.braroro.andy.R;
import com.braroro.andy.SafiriSalamaActivity;
import com.braroro.andy.frags.AskFindFragment;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class MatatuMapTest {
	/**
	 * These fields are set only by startMap. speedWatchFromTheDrawer never calls it, so they stay
	 * null there.
	 */
	ActivityController<MatatuMapActivity> controller;
	MatatuMapActivity activity;
	GoogleMap map;

	/**
	 * Runs every task queued on the main looper. Without it, dialog transactions, filter results
	 * and location callbacks would not have happened yet.
	 */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Starts the route map and waits until its loader thread has shared the data. */
	void startMap() throws InterruptedException {
		controller = Robolectric.buildActivity(MatatuMapActivity.class).setup();
		activity = controller.get();
		BraroroApplication app = BraroroApplication.getInstance();
		waitFor(() -> app.shapes != null);
		// These counts pin the fixture data that later assertions depend on, such as the two
		// routes listed for Kencom.
		assertEquals(8, app.stops.size());
		assertEquals(2, app.routes.size());
		assertEquals(2, app.trips.size());
		assertEquals(9, app.stopTimes.size());
		assertEquals(12, app.shapes.size());
		map = ((MapView) activity.findViewById(R.id.routeMv)).getMap();
	}

	/**
	 * Each title is followed by ';' in the map's marker order, so "Kencom;Kencom;Muthaiga;" means
	 * three markers and an empty map gives "".
	 */
	static String titles(GoogleMap map) {
		StringBuilder out = new StringBuilder();
		for (Marker marker : map.markers)
			out.append(marker.getTitle()).append(';');
		return out.toString();
	}

	static Location fix(long timeMs, double longitude, Float speed) {
		// Every fix sits at latitude -1.28, so only longitude changes move it. At that latitude,
		// 0.001 degree is about 111 m.
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(-1.28);
		location.setLongitude(longitude);
		location.setAccuracy(10);
		location.setTime(timeMs);
		// Elapsed time in nanoseconds follows timeMs. For example, 10000 ms becomes 10000000000
		// ns, so speed derived from elapsed time sees the same 20 s gaps the tests use.
		location.setElapsedRealtimeNanos(timeMs * 1000000L);
		// Without a speed, hasSpeed() stays false, and the app must work speed out from distance
		// and time.
		if (speed != null)
			location.setSpeed(speed);
		return location;
	}

	/** A fix no newer than the one at timeMs, but more accurate, that carries no speed. */
	static Location sharper(long timeMs, double longitude) {
		Location location = fix(timeMs, longitude, null);
		// Accuracy 5 against the 10 that fix uses marks this as the more accurate reading.
		location.setAccuracy(5);
		// Elapsed realtime runs 20 s past timeMs while getTime stays at timeMs.
		location.setElapsedRealtimeNanos((timeMs + 20000) * 1000000L);
		return location;
	}

	@Test
	public void tapLongPressChooseRouteAndShare() throws Exception {
		startMap();
		// A long press before any station is selected only shows the hint toast.
		map.onMapLongClickListener.onMapLongClick(new LatLng(-1.28, 36.82));
		assertEquals("Tap the map to select a bus or matatu station", ShadowToast.getTextOfLatestToast());

		map.onMapClickListener.onMapClick(new LatLng(-1.2856, 36.8249));
		assertEquals("Kencom", activity.getSupportActionBar().getSubtitle());
		assertEquals("Kencom;", titles(map));
		// The marker sits at the stop's own latitude, -1.2855, not at the tapped -1.2856.
		assertEquals(-1.2855, map.markers.get(0).getPosition().latitude, 1e-9);

		// Now that a station is selected, a long press opens the routes dialog, whose fragment
		// commit needs the idle.
		map.onMapLongClickListener.onMapLongClick(new LatLng(-1.28, 36.82));
		idle();
		DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog");
		assertEquals("2 route(s) thru Kencom", ((TextView) dialog.getDialog().findViewById(R.id.dlgTitleTv)).getText().toString());
		ListView routes = (ListView) dialog.getDialog().findViewById(R.id.routesLv);
		// Lays out the list's children so getChildAt can reach row 1.
		shadowOf(routes).populateItems();
		assertTrue(((TextView) routes.getChildAt(1).findViewById(R.id.routeNameTv)).getText().toString().startsWith("46 - Town - Muthaiga"));
		// Picking route 46 draws one polyline of 5 shape points and grows the markers to three
		// titles.
		shadowOf(routes).performItemClick(1);
		assertEquals(1, map.polylines.size());
		assertEquals(5, map.polylines.get(0).getPoints().size());
		assertEquals("Kencom;Kencom;Muthaiga;", titles(map));

		shadowOf(activity).clickMenuItem(R.id.action_share);
		// The started intent wraps the send intent in EXTRA_INTENT, as a chooser intent does.
		Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Matatu Number: 46 [ Town - Muthaiga ] Kencom to Muthaiga via Pangani - via Matatu Map for Android", send.getStringExtra(Intent.EXTRA_TEXT));
		// Selecting a stop after a route changes the shared text to the stop form with a geo URI.
		map.onMapClickListener.onMapClick(new LatLng(-1.2520, 36.8401));
		shadowOf(activity).clickMenuItem(R.id.action_share);
		send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Bus stop: Muthaiga <geo:-1.252,36.84> - via Matatu Map for Android", send.getStringExtra(Intent.EXTRA_TEXT));

		// The routes dialog does not come back after the activity is recreated.
		controller.recreate(); // rotated with the routes dialog open
		idle();
		assertNull(controller.get().getSupportFragmentManager().findFragmentByTag("dialog"));
	}

	@Test
	public void stopAlarmTogglesAndAlertsNearTheStop() throws Exception {
		startMap();
		// With no station selected, the alarm item shows the same hint as the long press.
		shadowOf(activity).clickMenuItem(R.id.action_set_alarm);
		assertEquals("Tap the map to select a bus or matatu station", ShadowToast.getTextOfLatestToast());
		map.onMapClickListener.onMapClick(new LatLng(-1.2672, 36.8077));
		shadowOf(activity).clickMenuItem(R.id.action_set_alarm);
		assertEquals("Setting alarm for Westlands", ShadowToast.getTextOfLatestToast());
		assertNotNull(activity.alarmIntent);

		// The test sends the alarm's PendingIntent with KEY_PROXIMITY_ENTERING set, as the
		// location manager does when a proximity alert is entered. Idling lets the receiver show
		// the toast and vibrate.
		activity.alarmIntent.send(activity, 0, new Intent().putExtra(LocationManager.KEY_PROXIMITY_ENTERING, true));
		idle();
		assertEquals("Approaching Westlands", ShadowToast.getTextOfLatestToast());
		assertTrue(shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());

		// A second tap on the alarm item cancels the alarm and clears alarmIntent.
		shadowOf(activity).clickMenuItem(R.id.action_set_alarm);
		assertEquals("Removing Alarm", ShadowToast.getTextOfLatestToast());
		assertNull(activity.alarmIntent);
	}

	@Test
	public void aboutShowsTheAboutText() throws Exception {
		startMap();
		activity.findViewById(R.id.aboutTv).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		// Robolectric records the intent rather than launching it, so the about screen is built
		// from that intent.
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
		// The content view's first child is a scroll container whose first child holds the about
		// text.
		ViewGroup scroll = (ViewGroup) ((ViewGroup) about.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(about.getString(R.string.matatu_map_about), ((TextView) scroll.getChildAt(0)).getText().toString());
	}

	@Test
	public void stationSearchGoAndFindMe() throws Exception {
		startMap();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		// Page 1 holds the station search.
		pager.setCurrentItem(1);
		idle();
		AutoCompleteTextView stops = (AutoCompleteTextView) activity.findViewById(R.id.stopsActv);
		stops.setText("Mus");
		// Idling lets the adapter's filter publish the matches for "Mus" before the drop-down is
		// shown.
		idle();
		stops.showDropDown();
		idle();
		stops.setListSelection(0);
		stops.performCompletion();
		assertEquals("Museum Hill - S03", stops.getText().toString());
		// selectedIndex is private, so reflection reads it from the fragment on page 1.
		Field index = AskFindFragment.class.getDeclaredField("selectedIndex");
		index.setAccessible(true);
		assertEquals(2, index.get(activity.getSupportFragmentManager().getFragments().get(1))); // S03's place in the stop list
		// Go returns to page 0, marks only the chosen stop and centres the camera on it.
		activity.findViewById(R.id.goBtn).performClick();
		assertEquals(0, pager.getCurrentItem());
		assertEquals("Museum Hill;", titles(map));
		assertEquals(new LatLng(-1.274, 36.814), map.getCameraPosition().target);

		pager.setCurrentItem(1);
		// With no provider enabled and no fix, the camera stays where Go left it.
		activity.findViewById(R.id.findMeBtn).performClick(); // the device has no fix yet
		assertEquals("Location is disabled on this device. Please enable then try again.", ShadowToast.getTextOfLatestToast());
		assertEquals(new LatLng(-1.274, 36.814), map.getCameraPosition().target);

		ShadowLocationManager locations = shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE));
		locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location here = fix(1000, 36.8045, null);
		here.setLatitude(-1.2662);
		// The simulated fix becomes the last known GPS location that find-me reads.
		locations.simulateLocation(here);
		pager.setCurrentItem(1);
		activity.findViewById(R.id.findMeBtn).performClick();
		assertEquals(0, pager.getCurrentItem());
		assertEquals(new LatLng(-1.2662, 36.8045), map.getCameraPosition().target);
		// Find-me centres on the fix at zoom 13.
		assertEquals(13.0f, map.getCameraPosition().zoom, 0);
	}

	@Test
	public void speedWatchFromTheDrawer() throws Exception {
		// The alert speed of 30 is stored before the watch starts, so it replaces the default 80.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt(AppPrefs.KEY_ALERT_SPEED, 30).commit();
		ShadowLocationManager locations = shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE));
		// GPS off makes Start open the "GPS Was not found" dialog instead of tracking.
		locations.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		SafiriSalamaActivity watch = Robolectric.buildActivity(SafiriSalamaActivity.class).setup().get();
		Vibrator vibrator = (Vibrator) watch.getSystemService(Context.VIBRATOR_SERVICE);

		watch.findViewById(R.id.startSpeedBtn).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("GPS Was not found", shadowOf(dialog).getTitle().toString());
		// The positive button opens the location settings, and the button label stays "Start".
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(watch).getNextStartedActivity().getAction());
		assertEquals("Start", text(watch, R.id.startSpeedBtn));

		locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		watch.findViewById(R.id.startSpeedBtn).performClick();
		assertEquals("Stop", text(watch, R.id.startSpeedBtn));
		locations.simulateLocation(fix(10000, 36.820, 5f));
		idle();
		// 5 m/s times 3.6 is 18 km/h, shown zero-padded to three digits.
		assertEquals("018", text(watch, R.id.speedTv));
		// 0.001 degree (111 m) in 20 s, the fix carries no speed
		locations.simulateLocation(fix(30000, 36.821, null));
		idle();
		// 111.2 m in 20 s is 5.56 m/s, or 20.0 km/h, which stays under 30, so there is no
		// vibration.
		assertEquals("020", text(watch, R.id.speedTv));
		assertFalse(shadowOf(vibrator).isVibrating());
		// 0.002 degree, about 222 m, in 20 s gives 40 km/h, over the stored 30, so the phone
		// vibrates.
		locations.simulateLocation(fix(50000, 36.823, null));
		idle();
		assertEquals("040", text(watch, R.id.speedTv));
		assertTrue(shadowOf(vibrator).isVibrating());
		locations.simulateLocation(sharper(50000, 36.824));
		idle();
		// The sharper fix with no speed shows "0.0", not the three-digit form.
		assertEquals("0.0", text(watch, R.id.speedTv));

		watch.findViewById(R.id.startSpeedBtn).performClick();
		assertEquals("Start", text(watch, R.id.startSpeedBtn));
		// Stopping removes every location listener.
		assertTrue(locations.getLocationUpdateListeners().isEmpty());
	}

	@Test
	public void speedWatchPageOfTheMap() throws Exception {
		ShadowLocationManager locations = shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE));
		// GPS is enabled before the map starts, so the speed page can register on it.
		locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		startMap();
		((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(2);
		idle();
		Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
		activity.findViewById(R.id.startSpeedBtn).performClick();
		assertEquals(1, locations.getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size());
		// Starting registers exactly one listener on each of the GPS and network providers.
		assertEquals(1, locations.getLocationUpdateListeners(LocationManager.NETWORK_PROVIDER).size());
		locations.simulateLocation(fix(10000, 36.82, 20f));
		idle();
		// 20 m/s times 3.6 is 72 km/h, under the default 80.
		assertEquals("072", text(activity, R.id.speedTv));
		assertFalse(shadowOf(vibrator).isVibrating());
		// 0.005 degree (556 m) in 20 s, the fix carries no speed: 100 km/h, over the default 80
		locations.simulateLocation(fix(30000, 36.825, null));
		idle();
		assertEquals("100", text(activity, R.id.speedTv));
		assertTrue(shadowOf(vibrator).isVibrating());
		locations.simulateLocation(sharper(30000, 36.826));
		idle();
		assertEquals("0.0", text(activity, R.id.speedTv));

		activity.findViewById(R.id.startSpeedBtn).performClick();
		assertEquals("Start", text(activity, R.id.startSpeedBtn));
		// Stopping the page removes both providers' listeners.
		assertTrue(locations.getLocationUpdateListeners().isEmpty());

		activity.findViewById(R.id.startSpeedBtn).performClick();
		controller.pause().stop().destroy(); // the page leaves while tracking: GPS alerts go to the activity alone
		assertEquals(1, locations.getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size());
		assertTrue(locations.getLocationUpdateListeners(LocationManager.NETWORK_PROVIDER).isEmpty());
	}
}
