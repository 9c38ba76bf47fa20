/*
 * Robolectric tests of the main screen's navigation drawer, options menu and back button. Each
 * test builds MainActivity through its full lifecycle and drives the drawer list, the menu or back
 * presses through shadows. The checks read the intent the shadow recorded, or which tagged
 * fragment is present and visible. Idling the main looper applies posted fragment transactions
 * before lookups. The second test also recreates the activity to show that the skipped sign-in
 * screen stays gone.
 */
package com.braroro.andy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.widget.ListView;

import com.braroro.andy.frags.NavigationDrawerFragment;
import com.braroro.andy.matatumap.MatatuMapActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class DrawerMenuTest {

	/**
	 * Runs every task queued on the main looper, so fragment transactions committed asynchronously
	 * are applied before the next lookup.
	 */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void drawerItemsAndMenuOpenTheirScreens() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ShadowActivity shadow = shadowOf(main);
		// Draining the recorded-start queue here means each later getNextStartedActivity call
		// returns only the intent from the click just made.
		while (shadow.getNextStartedActivity() != null) { } // first use opens settings and the intro
		ListView drawer = (ListView) main.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer).getView();
		// Indexed by drawer position; position 0 is null because that item swaps the feed fragment
		// instead of starting an activity, so the loop starts at 1.
		Class<?>[] screens = { null, ChooseVehicleActivity.class, SafiriSalamaActivity.class,
				MatatuMapActivity.class, SettingActivity.class, KijichAppIntroActivity.class };
		for (int i = 1; i < screens.length; i++) {
			shadowOf(drawer).performItemClick(i);
			assertEquals(screens[i].getName(), shadow.getNextStartedActivity().getComponent().getClassName());
		}
		// Kept so the check after clicking item 0 proves a new feed fragment replaced this one
		// rather than the same instance being reshown.
		Fragment feed = main.getSupportFragmentManager().findFragmentByTag("FEED_FRAG");
		shadowOf(drawer).performItemClick(0);
		idle();
		assertNotSame(feed, main.getSupportFragmentManager().findFragmentByTag("FEED_FRAG"));
		assertTrue(main.getSupportFragmentManager().findFragmentByTag("FEED_FRAG").isVisible());

		// Share wraps an ACTION_SEND intent in a chooser, so the inner intent has to be read back
		// out of EXTRA_INTENT.
		shadow.clickMenuItem(R.id.menu_share);
		Intent chooser = shadow.getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("share.example/app"));
		shadow.clickMenuItem(R.id.menu_about);
		assertEquals(KijichAppIntroActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
	}

	/** Back closes the open drawer, then skips the sign-in screen, which stays skipped after recreation. */
	@Test
	public void backClosesDrawerThenSkipsSignIn() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		NavigationDrawerFragment drawer = (NavigationDrawerFragment) main.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
		assertTrue(drawer.isDrawerOpen()); // first use opens it
		assertTrue(main.getSupportFragmentManager().findFragmentByTag("LOGIN_FRAG").isVisible());

		// The first back press only closes the drawer, and the drawer slides shut over several
		// frames rather than at once.
		main.onBackPressed();
		DrawerLayout layout = (DrawerLayout) main.findViewById(R.id.drawer_layout);
		// Advances the clock 16 ms per step, roughly one frame at 60 fps, for at most 100 frames
		// (1.6 s), and stops early once the drawer reports closed.
		for (int frame = 0; frame < 100 && drawer.isDrawerOpen(); frame++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			layout.computeScroll(); // what each drawn frame does while the drawer slides shut
		}
		assertFalse(drawer.isDrawerOpen());
		assertTrue(main.getSupportFragmentManager().findFragmentByTag("LOGIN_FRAG").isVisible());

		// With the drawer shut, the second back press removes the login fragment instead of
		// finishing the activity.
		main.onBackPressed();
		idle();
		assertNull(main.getSupportFragmentManager().findFragmentByTag("LOGIN_FRAG"));
		assertTrue(main.getSupportFragmentManager().findFragmentByTag("FEED_FRAG").isVisible());
		assertFalse(main.isFinishing());

		// Recreation tears the activity down and builds a new one, so a login fragment still
		// absent here shows the skip outlives the old instance.
		main = controller.recreate().get();
		idle();
		assertNull(main.getSupportFragmentManager().findFragmentByTag("LOGIN_FRAG"));
	}
}
