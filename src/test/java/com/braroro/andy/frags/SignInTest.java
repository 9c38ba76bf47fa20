/*
 * Drives the sign-in flow of LoginFragment inside MainActivity under Robolectric. Clicking the
 * sign-in button connects the fragment's apiClient, and the onConnected callback shows a toast.
 * The connection callbacks and the failure listener are also called directly, to check their
 * toasts, the start of a resolution and the reconnect when its result comes back. The
 * GoogleApiClient shown reports onConnected synchronously inside connect(), so assertions made
 * right after a click already see the toast.
 */
package com.braroro.andy.frags;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;

import com.braroro.andy.MainActivity;
import com.braroro.andy.R;
import com.google.android.gms.common.ConnectionResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

	@Test
	public void signInButtonConnectsAndCallbacksShowToasts() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		LoginFragment login = (LoginFragment) main.getSupportFragmentManager().findFragmentByTag("LOGIN_FRAG");
		assertTrue(login.isVisible());
		login.getView().findViewById(R.id.gLoginBtn).performClick();
		assertEquals("User is connected!", ShadowToast.getTextOfLatestToast());
		assertTrue(login.apiClient.isConnected());
		// GoogleApiClient.connect() returns early on a connected client, so no callback runs and
		// the toast count stays at 1.
		login.getView().findViewById(R.id.gLoginBtn).performClick(); // already connected: no second connect
		assertEquals(1, ShadowToast.shownToastCount());
		// Null shows that a plain sign-in never started a resolution intent sender.
		assertNull(shadowOf(main).getLastIntentSenderRequest());

		// The callback is called by hand because the client never suspends by itself.
		new GoogleConnectionCallbacks(login).onConnectionSuspended(1);
		assertEquals("Connection was suspended!", ShadowToast.getTextOfLatestToast());
		// Tearing the activity down must leave the client disconnected.
		controller.pause().stop().destroy(); // the rider leaves the app
		assertFalse(login.apiClient.isConnected());
	}

	/** After the user asked to sign in, a failure that has a resolution starts it; its result reconnects. */
	@Test
	public void failureWithResolutionStartsIt() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		LoginFragment login = (LoginFragment) main.getSupportFragmentManager().findFragmentByTag("LOGIN_FRAG");
		// The failure listener starts a resolution only once the user has asked to sign in.
		login.signInClicked = true; // as the sign-in button sets it
		PendingIntent pick = PendingIntent.getActivity(main, 0, new Intent("pick_account"), PendingIntent.FLAG_IMMUTABLE);
		// The PendingIntent makes hasResolution() true, so startResolutionForResult hands its
		// IntentSender to the activity, where the shadow records it.
		new GoogleConnectionFailedListener(login).onConnectionFailed(new ConnectionResult(4, pick));
		ShadowActivity.IntentSenderRequest started = shadowOf(main).getLastIntentSenderRequest();
		assertEquals(pick.getIntentSender(), started.intentSender);
		assertTrue(login.resolvingError);

		// The request code of the started sender is passed back through the activity. Even a
		// cancelled result clears resolvingError and connects again.
		main.onActivityResult(started.requestCode, Activity.RESULT_CANCELED, null);
		assertFalse(login.resolvingError);
		assertTrue(login.apiClient.isConnected()); // connected again
		assertEquals("User is connected!", ShadowToast.getTextOfLatestToast());
	}
}
