/*
 * Launches the app the way a rider would through StartApp.launch, which shows the splash, taps it
 * and builds the MainActivity it started. It then checks the main screen: a DrawerLayout whose
 * list has six rows, with the global feed and the sign-in fragment both visible at once under
 * their tags.
 */
package com.braroro.andy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.widget.DrawerLayout;
import android.widget.ListView;

import com.braroro.andy.frags.GlobalFeedFragment;
import com.braroro.andy.frags.LoginFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherLeadsToMainWithDrawerAndGlobalFeedUnderSignIn() throws Exception {
		MainActivity main = StartApp.launch();

		assertTrue(main.findViewById(R.id.drawer_layout) instanceof DrawerLayout);
		ListView drawerList = (ListView) main.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer).getView();
		assertEquals(6, drawerList.getAdapter().getCount());
		assertTrue(main.getSupportFragmentManager().findFragmentByTag("FEED_FRAG") instanceof GlobalFeedFragment);
		assertTrue(main.getSupportFragmentManager().findFragmentByTag("FEED_FRAG").isVisible());
		assertTrue(main.getSupportFragmentManager().findFragmentByTag("LOGIN_FRAG") instanceof LoginFragment);
		assertTrue(main.getSupportFragmentManager().findFragmentByTag("LOGIN_FRAG").isVisible());
	}
}
