/*
 * Keeps app-wide state in one Application object and handles server replies for vehicle lookups
 * and user posts. onCreate opens the local greenDAO database, loads stored preferences and
 * publishes the object through getInstance. Other classes call the fetch methods, which start
 * ApiRequestTasks; the reply methods (handleVehicleResponse, handlePostsResponse,
 * handlePostResult) read the JSON, write to the local tables and send broadcasts that screens
 * listen for. vehicleId is shared state: it picks the server query, the local query and the glocal
 * value saved on each post.
 */
package com.braroro.andy;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.braroro.andy.media.ImageLoader;
import com.braroro.andy.models.DaoMaster;
import com.braroro.andy.models.DaoSession;
import com.braroro.andy.models.GroupContactDao;
import com.braroro.andy.models.SmsGroupDao;
import com.braroro.andy.models.UserPost;
import com.braroro.andy.models.UserPostDao;
import com.braroro.andy.models.Vehicle;
import com.braroro.andy.models.VehicleDao;
import com.braroro.andy.responses.UserPost2;
import com.braroro.andy.responses.UserPostsResponse;
import com.braroro.andy.responses.VehicleInfoResponse;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BraroroApplication extends Application {

	public String vehicleId;
	public UserPostDao userPostDao;
	public VehicleDao vehicleDao;
	public GroupContactDao groupContactDao;
	public SmsGroupDao smsGroupDao;
	public String downloadedVideoPath;

	public String downloadedPhotoPath;
	public String downloadedAudioPath;
	public long userId;
	boolean refreshRequested = false;

	DaoMaster daoMaster;
	public DaoSession daoSession;
	DaoMaster.DevOpenHelper dbHelper;
	SQLiteDatabase database;
	public ImageLoader imageLoader;
	public boolean initialized;
	public boolean enabled = true;
	public boolean photoAttached = false;
	public boolean videoAttached = false;
	public boolean audioAttached = false;

	public long latestPostTime = 0;
	public long lastRefreshTime = 0;
	public long lastPostTime = 0;
	public boolean posted = false;
	public boolean reloadPending = false;

	public ArrayList cachedItems = null;
	public ArrayList cachedResults = null;
	public ArrayList cachedEntries = null;
	public ArrayList cachedRecords = null;
	public ArrayList cachedValues = null;

	public boolean updatePending = false;
	public boolean syncPending = false;
	public boolean refreshPending = false;
	public boolean firstLaunch = true;

	public int requestCount = 0;
	public int retryCount = 0;
	public boolean locked = false;
	public boolean pendingLogin;
	public LocationManager locationManager = null;

	public boolean utilHelpDone = false;
	public boolean connected = false;
	public boolean highlightTime = false;
	public int notificationCount = 0;
	public boolean photoDownloaded = false;
	public boolean audioDownloaded = false;
	public boolean videoDownloaded = false;
	public boolean speedWatchOn = false;
	public boolean trackingEnabled = false;
	public boolean postsChanged = true;
	public int postCounter = 0;

	public ArrayList stops;
	public ArrayList routes;
	public ArrayList stopTimes;
	public ArrayList trips;
	public ArrayList shapes;

	/**
	 * Set in onCreate, so getInstance returns null until the Application has been created.
	 */
	private static BraroroApplication instance;

	public static BraroroApplication getInstance() {
		return instance;
	}

	public void fetchLatestPosts(Activity activity) {

		// The newest stored post time is sent as tstamp so the server can reply with only newer
		// posts; it is 0 when nothing is stored yet.
		latestPostTime = this.getLatestPostTime();
		String tstamp = String.valueOf(latestPostTime);
		String vid = this.vehicleId;

		// vehicleId is sent as v_id as it stands, so it is null when no vehicle is chosen.
		ApiRequest request = new ApiRequest("/api/rposts", activity, new String[] { "v_id", "tstamp" }, new String[] { vid, tstamp }, R.id.api_type_get_latest_posts, true);
		ApiRequestTask task = new ApiRequestTask(activity, "", false);
		task.execute(request);
	}

	@SuppressWarnings("deprecation")
	public void handleVehicleResponse(Activity activity, String jsonStr) {
		VehicleInfoResponse response = new VehicleInfoResponse(jsonStr);
		// The class name is checked before the cast, so progress is only hidden when the caller
		// really is a ChooseVehicleActivity; other activities skip this step.
		if (activity.getClass().getName().endsWith("ChooseVehicleActivity")) {
			ChooseVehicleActivity chooseVehicleActivity = (ChooseVehicleActivity) activity;
			chooseVehicleActivity.hideProgress();
			chooseVehicleActivity.isRequesting = false;
		}
		if (response.success) {
			Date insExpDate = null;
			try {
				// An empty or missing expiry is replaced by a fixed fallback date, so the parse
				// always gets a date string; if parsing still throws, insExpDate stays null and
				// the vehicle is stored anyway.
				if (response.insExpiry == null || response.insExpiry.length() == 0) {
					response.insExpiry = "1971-01-01";
				}
				insExpDate = AppUtils.parseDate(response.insExpiry);
			} catch (Exception pe) {
				pe.printStackTrace();
			}

			Date psvRegDate = null;
			try {
				if (response.psvRegDate == null || response.psvRegDate.length() == 0) {
					response.psvRegDate = "1971-01-01";
				}

				psvRegDate = AppUtils.parseDate(response.psvRegDate);
			} catch (Exception pe) {
				pe.printStackTrace();
			}

			// The row is built with id 0 and the current vehicleId, not an id from the reply.
			Vehicle v = new Vehicle(Long.valueOf(0), vehicleId, response.owner, response.driver, "", "", psvRegDate, response.rating, response.likes, response.unlikes, response.insurer, insExpDate, response.route);
			// stores the vehicle inside a database transaction
			daoSession.runInTx(new RemoveVehicleTask(this, v));

			Intent bintent = new Intent("com.braroro.andy.VEHICLE_FOUND");
			bintent.putExtra("success", true);
			bintent.putExtra("braroro_broadcast", 1);
			bintent.putExtra("is_local", "true");
			this.sendBroadcast(bintent);

		}
		else {
			// On failure the user is offered registration; the listeners receive the activity so
			// the Yes choice can act on it.
			Toast.makeText(this, response.errorMessage, Toast.LENGTH_LONG).show();
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle("Unregistered Vehicle");
			builder.setMessage("This vehicle is not registered. You can register it. Do you want to?").setCancelable(false).setPositiveButton("Yes", new RegisterVehicleClickListener(this, activity)).setNegativeButton("No", new DialogCancelListener(this));
			builder.create().show();
		}
	}

	public void refreshPosts(Activity activity, boolean forceServerSync) {
		// Remembered for handlePostsResponse, which broadcasts a failed reply only when this flag
		// is set.
		refreshRequested = forceServerSync;
		this.fetchLatestPosts(activity);

	}

	public void setVehicleId(String vehicleId) {
		this.vehicleId = vehicleId;

	}

	protected void initialize() {
		AppPrefs.loadPreferences(this);
		// userId starts as the anonymous user id loaded from preferences; handlePostResult may
		// replace it later.
		userId = AppPrefs.anonUserCookie;
		initialized = false;
	}

	public void fetchVehicleInfo(Activity activity) {
		
		// With no network the method returns at once: no request starts and no broadcast is sent.
		if(!this.isNetworkAvailable()){
			return;
		}

		String kcode = this.vehicleId;
		String ocode = this.vehicleId;
		// The same vehicleId is sent as both v_id and other_code, so the server can match it
		// either way.
		ApiRequest request = new ApiRequest("/api/vinfo", activity, new String[] { "v_id", "other_code" }, new String[] { kcode, ocode }, R.id.api_type_get_vehicle_info, true);
		ApiRequestTask task = new ApiRequestTask(activity, "Requesting Vehicle Info...", false);
		task.execute(request);
	}

	public void onRefreshDone(Activity activity, String jsonStr) {
		
	}

	/**
	 * parses the response from the server and adds relevant user posts to local
	 * db. it then calls a broadcast method to inform the activitiy about the
	 * outcome so that the activity can update its UI accordingly
	 * 
	 * @param jsonStr
	 */
	public void handlePostsResponse(String jsonStr) {

		UserPostsResponse response = new UserPostsResponse(jsonStr);
		if (response.success) {
			// glocal marks where a post came from: 0 when fetched with no vehicle chosen, 1 when
			// fetched for a vehicle. getLatestPostTime filters on glocal 1 for vehicle queries.
			int glocal;
			if (vehicleId == null) {
				glocal = 0;
			}
			else {
				glocal = 1;
			}
			int postCount = 0;
			for (postCount = 0; postCount < response.posts.size(); postCount++) {
				UserPost2 post2 = (UserPost2) response.posts.get(postCount);
				// A post with no vehicle code is filed under the current vehicleId, so the local
				// vehicle query finds it.
				if (post2.kCode == null) {
					post2.kCode = vehicleId;
				}
				UserPost up = new UserPost(Long.valueOf(post2.postId), post2.postUid, post2.kCode, Long.valueOf(post2.replyTo), post2.postType, post2.timestamp, post2.username, post2.message, Integer.valueOf(post2.sLevel), Integer.valueOf(post2.likes), Long.valueOf(post2.anonymous), post2.mediaMeta, glocal, post2.userType);

				// insertOrReplace overwrites a stored row with the same key, so posts fetched
				// twice give no duplicates.
				userPostDao.insertOrReplace(up);
			}

			Intent bintent = new Intent("com.braroro.andy.POSTS_REFRESH");
			bintent.putExtra("success", true);

			// postCount keeps the loop's final value, so it equals the number of posts received.
			if (postCount > 0) {
				bintent.putExtra("error_msg", response.errorMessage);
			}
			bintent.putExtra("braroro_broadcast", 6);
			this.sendBroadcast(bintent);

		}
		else {
			// A failed reply only reaches the screen when the refresh was asked for by
			// refreshPosts; the flag is then cleared.
			if (refreshRequested) {
				refreshRequested = false;
				Intent bintent = new Intent("com.braroro.andy.POSTS_REFRESH");
				bintent.putExtra("success", false);
				bintent.putExtra("error_msg", response.errorMessage);
				bintent.putExtra("braroro_broadcast", 6);
				this.sendBroadcast(bintent);
			}
		}
	}

	public void onPostSubmitted(Activity activity, String jsonStr) {
		this.handlePostResult(activity, jsonStr);
	}

	public boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		// Returns false when there is no active network, otherwise whether that network reports
		// itself available.
		return activeNetworkInfo == null ? false : activeNetworkInfo.isAvailable();
	}

	public long getLatestPostTime() {

		long tstamp = 0;
		List<UserPost> items;
		// With a vehicle chosen, only glocal-1 posts for it count; otherwise the newest post of
		// any kind counts. For example, stored post times 100 and 250 for the vehicle give 250.
		if (this.vehicleId != null) {
			items = userPostDao.queryBuilder().where(UserPostDao.Properties.VehicleId.eq(this.vehicleId), UserPostDao.Properties.Glocal.eq(1)).orderDesc(UserPostDao.Properties.PostTime).limit(1).list();
		}
		else {
			items = userPostDao.queryBuilder().orderDesc(UserPostDao.Properties.PostTime).limit(1).list();
		}

		if (items.size() > 0) {
			tstamp = items.get(0).getPostTime();
		}

		return tstamp;
	}

	public void onVehicleRegistered(Activity activity, String resp) {
		this.handlePostResult(activity, resp);
	}

	public void sendVehicleRefreshFailed() {

		Intent bintent = new Intent("com.braroro.andy.VEHICLE_REFRESH");
		bintent.putExtra("success", false);
		this.sendBroadcast(bintent);
	}

	public void onSendResult(Activity activity, String respJson) {
		this.handlePostResult(activity, respJson);

	}

	/**
	 * shows a toast message when the operation succeeded, it also sets the
	 * 'posted' flag to true and broadcasts the outcome so that the activity
	 * can update the UI.
	 * 
	 * @param activity
	 * @param jsonStr
	 */
	public void handlePostResult(Activity activity, String jsonStr) {
		boolean success = true;
		UserPostsResponse response = new UserPostsResponse(jsonStr);

		if (response.success) {
			Toast.makeText(this, "Posted text!", Toast.LENGTH_LONG).show();
			posted = true;
			// The anonymous id from the reply is adopted and saved only when it is positive and
			// differs from the stored one.
			if (response.anonymous > 0 && AppPrefs.anonUserCookie != response.anonymous) {
				AppPrefs.anonUserCookie = response.anonymous;
				userId = response.anonymous;
				AppPrefs.putLong(this, AppPrefs.KEY_ANON_USER_COOKIE, response.anonymous);
			}

			// After a successful post the feed is fetched again, starting from the newest local
			// post time.
			fetchLatestPosts(activity);
		}
		else {
			success = false;
		}
		// The broadcast goes out on success and on failure alike, with success telling the
		// receiver which case it was.
		Intent bintent = new Intent("com.braroro.andy.VEHICLE_REFRESH");
		bintent.putExtra("success", success);
		bintent.putExtra("error_msg", response.errorMessage);
		bintent.putExtra("braroro_broadcast", 6);
		this.sendBroadcast(bintent);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// instance is set before initialize and before the DAOs exist, so getInstance works at
		// once, but its DAO fields are still null until the lines below finish.
		instance = this;
		instance.initialize();
		// The database must be opened before the session, and the session before the DAOs taken
		// from it.
		dbHelper = new DaoMaster.DevOpenHelper(this, "braroro_db", null);
		database = dbHelper.getWritableDatabase();
		daoMaster = new DaoMaster(database);
		daoSession = daoMaster.newSession();
		userPostDao = daoSession.getUserPostDao();
		vehicleDao = daoSession.getVehicleDao();
		groupContactDao = daoSession.getGroupContactDao();
		smsGroupDao = daoSession.getSmsGroupDao();

		imageLoader = new ImageLoader(getApplicationContext());
	}

}
