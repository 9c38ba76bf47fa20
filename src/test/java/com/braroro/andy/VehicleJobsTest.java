/*
 * Exercises vehicle lookup, registration and the vehicle feed against the replacement server,
 * which setUp starts before each test and tearDown stops after it. search fills the plate and
 * other-code fields of ChooseVehicleActivity and presses next. Depending on the answer the
 * activity shows a dialog or starts FeedActivity, so callers wait with dialogShown or on the next
 * started activity. registerForm opens RegisterVehicleActivity with a k_code extra, and callServer
 * posts as another rider would, so the feed has server posts to fetch next to the ones stored
 * locally.
 */
package com.braroro.andy;

import static com.braroro.andy.TestSupport.callServer;
import static com.braroro.andy.TestSupport.refreshListener;
import static com.braroro.andy.TestSupport.text;
import static com.braroro.andy.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.braroro.andy.models.UserPost;
import com.braroro.andy.models.Vehicle;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class VehicleJobsTest {

	/**
	 * Started in setUp and stopped in tearDown, so each test has its own running server.
	 */
	AppServer server;
	BraroroApplication app;

	@Before
	public void setUp() throws Exception {
		server = StartApp.startServer();
		app = BraroroApplication.getInstance();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Sets text directly, with no focus or key events; it is static so other tests can fill fields
	 * the same way.
	 */
	static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	ChooseVehicleActivity search(String plate, String otherCode) {
		ChooseVehicleActivity choose = Robolectric.buildActivity(ChooseVehicleActivity.class).setup().get();
		type(choose, R.id.braroro_code_et, plate);
		type(choose, R.id.anyOtherCodeEt, otherCode);
		choose.findViewById(R.id.next_vehicle_btn).performClick();
		return choose;
	}

	/**
	 * A ProgressDialog is itself an AlertDialog, so it is excluded; the wait must end on the
	 * dialog showing the answer, not on the progress shown while the request runs.
	 */
	static BooleanSupplier dialogShown() {
		return () -> {
			AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
			return latest != null && !(latest instanceof ProgressDialog);
		};
	}

	RegisterVehicleActivity registerForm(String kCode) {
		Intent intent = new Intent(app, RegisterVehicleActivity.class).putExtra("k_code", kCode);
		return Robolectric.buildActivity(RegisterVehicleActivity.class, intent).setup().get();
	}

	@Test
	public void unknownPlateAsksToRegisterAndYesOpensTheFormWithTheCode() throws Exception {
		// Lower case with a space goes in, yet the form gets KBX123A, so the search upper-cases
		// the plate and drops the space before passing it on.
		final ChooseVehicleActivity choose = search("kbx 123a", "");
		waitFor(dialogShown());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Unregistered Vehicle", shadowOf(dialog).getTitle());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The dialog delivers its button clicks through a main-looper message, so the looper is
		// idled before the started intent is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent form = shadowOf(choose).getNextStartedActivity();
		assertEquals(RegisterVehicleActivity.class.getName(), form.getComponent().getClassName());
		assertEquals("KBX123A", form.getStringExtra("k_code"));
	}

	@Test
	public void registeredVehicleIsFoundAndItsFeedShowsDetailsPostsAndRefreshes() throws Exception {
		final RegisterVehicleActivity register = registerForm("KBX123A");
		type(register, R.id.ownerEt, "Mary Wambui");
		type(register, R.id.driverEt, "Peter Kamau");
		type(register, R.id.insCoEt, "Jubilee");
		type(register, R.id.insExpDateEt, "2027-06-30");
		type(register, R.id.roadEt, "Thika");
		type(register, R.id.fromEt, "CBD");
		type(register, R.id.toEt, "Githurai");
		register.doRegister(null);
		waitFor(() -> register.isFinishing());
		assertEquals("Vehicle KBX123A registered. Thank you!", ShadowToast.getTextOfLatestToast());

		final ChooseVehicleActivity choose = search("KBX 123A", "");
		waitFor(() -> shadowOf(choose).peekNextStartedActivity() != null);
		Intent feedIntent = shadowOf(choose).getNextStartedActivity();
		assertEquals(FeedActivity.class.getName(), feedIntent.getComponent().getClassName());
		assertEquals("KBX123A", feedIntent.getStringExtra("k_code"));
		// The lookup also stores the vehicle in the local DAO, read back here as its first row.
		Vehicle stored = app.vehicleDao.loadAll().get(0);
		assertEquals("Mary Wambui", stored.getOwner());

		// One post stored only locally (id 900) and one sent to the server: the feed shows 1 row
		// at first and 2 once its refresh fetches the server post.
		app.userPostDao.insertOrReplace(new UserPost(900L, 3L, "KBX123A", 0L, 1, 1000L, "amina", "Clean and on time", 1, 1, 0L, "", 1, 0));
		callServer("/api/dopost", "v_id", "KBX123A", "user_id", "0", "rating", "0", "text", "Loud music all the way",
				"resp_id", "", "s_level", "1", "p_type", "1", "anon", "0", "nickname", "otieno");
		final FeedActivity feed = Robolectric.buildActivity(FeedActivity.class, feedIntent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("KBX123A", text(feed, R.id.tvTitle));
		assertEquals("Mary Wambui", text(feed, R.id.ownerTv));
		assertEquals("Peter Kamau", text(feed, R.id.driverTv));
		assertEquals("Jubilee", text(feed, R.id.insuranceTv));
		// Built as lines that each start with a newline: From, To, Road, with a space before each
		// following newline.
		assertEquals("\nFrom CBD \nTo Githurai \nRoad Thika", text(feed, R.id.routeTv));
		assertEquals("2027-06-30", text(feed, R.id.expDateTv));
		final ListView posts = (ListView) feed.findViewById(R.id.mainFeedLv);
		assertEquals(1, posts.getAdapter().getCount());
		// The clock is advanced so that the feed's refresh task starts, then the test waits for
		// the list to grow.
		shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS); // the feed's refresh task starts
		waitFor(() -> posts.getAdapter().getCount() == 2);
		// The server post was sent with rating 0, and once it arrives the unlikes count reads 1.
		assertEquals("1", text(feed, R.id.unlikesTv));

		callServer("/api/dopost", "v_id", "KBX123A", "user_id", "0", "rating", "1", "text", "Polite conductor",
				"resp_id", "", "s_level", "1", "p_type", "1", "anon", "0", "nickname", "wanjiru");
		// A second server post, then the listener is called as a pull would call it; the list must
		// reach three rows.
		refreshListener((SwipeRefreshLayout) feed.findViewById(R.id.swipeContainer2)).onRefresh();
		waitFor(() -> posts.getAdapter().getCount() == 3);

		// populateItems lays out the rows so that getChildAt(2) exists; the click on row 2 must
		// open a reply screen carrying id 900 of the local post.
		shadowOf(posts).populateItems();
		posts.performItemClick(posts.getChildAt(2), 2, 0);
		Intent reply = shadowOf(feed).getNextStartedActivity();
		assertTrue(reply.getBooleanExtra("is_reply_to", false));
		assertEquals(900L, reply.getLongExtra("com.braroro.andy.resp_id", 0));
		feed.findViewById(R.id.tvTitle).performClick();
		assertEquals(DoReportActivity.class.getName(), shadowOf(feed).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void plateWithStoredPostsOpensItsFeedAtOnceAndShareActivityShowsItTheSameWay() throws Exception {
		// A plate with a stored post needs no server answer: the feed intent, with is_local set,
		// is there right after the click, with no wait.
		app.userPostDao.insertOrReplace(new UserPost(901L, 3L, "KCA001B", 0L, 1, 1000L, "amina", "Overloaded again", 1, 0, 0L, "", 1, 0));
		ChooseVehicleActivity choose = search("KCA001B", "");
		Intent feedIntent = shadowOf(choose).getNextStartedActivity();
		assertEquals(FeedActivity.class.getName(), feedIntent.getComponent().getClassName());
		assertTrue(feedIntent.getBooleanExtra("is_local", false));

		Intent shareIntent = new Intent(app, ShareActivity.class).putExtra("k_code", "KCA001B");
		ShareActivity share = Robolectric.buildActivity(ShareActivity.class, shareIntent).setup().get();
		assertEquals("KCA001B", text(share, R.id.tvTitle));
		assertEquals(1, ((ListView) share.findViewById(R.id.mainFeedLv)).getAdapter().getCount());
	}

	@Test
	public void searchAndRegistrationChecksStopBadInputAndOfflineSending() throws Exception {
		// With both fields empty, each gets an error.
		ChooseVehicleActivity choose = search("", "");
		assertNotNull(((EditText) choose.findViewById(R.id.braroro_code_et)).getError());
		assertNotNull(((EditText) choose.findViewById(R.id.anyOtherCodeEt)).getError());

		// KB1 has three characters, under the five required, and road, from and to are empty, so
		// each gets an error.
		RegisterVehicleActivity register = registerForm("KB1");
		register.doRegister(null);
		assertEquals("Braroro Code must have at least 5 characters.", ((EditText) register.findViewById(R.id.kCodeEt)).getError().toString());
		assertEquals("Road is needed", ((EditText) register.findViewById(R.id.roadEt)).getError().toString());
		assertNotNull(((EditText) register.findViewById(R.id.fromEt)).getError());
		assertNotNull(((EditText) register.findViewById(R.id.toEt)).getError());

		// With neither a plate code nor another code, the error goes on the other-code field.
		register = registerForm("");
		register.doRegister(null);
		assertEquals("You need either plate code or other code or both", ((EditText) register.findViewById(R.id.otherCodeEt)).getError().toString());

		register = registerForm("KBZ999Z");
		type(register, R.id.roadEt, "Jogoo Road");
		type(register, R.id.routeNrEt, "34");
		// With road and route number filled, the form passes its checks (from shows no error) and
		// sending stops at the connectivity check. The search shows the same toast, and the server
		// confirms that KBZ999Z was never registered.
		TestSupport.goOffline();
		register.doRegister(null);
		assertEquals("No Internet Connectivity", ShadowToast.getTextOfLatestToast());
		assertNull(((EditText) register.findViewById(R.id.fromEt)).getError());
		search("KBZ999Z", "");
		assertEquals("No Internet Connectivity", ShadowToast.getTextOfLatestToast());
		assertTrue(callServer("/api/vinfo", "v_id", "KBZ999Z").contains("\"success\":false"));
	}
}
