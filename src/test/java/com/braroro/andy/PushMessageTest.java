/*
 * Feeds push broadcasts to the app and checks what GcmIntentService does with each. deliver builds
 * the broadcast from string extras and lets the main looper hand it to the receiver. It then runs
 * the service the receiver started by hand and checks that the wake lock was released. inFront
 * sets the package the activity manager reports as the top task, which decides whether a new post
 * also raises a notification. stored and notifications read the results back from the post DAO and
 * the notification manager, and every test calls inFront before delivering.
 */
package com.braroro.andy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.braroro.andy.models.UserPost;
import com.braroro.andy.models.UserPostDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {
	final BraroroApplication app = (BraroroApplication) RuntimeEnvironment.getApplication();

	/** Sends the broadcast the push service sends (all values strings) and runs the service it starts. */
	void deliver(String... extras) {
		Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory("com.braroro.andy");
		// Extras come as key, value pairs; an odd count throws ArrayIndexOutOfBoundsException when
		// the last key's value is read.
		for (int i = 0; i < extras.length; i += 2) {
			push.putExtra(extras[i], extras[i + 1]);
		}
		app.sendBroadcast(push);
		// The receiver gets the broadcast only when the main looper runs, so the started service
		// can be read only after idling.
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(GcmIntentService.class.getName(), started.getComponent().getClassName());
		// The started service does not run by itself here; create() followed by handleIntent()
		// runs its work on the test thread before the wake lock check.
		Robolectric.buildIntentService(GcmIntentService.class, started).create().handleIntent();
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld()); // the receiver's wake lock is released
	}

	void inFront(String packageName) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(packageName, packageName + ".Main");
		shadowOf(app.getSystemService(ActivityManager.class)).setTasks(Arrays.asList(task));
	}

	List<UserPost> stored(long postId) {
		return app.userPostDao.queryBuilder().where(UserPostDao.Properties.PostId.eq(postId)).list();
	}

	List<Notification> notifications() {
		return shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
	}

	void deliverPost(String postId) {
		// Every value is a string, the timestamp included; the notification text is then expected
		// as the k_code, a colon and a space, then the message.
		deliver("message", "Driver overlapping at Ngara", "k_code", "KBX123A", "post_id", postId,
				"post_uid", "7", "tstamp", "1400000000.5", "like", "2", "username", "wanjiru");
	}

	@Test
	public void newPostIsStoredAndNotifiedWhenAnotherAppIsInFront() {
		inFront("com.example.other");
		deliverPost("501");
		assertEquals("Driver overlapping at Ngara", stored(501).get(0).getPostText());
		assertEquals(1, notifications().size());
		assertEquals("KBX123A: Driver overlapping at Ngara",
				notifications().get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
	}

	@Test
	public void eachPushTypeHasItsEffect() {
		inFront("com.braroro.andy");
		deliverPost("502");
		assertEquals(0, notifications().size()); // the app itself is in front
		// Follow-up pushes carry only a type and the post id: after type 132 the stored like state
		// must read 3, and after type 130 the post must be gone.
		deliver("gcm_msg_type", "132", "post_id", "502");
		assertEquals(3, stored(502).get(0).getLikeState().intValue());
		deliver("gcm_msg_type", "130", "post_id", "502");
		assertTrue(stored(502).isEmpty());

		// A confirmation push counts only when its phone equals the stored KEY_PHONE; a different
		// number leaves the phone unconfirmed.
		AppPrefs.putString(app, AppPrefs.KEY_PHONE, "0712000111");
		deliver("phone_conf", "1", "phone", "0799000000");
		assertFalse(AppPrefs.isPhoneConfirmed(app));
		deliver("phone_conf", "1", "phone", "0712000111");
		assertTrue(AppPrefs.isPhoneConfirmed(app));
	}

	@Test
	public void dailyBuzzCountStartsAgainOnANewDay() {
		inFront("com.braroro.andy");
		int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
		// today % 28 + 1 never equals today: day 5 gives 6, day 27 gives 28, day 28 gives 1 and
		// day 31 gives 4. The stored day is thus always another day, so the count of 7 must start
		// again at 1 rather than become 8.
		AppPrefs.putInt(app, AppPrefs.KEY_BUZZ_DAY, today % 28 + 1);
		AppPrefs.putInt(app, AppPrefs.KEY_DAILY_BUZZ_COUNT, 7);
		deliverPost("503");
		// Refreshes the static fields of AppPrefs from storage; without it they would still hold
		// the values read before the push.
		AppPrefs.loadPreferences(app);
		assertEquals(today, AppPrefs.buzzDay);
		assertEquals(1, AppPrefs.dailyBuzzCount);
		deliverPost("504");
		AppPrefs.loadPreferences(app);
		assertEquals(today, AppPrefs.buzzDay);
		assertEquals(2, AppPrefs.dailyBuzzCount);
	}

	@Test
	public void registrationStoresTheIdAndReadsItBack() throws InterruptedException {
		DoReportActivity first = Robolectric.buildActivity(DoReportActivity.class).setup().get();
		// The id is stored in the background after the activity starts, so the test polls until it
		// is non-empty, then checks that a second activity reads the same stored id.
		TestSupport.waitFor(() -> !AppUtils.getRegistrationId(app).isEmpty());
		String id = AppUtils.getRegistrationId(app);
		assertTrue(id, id.startsWith("YOUR_GCM_SENDER_ID:"));
		assertEquals(id, first.gcmRegId);
		DoReportActivity second = Robolectric.buildActivity(DoReportActivity.class).setup().get();
		assertEquals(id, second.regId);
	}
}
