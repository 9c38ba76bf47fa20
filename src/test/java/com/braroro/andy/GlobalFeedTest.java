/*
 * Robolectric tests of the main feed against an AppServer started before and stopped after each
 * test. Stored posts are seeded directly through the app's userPostDao, and server posts are
 * created over HTTP with callServer. Pull-to-refresh is triggered by calling the
 * SwipeRefreshLayout's listener directly, and background loads are awaited with waitFor polling
 * the adapter count. setUp clears first_use so MainActivity lands straight on the feed, unless a
 * test sets it back. Other cases cover offline refresh, row taps, like toggling, long-press share
 * and delete, the post bar, and how recycled adapter rows are rebound.
 */
package com.braroro.andy;

import static com.braroro.andy.TestSupport.callServer;
import static com.braroro.andy.TestSupport.refreshListener;
import static com.braroro.andy.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.ContextMenu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.braroro.andy.adapter.FeedItem;
import com.braroro.andy.adapter.PostAdapter;
import com.braroro.andy.frags.GlobalFeedFragment;
import com.braroro.andy.models.UserPost;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class GlobalFeedTest {

	AppServer server;
	BraroroApplication app;

	@Before
	public void setUp() throws Exception {
		server = StartApp.startServer();
		app = BraroroApplication.getInstance();
		// With first_use false, MainActivity does not open the first-use screens, so tests start
		// on the feed.
		AppPrefs.putBoolean(app, "first_use", false);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Idles after setup so the feed fragment's transaction has landed before it is looked up by
	 * tag.
	 */
	static GlobalFeedFragment startFeed() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return (GlobalFeedFragment) main.getSupportFragmentManager().findFragmentByTag("FEED_FRAG");
	}

	static ListView list(GlobalFeedFragment feed) {
		return (ListView) feed.getView().findViewById(R.id.mainFeedLv);
	}

	static String rowText(ListView list, int position) {
		// A null convertView makes the adapter inflate a fresh row, so the text read reflects the
		// adapter's data for that position whatever the ListView has laid out.
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(R.id.postTv)).getText().toString();
	}

	void store(long postId, long time, String text) {
		// Every stored post shares the same vehicle, poster and flags; only the id, time and text
		// vary, and reusing a postId overwrites the earlier row.
		app.userPostDao.insertOrReplace(new UserPost(postId, 7L, "KBX123A", 0L, 1, time, "wanjiru", text, 1, 0, 0L, "", 0, 0));
	}

	@Test
	public void storedPostsAreListedNewestFirstAndPullToRefreshAddsTheServersPosts() throws Exception {
		store(101, 1000, "older post");
		store(102, 2000, "newer post");
		callServer("/api/dopost", "v_id", "KCD555X", "user_id", "0", "rating", "1", "text", "Driver is speeding on Thika Road",
				"resp_id", "", "s_level", "1", "p_type", "1", "anon", "0", "nickname", "otieno");

		GlobalFeedFragment feed = startFeed();
		final ListView list = list(feed);
		// Before any refresh only the two stored posts show, and time 2000 sorts above 1000; the
		// server post appears only after refresh, bringing the count to 3 and heading the list as
		// the newest.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("newer post", rowText(list, 0));

		// Calling the listener directly stands in for the pull gesture, which would otherwise need
		// touch events on the layout.
		refreshListener((SwipeRefreshLayout) feed.getView().findViewById(R.id.swipe_container)).onRefresh();
		waitFor(() -> list.getAdapter().getCount() == 3);
		assertEquals("Driver is speeding on Thika Road", rowText(list, 0));
	}

	@Test
	public void aPostInTheSameSecondAsTheNewestStoredOneIsStillPulled() throws Exception {
		callServer("/api/dopost", "v_id", "KCD555X", "user_id", "0", "rating", "1", "text", "Fare doubled in the rain",
				"resp_id", "", "s_level", "1", "p_type", "1", "anon", "0", "nickname", "otieno");
		// Reads the server's timestamp for the post just created, then stores a local post with
		// that same second, so the newest stored time equals the server post's time.
		long second = new JSONObject(callServer("/api/rposts", "tstamp", "0")).getJSONArray("posts").getJSONObject(0).getLong("tstamp");
		store(101, second, "pulled just before, in the same second");

		GlobalFeedFragment feed = startFeed();
		final ListView list = list(feed);
		refreshListener((SwipeRefreshLayout) feed.getView().findViewById(R.id.swipe_container)).onRefresh();
		// A refresh that asked only for posts strictly later than the newest stored time would
		// return nothing here and leave the count at 1.
		waitFor(() -> list.getAdapter().getCount() == 2);
	}

	@Test
	public void onFirstUseThePostsAreFetchedOnReturnFromSettings() throws Exception {
		callServer("/api/dopost", "v_id", "KCD555X", "user_id", "0", "rating", "1", "text", "Fare doubled in the rain",
				"resp_id", "", "s_level", "1", "p_type", "1", "anon", "0", "nickname", "otieno");
		AppPrefs.putBoolean(app, "first_use", true);
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		final ListView list = list((GlobalFeedFragment) main.get().getSupportFragmentManager().findFragmentByTag("FEED_FRAG"));
		// Gives any background fetch time to finish and idles to deliver its callbacks, so an
		// empty list really means nothing was fetched yet.
		Thread.sleep(1000);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, list.getAdapter().getCount()); // settings are still open
		// Pausing and resuming stands in for coming back from the settings screen, which is what
		// starts the fetch.
		main.pause().resume();
		waitFor(() -> list.getAdapter().getCount() == 1);
	}

	@Test
	public void offlinePullToRefreshSaysSo() throws Exception {
		TestSupport.goOffline();
		GlobalFeedFragment feed = startFeed();
		refreshListener((SwipeRefreshLayout) feed.getView().findViewById(R.id.swipe_container)).onRefresh();
		// Checked with no idling after onRefresh, so the offline toast must be raised within the
		// refresh call itself.
		assertEquals("Internet is not available", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void tapRepliesLikeTogglesLongPressSharesOrDeletesAndThePostBarOpensAReport() throws Exception {
		// three likes and a poster of user type 2
		app.userPostDao.insertOrReplace(new UserPost(5L, 7L, "KBX123A", 0L, 1, 1000, "wanjiru", "Matatu KBX 123A overlapping", 1, 3, 0L, "", 0, 2));
		GlobalFeedFragment feed = startFeed();
		final ListView list = list(feed);
		// Lays out the rows so getChildAt(0) is a real, attached row carrying the adapter's
		// listeners.
		shadowOf(list).populateItems();
		View row = list.getChildAt(0);

		// Tapping a row opens the report screen as a reply, carrying post 5's id as resp_id.
		list.performItemClick(row, 0, 0);
		Intent reply = shadowOf(app).getNextStartedActivity();
		assertEquals(DoReportActivity.class.getName(), reply.getComponent().getClassName());
		assertTrue(reply.getBooleanExtra("is_reply_to", false));
		assertEquals(5L, reply.getLongExtra("com.braroro.andy.resp_id", 0));
		DoReportActivity replyScreen = Robolectric.buildActivity(DoReportActivity.class, reply).setup().get();
		// The final constructor argument 2 gives the poster's name a circle_serious icon, both in
		// the feed row and on the reply screen.
		assertEquals(R.drawable.circle_serious, userIcon(row));
		assertEquals(R.drawable.circle_serious, userIcon(replyScreen.findViewById(android.R.id.content)));

		ImageView like = (ImageView) row.findViewById(R.id.postLikeIv);
		// Each click flips the heart between outline and filled, so two clicks return it to the
		// filled icon.
		like.performClick();
		assertEquals(R.drawable.ic_favorite_border, shadowOf(like.getDrawable()).getCreatedFromResId());
		like.performClick();
		assertEquals(R.drawable.ic_favorite_black, shadowOf(like.getDrawable()).getCreatedFromResId());

		// Selecting the item directly, with menu info pointing at row 0, bypasses the long-press
		// gesture; the shared text is "#" plus the plate, ": " and the post text.
		feed.onContextItemSelected(menuItem(R.id.menu_post_share, row));
		Intent share = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("#KBX123A: Matatu KBX 123A overlapping", share.getStringExtra(Intent.EXTRA_TEXT));

		// Delete removes the post from the database and from the adapter's list alike.
		feed.onContextItemSelected(menuItem(R.id.menu_post_delete, row));
		assertEquals(0, app.userPostDao.count());
		assertEquals(0, list.getAdapter().getCount());

		long now = SystemClock.uptimeMillis();
		// A single ACTION_DOWN on the post bar is enough to open the report screen.
		feed.getView().findViewById(R.id.postBarEt).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
		Intent report = shadowOf(app).getNextStartedActivity();
		assertEquals(DoReportActivity.class.getName(), report.getComponent().getClassName());
		// The vehicle id is empty afterwards, since no vehicle was chosen in this test.
		assertEquals("", app.vehicleId);
	}

	@Test
	public void aRowRecycledForAPostWithRepliesShowsItsComments() {
		// Two items with 0 and 1 comments, so the same row can be bound once without and once with
		// replies.
		ArrayList<FeedItem> items = new ArrayList<FeedItem>();
		for (int replies = 0; replies < 2; replies++) {
			FeedItem item = new FeedItem();
			item.postText = "post";
			item.commentCount = replies;
			items.add(item);
		}
		PostAdapter adapter = new PostAdapter(Robolectric.buildActivity(Activity.class).setup().get(), items, null);
		View row = adapter.getView(0, null, null);
		assertEquals(View.GONE, row.findViewById(R.id.commentsLl).getVisibility());
		// Row 0's view is passed back as convertView for item 1, so the adapter must switch the
		// comment block from GONE back to VISIBLE when rebinding.
		assertEquals(View.VISIBLE, adapter.getView(1, row, null).findViewById(R.id.commentsLl).getVisibility());
	}

	static int userIcon(View view) {
		// Index 0 of getCompoundDrawables is the left drawable; the shadow reports which resource
		// id it was built from.
		return shadowOf(((TextView) view.findViewById(R.id.userNameTv)).getCompoundDrawables()[0]).getCreatedFromResId();
	}

	/** The item the rider picks in the long-press menu of the row at position 0. */
	static RoboMenuItem menuItem(int id, final View row) {
		// getMenuInfo is overridden so a handler reading AdapterContextMenuInfo gets the given row
		// view with position 0 and id 0, as a real long press would supply.
		RoboMenuItem item = new RoboMenuItem(id) {
			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				return new AdapterView.AdapterContextMenuInfo(row, 0, 0);
			}
		};
		return item;
	}
}
