/*
 * Robolectric tests that drive DoReportActivity and RecordAudioActivity through their views, then
 * check what reached the local AppServer over HTTP and what the activities started or showed as
 * toasts. Each test starts a server in setUp and stops it in tearDown. It also registers
 * MediaStoreStandIn under the media store authority, which answers every pick with a path the test
 * chooses, and gives every media source a 3000 ms duration. Background work is awaited with
 * waitFor, and posted UI work runs only when a test idles the main looper.
 */
package com.braroro.andy;

import static com.braroro.andy.TestSupport.text;
import static com.braroro.andy.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.braroro.andy.frags.GlobalFeedFragment;
import com.braroro.andy.models.UserPost;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import server.AppServer;

/** Reports and replies (DoReportActivity) with their media, and RecordAudioActivity, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class DoReportTest {
	AppServer server;
	BraroroApplication app;
	File storage;

	@Before
	public void setUp() throws Exception {
		// The tests read posts by position from index 0 and one asserts zero posts, so they rely
		// on this server starting empty.
		server = StartApp.startServer();
		app = BraroroApplication.getInstance();
		storage = Environment.getExternalStorageDirectory();
		// Content URIs under the media authority now resolve to MediaStoreStandIn, so gallery
		// picks and shares read the path held in its data field.
		Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
		// Every source reports 3000 ms, which is why the reply test expects the playback bar's
		// maximum to be 3000.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void newReportIsPostedThenItsPhotoUploaded() throws Exception {
		// setup() runs create, start and resume. With no extras the screen is a new report, so the
		// plate field shows.
		DoReportActivity report = Robolectric.buildActivity(DoReportActivity.class).setup().get();
		assertEquals(View.VISIBLE, report.plateNumberEt.getVisibility());
		// Entered in lower case with a space. The feed extra and server post expect KAA123A, so
		// the plate is sent upper-cased with spaces removed.
		report.plateNumberEt.setText("kaa 123a");
		report.postTextEt.setText("Driver on the phone");
		File picked = new File(storage, "DCIM_1.jpg");
		new FileOutputStream(picked).write(jpeg(1280, 960));
		MediaStoreStandIn.data = picked.getPath();
		report.takePhotoIv.performClick();
		// In the photo dialog the negative button is the gallery and the positive one the camera
		// (see takePhoto).
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick(); // the gallery
		// The button click posts the dialog's work to the main looper; idling runs it so the
		// gallery intent is started.
		shadowOf(Looper.getMainLooper()).idle();
		Intent gallery = shadowOf(report).getNextStartedActivityForResult().intent;
		// The activity resolves this URI through MediaStoreStandIn to DCIM_1.jpg and writes
		// c_pic.jpg, whose size is then shown.
		shadowOf(report).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/5")));
		assertEquals(AppUtils.humanReadableSize(new File(storage, "c_pic.jpg").length(), false), report.photoSizeTv.getText().toString());
		report.postItIv.performClick();
		// Posting is asynchronous; the started FeedActivity marks that the server answered.
		waitFor(() -> shadowOf(report).peekNextStartedActivity() != null);

		assertEquals("Posted text!", ShadowToast.getTextOfLatestToast());
		Intent feed = shadowOf(report).getNextStartedActivity();
		assertEquals(FeedActivity.class.getName(), feed.getComponent().getClassName());
		assertEquals("KAA123A", feed.getStringExtra("k_code"));
		JSONObject post = serverPosts().getJSONObject(0);
		assertEquals("Driver on the phone", post.getString("message"));
		assertEquals("KAA123A", post.getString("k_code"));
		// 3 is the text bit 1 plus the photo bit 2.
		assertEquals(3, post.getInt("post_type"));
		// The photo was uploaded for post id 1 with media type 2 and matches c_pic.jpg byte for
		// byte in length.
		assertEquals(new File(storage, "c_pic.jpg").length(), get("/content/getmedia.php?p_id=1&p_type=2").length);
		// The upload's completion updates the activity on the main looper. After idling, the flags
		// are back to text only and the photo is no longer marked attached.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, report.mediaFlags);
		assertFalse(app.photoAttached);
	}

	@Test
	public void theRidersUserIdFromTheFirstPostIsSentWithTheNextAndHisPostsShowAsMe() throws Exception {
		// Two reports in sequence, each awaited, so the second one is sent after the first has
		// assigned the user id.
		for (String text : new String[] {"Music too loud", "Still too loud"}) {
			final DoReportActivity report = Robolectric.buildActivity(DoReportActivity.class).setup().get();
			report.plateNumberEt.setText("KBZ777Q");
			report.postTextEt.setText(text);
			report.postItIv.performClick();
			waitFor(() -> shadowOf(report).peekNextStartedActivity() != null);
		}
		JSONArray sent = serverPosts();
		// The id comes from the server on the first post, and both posts carry it.
		assertTrue(app.userId > 0);
		assertEquals(app.userId, sent.getJSONObject(0).getLong("post_uid"));
		assertEquals(app.userId, sent.getJSONObject(1).getLong("post_uid"));

		AppPrefs.putBoolean(app, "first_use", false);
		GlobalFeedFragment global = GlobalFeedTest.startFeed();
		// Calls the pull-to-refresh listener directly so the global feed fetches both posts from
		// the server.
		TestSupport.refreshListener((SwipeRefreshLayout) global.getView().findViewById(R.id.swipe_container)).onRefresh();
		ListView globalList = GlobalFeedTest.list(global);
		waitFor(() -> globalList.getAdapter().getCount() == 2);
		Intent feedIntent = new Intent(app, FeedActivity.class).putExtra("k_code", "KBZ777Q").putExtra("is_local", true);
		FeedActivity feed = Robolectric.buildActivity(FeedActivity.class, feedIntent).setup().get();
		ListView vehicleList = (ListView) feed.findViewById(R.id.mainFeedLv);
		ShareActivity share = Robolectric.buildActivity(ShareActivity.class, new Intent(app, ShareActivity.class).putExtra("k_code", "KBZ777Q")).setup().get();
		// The global feed, the vehicle feed and the share screen each show this rider's two posts,
		// with the name replaced by "me".
		for (ListView list : new ListView[] {globalList, vehicleList, (ListView) share.findViewById(R.id.mainFeedLv)}) {
			assertEquals(2, list.getAdapter().getCount());
			for (int i = 0; i < 2; i++) {
				View row = list.getAdapter().getView(i, null, list);
				assertEquals("me", ((TextView) row.findViewById(R.id.userNameTv)).getText().toString());
			}
		}
	}

	@Test
	public void replyShowsThePostSendsPrefixAndRespIdAndPlaysItsMedia() throws Exception {
		// Another rider's post. p_type 15 sets the text, photo, audio and video bits (1, 2, 4 and
		// 8), so all three media icons apply.
		send("/api/dopost", "application/x-www-form-urlencoded", "text=Hooting+all+night&nickname=wanjiku&v_id=KBC999X&p_type=15".getBytes());
		byte[] jpeg = jpeg(64, 48);
		for (String type : new String[] {"photo", "audio", "video"}) {
			// The same JPEG bytes serve as audio and video, because playback length comes from the
			// media info set in setUp, not from the file.
			upload(type, 1, jpeg);
		}
		app.vehicleId = "KBC999X";
		// Stored locally as post 1 so the reply screen can show the post it answers.
		app.userPostDao.insertOrReplace(new UserPost(1L, 1, "KBC999X", 0L, 15, System.currentTimeMillis() / 1000, "wanjiku", "Hooting all night", 0, 1, 1L, "", 1, 0));
		Intent intent = new Intent(app, DoReportActivity.class).putExtra("com.braroro.andy.resp_id", 1L).putExtra("is_reply_to", true);
		DoReportActivity reply = Robolectric.buildActivity(DoReportActivity.class, intent).setup().get();

		assertEquals("Hooting all night", text(reply, R.id.postTv));
		assertEquals("wanjiku", text(reply, R.id.userNameTv));
		// The reply box starts with the author's name as "@wanjiku: ".
		assertEquals("@wanjiku: ", reply.postTextEt.getText().toString());
		assertEquals(View.GONE, reply.plateNumberEt.getVisibility());
		long now = SystemClock.uptimeMillis();
		// One touch-down and two moves on the title must open the feed only once.
		for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE})
			reply.titleTv.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 5, 5, 0));
		assertEquals("KBC999X", shadowOf(reply).getNextStartedActivity().getStringExtra("k_code")); // a touch on the title opens the feed once
		assertNull(shadowOf(reply).getNextStartedActivity());
		// Alpha 240 marks the downloaded photo. Until then the icon shows a faded placeholder.
		waitFor(() -> reply.photoIconIv.getImageAlpha() == 240); // the downloaded photo replaced the faded placeholder
		reply.photoIconIv.performClick();
		Intent preview = shadowOf(reply).getNextStartedActivity();
		PhotoPreviewActivity photo = Robolectric.buildActivity(PhotoPreviewActivity.class, preview).setup().get();
		assertEquals(64, ((BitmapDrawable) photo.imageView.getDrawable()).getBitmap().getWidth());

		reply.findViewById(R.id.audioIconIv).performClick();
		// The player is created in the background after the tap, so the test waits for it.
		waitFor(() -> reply.player != null);
		assertTrue(reply.player.isPlaying());
		ProgressBar progress = (ProgressBar) reply.findViewById(R.id.playBackPb);
		assertEquals(3000, progress.getMax());
		// Idling past the 3000 ms duration lets playback finish. The bar ends at its maximum.
		shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
		assertFalse(reply.player.isPlaying());
		assertEquals(3000, progress.getProgress());
		// The name carries the media type 8.
		File video = new File(storage, "dld_media_8.mp4");
		// The second tap must open the same file without downloading it again.
		for (int i = 0; i < 2; i++) { // the second tap finds the video already downloaded
			reply.findViewById(R.id.videoIconIv).performClick();
			waitFor(() -> shadowOf(reply).peekNextStartedActivity() != null);
			Intent viewer = shadowOf(reply).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, viewer.getAction());
			assertEquals(video.getPath(), viewer.getData().getPath());
		}
		// The video file holds exactly the bytes that were uploaded as video.
		assertEquals(jpeg.length, video.length());

		reply.postTextEt.append("so loud");
		reply.postItIv.performClick();
		waitFor(reply::isFinishing);
		// Index 1 because index 0 is the original post.
		JSONObject sent = serverPosts().getJSONObject(1);
		assertEquals("@wanjiku: so loud", sent.getString("message"));
		// reply_to carries the resp_id extra, 1.
		assertEquals(1, sent.getLong("reply_to"));
		assertEquals("KBC999X", sent.getString("k_code"));
	}

	@Test
	public void sharedTextOrImageFillsTheReport() throws Exception {
		// A shared plain-text intent fills the report text.
		Intent text = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "Seen on the bypass");
		DoReportActivity report = Robolectric.buildActivity(DoReportActivity.class, text).setup().get();
		assertEquals("Seen on the bypass", report.postTextEt.getText().toString());

		File picked = new File(storage, "shared.jpg");
		new FileOutputStream(picked).write(jpeg(800, 600));
		MediaStoreStandIn.data = picked.getPath();
		// A single shared image: the URI resolves through MediaStoreStandIn to shared.jpg, which
		// becomes the attached c_pic.jpg.
		Intent image = new Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/7"));
		report = Robolectric.buildActivity(DoReportActivity.class, image).setup().get();
		assertTrue(app.photoAttached);
		assertEquals(AppUtils.humanReadableSize(new File(storage, "c_pic.jpg").length(), false), report.photoSizeTv.getText().toString());

		// Two URIs. MediaStoreStandIn answers both with the same path, so the check only shows
		// that a photo was attached.
		ArrayList<Uri> two = new ArrayList<>(Arrays.asList(Uri.parse("content://media/external/images/media/7"), Uri.parse("content://media/external/images/media/8")));
		Intent images = new Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/jpeg").putParcelableArrayListExtra(Intent.EXTRA_STREAM, two);
		report = Robolectric.buildActivity(DoReportActivity.class, images).setup().get();
		assertEquals(AppUtils.humanReadableSize(new File(storage, "c_pic.jpg").length(), false), report.photoSizeTv.getText().toString());
	}

	@Test
	public void recordAudioRefusesPlayWhileRecordingAndReturnsItsFile() throws Exception {
		app.vehicleId = "KAA123A";
		DoReportActivity report = Robolectric.buildActivity(DoReportActivity.class).setup().get();
		// The audio button starts RecordAudioActivity for a result. The test then builds that
		// activity from the started intent.
		report.takeAudioIv.performClick();
		Intent start = shadowOf(report).getNextStartedActivityForResult().intent;
		RecordAudioActivity recorder = Robolectric.buildActivity(RecordAudioActivity.class, start).setup().get();
		View record = recorder.findViewById(R.id.recordIv), play = recorder.findViewById(R.id.playIv);

		play.performClick();
		assertEquals("Nothing to play, yet", ShadowToast.getTextOfLatestToast());
		record.performClick();
		// One second after recording starts, the counter has dropped below 60.
		shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
		assertTrue(Integer.parseInt(recorder.counterView.getText().toString()) < 60); // counts down from 60
		play.performClick();
		assertEquals("You're still recording...", ShadowToast.getTextOfLatestToast());
		assertFalse(recorder.playing);
		// Idling a further 60 seconds reaches the recording limit, which stops recording and
		// leaves the counter at 0.
		shadowOf(Looper.getMainLooper()).idleFor(60, TimeUnit.SECONDS); // the limit stops it
		assertFalse(recorder.recording);
		assertEquals("0", recorder.counterView.getText().toString());
		// 2048 bytes are written so the file exists with a known size, shown later as 2.0 KiB.
		new FileOutputStream(new File(storage, "aud.3gp")).write(new byte[2048]);
		play.performClick();
		assertTrue(recorder.player.isPlaying());
		// 1500 ms into playback the counter shows 1, so the position is shown in whole seconds.
		shadowOf(Looper.getMainLooper()).idleFor(1500, TimeUnit.MILLISECONDS);
		assertEquals("1", recorder.counterView.getText().toString()); // the playback position
		ArrayList<View> ok = new ArrayList<View>();
		// The OK button is found by its text, not by an id.
		recorder.getWindow().getDecorView().findViewsWithText(ok, "OK", View.FIND_VIEWS_WITH_TEXT);
		ok.get(0).performClick();

		assertTrue(recorder.isFinishing());
		Intent result = shadowOf(recorder).getResultIntent();
		assertEquals(new File(storage, "aud.3gp").getPath(), result.getStringExtra("FilePath"));
		// Hands the recorder's result back to the report, which then shows the file size and marks
		// audio attached.
		shadowOf(report).receiveResult(start, shadowOf(recorder).getResultCode(), result);
		assertEquals("2.0 KiB", report.audioSizeTv.getText().toString());
		assertTrue(app.audioAttached);
	}

	@Test
	public void eachPostCheckStopsThePost() throws Exception {
		DoReportActivity report = Robolectric.buildActivity(DoReportActivity.class).setup().get();
		// Checks run in order: plate, text, connectivity, then phone confirmation for a critical
		// report. Each failure stops the post.
		report.postItIv.performClick();
		assertEquals("We need plate number to post", ShadowToast.getTextOfLatestToast());
		report.plateNumberEt.setText("KAA 123A");
		report.postItIv.performClick();
		assertEquals("Say something...", ShadowToast.getTextOfLatestToast());
		report.postTextEt.setText("Reckless overtaking");
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		// A null active network makes the report treat the device as offline.
		shadowOf(cm).setActiveNetworkInfo(null);
		report.postItIv.performClick();
		assertEquals("No Internet Connectivity", ShadowToast.getTextOfLatestToast());
		shadowOf(cm).setActiveNetworkInfo(online);
		// A critical report needs a confirmed phone. Without one, Settings opens and nothing is
		// sent.
		report.findViewById(R.id.criticalRb).performClick();
		report.postItIv.performClick();
		assertEquals(SettingsActivity.class.getName(), shadowOf(report).getNextStartedActivity().getComponent().getClassName());
		assertEquals(0, serverPosts().length());

		AppPrefs.putBoolean(app, "pref_key_phone_confirmed", true);
		report.postTextEt.setText("Reckless overtaking");
		report.postItIv.performClick();
		waitFor(() -> serverPosts().length() == 1);
		// With the phone confirmed, the critical choice is sent as s_level 2.
		assertEquals(2, serverPosts().getJSONObject(0).getInt("s_level"));

		app.userPostDao.insertOrReplace(new UserPost(1L, 1, "KAA123A", 0L, 1, 0, "otieno", "Fare hiked", 0, 1, 1L, "", 1, 0));
		Intent intent = new Intent(app, DoReportActivity.class).putExtra("com.braroro.andy.resp_id", 1L).putExtra("is_reply_to", true);
		DoReportActivity reply = Robolectric.buildActivity(DoReportActivity.class, intent).setup().get();
		// The reply box holds only the "@otieno: " prefix, which counts as saying nothing.
		reply.postItIv.performClick();
		assertEquals("Say something...", ShadowToast.getTextOfLatestToast());
		reply.postTextEt.setText("");
		reply.postItIv.performClick();
		assertEquals("Nothing to post, yet", ShadowToast.getTextOfLatestToast());
		// After the like tap, an empty post gives the toast that ends in "!".
		reply.likeUnlikeIv.performClick();
		reply.postItIv.performClick();
		assertEquals("Nothing to post, yet!", ShadowToast.getTextOfLatestToast());
		// A photo with no text is posted as "<Rich Content>".
		takePhoto(reply); // media alone posts a placeholder text
		reply.postItIv.performClick();
		waitFor(reply::isFinishing);
		assertEquals("<Rich Content>", serverPosts().getJSONObject(1).getString("message"));
		assertEquals(3, serverPosts().getJSONObject(1).getInt("post_type"));
	}

	@Test
	public void mediaFlagsNameTheAttachmentsAndUploadsClearThem() throws Exception {
		app.vehicleId = "KAA123A";
		DoReportActivity report = Robolectric.buildActivity(DoReportActivity.class).setup().get();
		report.postTextEt.setText("Loud music");
		// Attaches a photo, then audio, then a 300-byte video. A long press then drops the audio.
		takePhoto(report);
		File audio = new File(storage, "aud.3gp");
		new FileOutputStream(audio).write(new byte[100]);
		report.takeAudioIv.performClick();
		shadowOf(report).receiveResult(shadowOf(report).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putExtra("FilePath", audio.getPath()));
		takeVideo(report, true);
		assertEquals("300 B", report.videoSizeTv.getText().toString());
		report.takeAudioIv.performLongClick(); // drops the audio
		assertEquals(View.GONE, report.audioSizeTv.getVisibility());
		report.postItIv.performClick();
		waitFor(report::isFinishing);

		// 11 is the text bit 1, photo 2 and video 8, with no audio bit 4.
		assertEquals(11, serverPosts().getJSONObject(0).getInt("post_type")); // 1 | photo 2 | video 8
		assertEquals(300, get("/content/getmedia.php?p_id=1&p_type=8").length);
		assertEquals(new File(storage, "c_pic.jpg").length(), get("/content/getmedia.php?p_id=1&p_type=2").length);
		// No audio was uploaded, so get receives no body and returns zero bytes.
		assertEquals(0, get("/content/getmedia.php?p_id=1&p_type=4").length);
		shadowOf(Looper.getMainLooper()).idle();
		// After idling, both uploads have finished, the flags are back to text only, and the photo
		// and video are no longer marked attached.
		assertEquals(1, report.mediaFlags);
		assertFalse(app.photoAttached || app.videoAttached);

		report = Robolectric.buildActivity(DoReportActivity.class).setup().get();
		report.postTextEt.setText("Video lost");
		// The video file is deleted before the camera answers. The post still goes out, but its
		// video upload fails.
		takeVideo(report, false); // a video file that is gone cannot be uploaded
		report.postItIv.performClick();
		waitFor(() -> serverPosts().length() == 2);
		waitFor(() -> app.getString(R.string.image_exception_message).equals(ShadowToast.getTextOfLatestToast()));
		// 9 is text 1 plus video 8. The failed upload leaves the video bit set and the screen
		// open.
		assertEquals(9, report.mediaFlags);
		assertFalse(report.isFinishing());
	}

	@Test
	public void loadedPhotosLeaveNoFileOpenAndOnlyTheLatestTwentyStayInMemory() throws Exception {
		// Uploads 21 photos, one more than the 20 the memory cache is expected to hold.
		for (int id = 1; id <= 21; id++) {
			upload("photo", id, jpeg(64, 48));
		}
		// Counts this process's open file descriptors as a baseline, using the Linux /proc
		// listing.
		int open = new File("/proc/self/fd").list().length;
		ImageView first = new ImageView(app);
		for (int id = 1; id <= 21; id++) {
			String url = app.getString(R.string.server_url) + "/content/getmedia.php?p_id=" + id + "&p_type=2";
			ImageView view = id == 1 ? first : new ImageView(app);
			// Calls display until the view shows alpha 255, which marks an image served from
			// memory.
			waitFor(() -> { app.imageLoader.display(url, view); return view.getImageAlpha() == 255; }); // shown from memory
		}
		// Fewer than 10 extra descriptors remain after 21 loads, so each load closes its file.
		assertTrue(new File("/proc/self/fd").list().length < open + 10);
		app.imageLoader.display(app.getString(R.string.server_url) + "/content/getmedia.php?p_id=1&p_type=2", first);
		// Alpha 40 means photo 1 is loading again: it was evicted as the oldest of the 21.
		assertEquals(40, first.getImageAlpha()); // the first is loaded again
	}

	/**
	 * Presses the camera choice. It then writes a 1280x960 JPEG to the output file the activity
	 * asked for and answers RESULT_OK with no data, as the device camera would.
	 */
	static void takePhoto(DoReportActivity report) throws Exception {
		report.takePhotoIv.performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent camera = shadowOf(report).getNextStartedActivityForResult().intent;
		new FileOutputStream(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).write(jpeg(1280, 960));
		shadowOf(report).receiveResult(camera, Activity.RESULT_OK, null);
	}

	/** The camera writes 300 bytes (or nothing) to the file it was given and answers with its media store entry. */
	static void takeVideo(DoReportActivity report, boolean written) throws Exception {
		report.takeVideoIv.performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent camera = shadowOf(report).getNextStartedActivityForResult().intent;
		File video = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		if (written) {
			new FileOutputStream(video).write(new byte[300]);
		} else {
			video.delete();
		}
		shadowOf(report).receiveResult(camera, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/video/media/9")));
	}

	/**
	 * Encodes a black image of the given size with ImageIO, giving real JPEG bytes that the app
	 * can decode and resize.
	 */
	static byte[] jpeg(int width, int height) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", out);
		return out.toByteArray();
	}

	/**
	 * Joins the multipart header, the file bytes and the closing boundary into one request body.
	 */
	static byte[] concat(byte[]... parts) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (byte[] part : parts) {
			out.write(part, 0, part.length);
		}
		return out.toByteArray();
	}

	/**
	 * Reads every post the server holds, oldest at index 0. Checked exceptions are wrapped so the
	 * method can be called inside waitFor lambdas.
	 */
	JSONArray serverPosts() {
		try {
			return new JSONObject(new String(get("/api/rposts?tstamp=0"), "UTF-8")).getJSONArray("posts");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Any status other than 200 gives an empty array. That is how tests check that media is
	 * missing: its length is 0.
	 */
	byte[] get(String path) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(app.getString(R.string.server_url) + path).openConnection();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		if (c.getResponseCode() == 200) {
			AppUtils.copyStream(c.getInputStream(), out);
		}
		return out.toByteArray();
	}

	/** Another rider's media upload for the post. */
	void upload(String type, long postId, byte[] data) throws Exception {
		// Multipart body with boundary xx: a post_id field, then the file field named UploadFile.
		send("/content/upload_" + type + ".php", "multipart/form-data; boundary=xx", concat(("--xx\r\nContent-Disposition: form-data; name=\"post_id\"\r\n\r\n" + postId + "\r\n"
				+ "--xx\r\nContent-Disposition: form-data; name=\"UploadFile\"; filename=\"f\"\r\n\r\n").getBytes(), data, "\r\n--xx--\r\n".getBytes()));
	}

	/**
	 * Fails the test unless the server answers 200.
	 */
	void send(String path, String type, byte[] body) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(app.getString(R.string.server_url) + path).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", type);
		c.getOutputStream().write(body);
		assertEquals(200, c.getResponseCode());
	}


	/** The device's media store: turns a file into its entry and answers the DATA column of a picked item. */
	public static class MediaStoreStandIn extends ContentProvider {
		/**
		 * Set by a test before a pick. Every query returns this one value whatever URI is asked
		 * for.
		 */
		static String data;

		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		@Override
		public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
			// The row holds a single value, so a query asking for more than one column would make
			// addRow throw.
			MatrixCursor cursor = new MatrixCursor(columns);
			cursor.addRow(new Object[] {data});
			return cursor;
		}

		/**
		 * Returning true lets the provider be used once registered.
		 */
		@Override public boolean onCreate() { return true; }
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String where, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
	}
}
