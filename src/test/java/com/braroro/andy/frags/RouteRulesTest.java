/*
 * Tests the stop and route rules of RouteMapFragment on a small hand-built network put in place of
 * the loaded data. It also tests the location rule that SafiriSalamaActivity and
 * SafiriSalamaFragment share. mapWith waits for the app's shapes to load, then replaces stops,
 * routes, trips and stop times, each stop time given as a packed string. The map tests drive the
 * fragment through its click and long-click listeners and read selectedStop, routeNames and
 * routeTrips. betterLocationRules calls the private isBetterLocation by reflection on both classes
 * with the same cases.
 */
package com.braroro.andy.frags;

import static com.braroro.andy.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.location.Location;
import android.os.Looper;

import com.braroro.andy.SafiriSalamaActivity;
import com.braroro.andy.matatumap.MatatuMapActivity;
import com.braroro.andy.models.BStopLoc;
import com.braroro.andy.models.Route;
import com.braroro.andy.models.StopTime;
import com.braroro.andy.models.Trip;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class RouteRulesTest {

	/** The map page with its loader done, then given the made-up stops, routes, trips and stop times. */
	static RouteMapFragment mapWith(String... stopTimes) throws InterruptedException {
		MatatuMapActivity activity = Robolectric.buildActivity(MatatuMapActivity.class).setup().get();
		RouteMapFragment map = null;
		for (Object f : activity.getSupportFragmentManager().getFragments())
			if (f instanceof RouteMapFragment)
				map = (RouteMapFragment) f;
		RouteMapFragment loaded = map;
		// Waits until the loader has filled shapes before the lists below are set.
		waitFor(() -> loaded.app.shapes != null);
		map.stops = new ArrayList<BStopLoc>(Arrays.asList(new BStopLoc("A", "Alpha", 0, 0), new BStopLoc("B", "Bravo", 0, 1),
				new BStopLoc("C", "Charlie", 1, 1), new BStopLoc("D", "Delta", 2, 2), new BStopLoc("E", "Echo", 3, 3)));
		map.routes = new ArrayList<Route>(Arrays.asList(new Route("R1", "1", "Alpha - Charlie", ""),
				new Route("R2", "2", "Alpha - Charlie", ""), new Route("R3", "3", "Bravo - Echo", "")));
		map.trips = new ArrayList<Trip>(Arrays.asList(new Trip("T1", "R1", "", "", ""), new Trip("T2", "R1", "", "", ""),
				new Trip("T3", "R2", "", "", ""), new Trip("T4", "R3", "", "", "")));
		map.stopTimes = new ArrayList<StopTime>();
		for (String row : stopTimes) // trip, stop, sequence
			map.stopTimes.add(new StopTime(row.substring(0, 2), "", "", row.substring(2, 3), row.charAt(3) - '0'));
		return map;
	}

	/**
	 * Joins stop ids in list order, so a run of A, B, C reads ABC.
	 */
	static String stopsOf(ArrayList<?> stopTimes) {
		StringBuilder out = new StringBuilder();
		for (Object time : stopTimes)
			out.append(((StopTime) time).stopId);
		return out.toString();
	}

	@Test
	public void nearestStopAndRoutesThroughIt() throws Exception {
		RouteMapFragment map = mapWith("T1A1", "T1B2", "T1C3", "T2A1", "T2B2", "T3B1", "T4B1", "T4B2", "T4E3");
		// Each click selects the nearest stop: (0.9, 1.2) is closest to Charlie at (1, 1), and
		// (40, -30), far from every stop, still selects Echo.
		map.map.onMapClickListener.onMapClick(new LatLng(0.9, 1.2));
		assertEquals("Charlie", map.selectedStop.stopName);
		map.map.onMapClickListener.onMapClick(new LatLng(40, -30));
		assertEquals("Echo", map.selectedStop.stopName);
		map.map.onMapClickListener.onMapClick(new LatLng(-0.1, 0.6));
		assertEquals("Bravo", map.selectedStop.stopName);

		// B is on two trips of R1, on R2 under the same long name, and twice on R3's trip
		map.map.onMapLongClickListener.onMapLongClick(new LatLng(0, 0));
		// The routes listed are those through Bravo, the stop the last click selected, although
		// Alpha sits at the long-clicked point. R1 and R2 share a long name and give one row, kept
		// as R1. R3 gives one row although Bravo appears twice in its trip. routeTrips runs
		// parallel to the rows, so its second entry is R3's trip T4.
		assertEquals(2, map.routeNames.size());
		assertEquals("1 - Alpha - Charlie", ((HashMap<?, ?>) map.routeNames.get(0)).get("header"));
		assertEquals("3 - Bravo - Echo", ((HashMap<?, ?>) map.routeNames.get(1)).get("header"));
		assertEquals("T4", map.routeTrips.get(1).tripId);
	}

	@Test
	public void runOfStopTimesKeptForTrip() throws Exception {
		// one trip id, two runs: A B C, then D E
		RouteMapFragment map = mapWith("T3A1", "T3B2", "T3C3", "T3D1", "T3E2");
		// One trip and its route are set, so loadStopTimesForTrip(0) reads the stop times of T3.
		map.routeTrips = new ArrayList<Trip>(Arrays.asList(map.trips.get(2)));
		map.filteredRoutes = new ArrayList<Route>(Arrays.asList(map.routes.get(1)));
		// T3's stop times hold two runs, each starting again at sequence 1. The run kept is the
		// one holding the selected stop: A or B gives ABC, D or E gives DE.
		String[][] cases = { { "B", "ABC" }, { "D", "DE" }, { "E", "DE" }, { "A", "ABC" } };
		for (String[] c : cases) {
			map.selectedStop = map.stops.get(map.findStopIndex(c[0]));
			map.loadStopTimesForTrip(0);
			assertEquals("stop " + c[0], c[1], stopsOf(map.routeStopTimes));
		}
	}

	/**
	 * A location with only provider, time in milliseconds and accuracy in metres set.
	 */
	static Location fix(String provider, long time, float accuracy) {
		Location location = new Location(provider);
		location.setTime(time);
		location.setAccuracy(accuracy);
		return location;
	}

	@Test
	public void betterLocationRules() throws Exception {
		// Both classes must give the same answer for every case.
		for (Object owner : new Object[] { new SafiriSalamaActivity(), new SafiriSalamaFragment() }) {
			Method better = owner.getClass().getDeclaredMethod("isBetterLocation", Location.class, Location.class);
			better.setAccessible(true);
			// Reference fix: 100000 ms, 50 m. A fix more than 10000 ms newer wins whatever its
			// accuracy, and one more than 10000 ms older loses even at 1 m. Inside that window, a
			// newer fix from the same provider may be up to 200 m less accurate: 250 passes, 251
			// fails.
			Location best = fix("gps", 100000, 50);
			String name = owner.getClass().getSimpleName();
			// With no current best, any new fix is better.
			assertTrue(name, (Boolean) better.invoke(owner, best, null));
			assertTrue(name, (Boolean) better.invoke(owner, fix("network", 110001, 900), best));   // over 10 s newer
			assertFalse(name, (Boolean) better.invoke(owner, fix("gps", 89999, 1), best));         // over 10 s older
			assertTrue(name, (Boolean) better.invoke(owner, fix("network", 95000, 20), best));     // older, more accurate
			assertFalse(name, (Boolean) better.invoke(owner, fix("gps", 95000, 50), best));        // older, as accurate
			assertTrue(name, (Boolean) better.invoke(owner, fix("network", 105000, 50), best));    // newer, as accurate
			assertTrue(name, (Boolean) better.invoke(owner, fix("gps", 105000, 250), best));       // newer, same provider, 200 m worse
			assertFalse(name, (Boolean) better.invoke(owner, fix("gps", 105000, 251), best));      // newer, same provider, over 200 m worse
			assertFalse(name, (Boolean) better.invoke(owner, fix("network", 105000, 60), best));   // newer, other provider, worse
		}
	}
}
