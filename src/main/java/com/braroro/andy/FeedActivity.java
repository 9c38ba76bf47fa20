/*
 * Shows one vehicle's details and the user posts stored for it, both read from local DAO tables by
 * the vehicle code kept in the shared BraroroApplication singleton. onCreate binds the views and
 * builds the list adapter over postItems. It then reads the vehicle code from the intent extras,
 * fills the screen from the local database and calls app.fetchVehicleInfo. Between onResume and
 * onPause two broadcast receivers reload the posts or the vehicle section when broadcasts arrive.
 * Two handler tasks run 100 ms after each resume. The app singleton also carries the user id, the
 * connection flags and the posted flag that these methods read.
 */
package com.braroro.andy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TableRow;
import android.widget.TextView;

import com.braroro.andy.adapter.RecordAdapter;
import com.braroro.andy.models.UserPost;
import com.braroro.andy.models.UserPostDao;
import com.braroro.andy.models.Vehicle;
import com.braroro.andy.models.VehicleDao;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FeedActivity extends ActionBarActivity {
	static String logTag = "K_MAIN";

	BraroroApplication app;

	ListView mainFeedList, feedListView;
	LinearLayout feedLayout;
	ScrollView mainScrollView;

	TextView titleView, ownerView, driverView, insuranceView,
			expDateView, crewView, routeView, likesView, unlikesView;
	RatingBar ratingBar;
	TableRow ownerRow, driverRow, insuranceRow, insExpRow, crewRow, routeRow;

	RecordAdapter feedAdapter;
	/**
	 * Raw list of HashMap<String,String> rows shared by reference with feedAdapter; loadPosts
	 * clears and refills this same instance, so assigning a new list anywhere but setupFeedList
	 * would leave the adapter showing the old one.
	 */
	public ArrayList postItems;
	FeedUpdaterBroadcastReceiver feedUpdaterReceiver;
	VehicleFoundBroadcastReceiver vehicleFoundReceiver;

	UserPostDao postDao;
	Uri uri = null;
	/**
	 * Kept because inside the anonymous Runnable below `this` is the Runnable, while
	 * AlertDialog.Builder needs the activity as its context.
	 */
	Activity activity = this;
	boolean isLocal;

	/**
	 * Created with no Looper argument while the activity is being constructed on the main thread,
	 * so every task posted through it runs on the UI thread and may touch views.
	 */
	Handler handler = new Handler();
	SwipeRefreshLayout swipeRefresh; 
	
	/**
	 * refreshPending is cleared by the feed broadcast receiver; openingReply is reset on every
	 * resume.
	 */
	boolean refreshPending = false, openingReply = false;
	
	
	/**
	 * Shows the no-connection dialog only when app.utilHelpDone is true and app.connected is
	 * false; it is posted 100 ms after every resume, so the dialog can appear again on each return
	 * to the screen.
	 */
	private Runnable delayedTask = new Runnable() {
		@Override
		public void run() {
			if(!app.utilHelpDone){
			}
			else{
				if (!app.connected) {
					new AlertDialog.Builder(activity)
							.setTitle(R.string.no_connect)
							.setMessage(R.string.no_connection_message)
							.setNeutralButton(R.string.ok_action, null).show();
				}
			}
		}// end run
	};// end task
	
	/**
	 * Posted on every resume and removed on every pause, so it runs only while the activity is in
	 * the foreground.
	 */
	private Runnable pollRunnable = new FeedRefreshTask(this);

	private Runnable secondaryTask = new Runnable() {
		@Override
		public void run() {

		}// end run
	};// end task

	/**
	 * Reads at most one Vehicle whose KCode equals app.vehicleId; when none exists the views keep
	 * whatever they showed before. Each optional row is made visible only when its field is
	 * non-null and non-empty, and nothing here hides a row again.
	 */
	void loadVehicleInfo() {
		List<Vehicle> vItems = app
				.vehicleDao
				.queryBuilder()
				.where(VehicleDao.Properties.KCode.eq(app.vehicleId)).limit(1).list();

		if (vItems.size() > 0) {
			Vehicle veh = vItems.get(0);

			if (veh.getOwner() != null && veh.getOwner().length() > 0) {
				ownerRow.setVisibility(View.VISIBLE);
				ownerView.setText(veh.getOwner());
			}
			if (veh.getDriver() != null && veh.getDriver().length() > 0) {
				driverRow.setVisibility(View.VISIBLE);
				driverView.setText(veh.getDriver());
			}
			if (veh.getRoute() != null && veh.getRoute().length() > 0) {
				routeRow.setVisibility(View.VISIBLE);
				// For example "From Town To City" becomes "\nFrom Town \nTo City", which puts each
				// part on its own line.
				String route = veh.getRoute()
						.replace("From", "\nFrom").replace("To", "\nTo")
						.replace("Road", "\nRoad");
				routeView.setText(route);
			}
			if (veh.getInsurer() != null && veh.getInsurer().length() > 0) {
				insuranceRow.setVisibility(View.VISIBLE);
				insuranceView.setText(veh.getInsurer());

				// A null insurance date makes format throw; the catch swallows it, so the expiry
				// row is still shown but with an empty date.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				String sExpDate = "";
				try {
					sExpDate = sdf.format(veh.getInsDate());
				} catch (Exception localEx) {}
				expDateView.setText(sExpDate);
				insExpRow.setVisibility(View.VISIBLE);
			}
			
			// Unlike the optional rows, the counts and the rating are written whenever a vehicle
			// row is found.
			likesView.setText(String.valueOf(veh.getLikes()));
			unlikesView.setText(String.valueOf(veh.getUnlikes()));
			ratingBar.setRating(veh.getRating());
		}
	}

	/**
	 * Rebuilds postItems from every post whose VehicleId equals app.vehicleId, newest PostTime
	 * first, one String map per post. When there are no posts the list is left empty, and the
	 * adapter is still notified so it shows the empty state.
	 */
	void loadPosts() {
		postItems.clear();
		
		List<UserPost> posts = app.userPostDao.queryBuilder()
				.where(UserPostDao.Properties.VehicleId.eq(app.vehicleId))
				.orderDesc(UserPostDao.Properties.PostTime)
				.list();

		if (posts.size() > 0) {
			for (int x = 0; x < posts.size(); x++) {
				UserPost upo = posts.get(x);

				HashMap<String, String> hm = new HashMap<String, String>();

				// PostTime is narrowed to int for formatDate, while timeAgo gets the full long
				// value.
				hm.put("datestr",  AppUtils.formatDate((int)upo.getPostTime()));
				hm.put("timestr", AppUtils.timeAgo(upo.getPostTime()));
				hm.put("ptext", upo.getPostText());
				
				String username = upo.getUsername();
				// A post counts as the user's own when its uid equals app.userId; that check
				// wins over the anonymous flag.
				if(upo.getUid() == app.userId) username = "me";
				else if(upo.getAnonymous() > 0) username = "Anonymous";
				
				hm.put("usr", username);
				
				// Every value is stored as a String because the row maps are String to String;
				// "like" is stored even though it is not among the keys handed to the adapter in
				// setupFeedList.
				hm.put("ptype", String.valueOf(upo.getPostType()));
				hm.put("like", String.valueOf(upo.getLikeState()));
				hm.put("s_level", String.valueOf(upo.getSeriousLevel()));
				hm.put("meta", String.valueOf(upo.getMediaMeta()));
				hm.put("sql_id", String.valueOf(upo.getPostId()));

				postItems.add(hm);
			}// end loop
		}// endif posts>0

		feedAdapter.notifyDataSetChanged();
	}// end method

	/**
	 * Must run before loadPosts, because it creates postItems and feedAdapter. The from array
	 * names the map keys the adapter is given, so the keys used in loadPosts must match it.
	 */
	public void setupFeedList() {
		postItems = new ArrayList();

		// mainFeedList is looked up with the same id in onCreate, so both fields refer to this one
		// ListView.
		feedListView = (ListView) findViewById(R.id.mainFeedLv);

		String[] from = new String[] { "datestr", "timestr", "ptext", "ptype", "usr", "s_level", "meta", "sql_id" };

		feedAdapter = new RecordAdapter(this, postItems, from);

		feedListView.setAdapter(feedAdapter);

		feedListView.setOnItemClickListener(new FeedItemClickListener(this));
		feedListView
				.setOnItemLongClickListener(new FeedItemLongClickListener(this));
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.feed_page);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);

		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		getSupportActionBar().setCustomView(R.layout.ab_layout);

		((TextView) findViewById(R.id.tvTitle))
				.setOnClickListener(new FeedOpenReportClickListener(this));

		// The singleton has to be fetched here, before setupFeedList, loadPosts and
		// loadVehicleInfo read app.vehicleId and the DAOs.
		app = BraroroApplication.getInstance();

		postDao = app.daoSession.getUserPostDao();
	
		mainScrollView = (ScrollView) findViewById(R.id.mainSVLayout);

		ownerView = (TextView) findViewById(R.id.ownerTv);
		driverView = (TextView) findViewById(R.id.driverTv);
		insuranceView = (TextView) findViewById(R.id.insuranceTv);
		expDateView = (TextView) findViewById(R.id.expDateTv);
		crewView = (TextView) findViewById(R.id.crewTv);
		routeView = (TextView) findViewById(R.id.routeTv);
		likesView = (TextView) findViewById(R.id.likesTv);
		unlikesView = (TextView) findViewById(R.id.unlikesTv);

		ratingBar = (RatingBar) findViewById(R.id.ratingBar);

		ownerRow = (TableRow) findViewById(R.id.ownerTr);
		driverRow = (TableRow) findViewById(R.id.driverTr);
		insuranceRow = (TableRow) findViewById(R.id.insTr);
		insExpRow = (TableRow) findViewById(R.id.insExpTr);
		crewRow = (TableRow) findViewById(R.id.crewTr);
		routeRow = (TableRow) findViewById(R.id.routeTr);

		mainFeedList = (ListView) findViewById(R.id.mainFeedLv);
		titleView = (TextView) findViewById(R.id.tvTitle);

		feedLayout = (LinearLayout) findViewById(R.id.feedLayout);

		// Placed before the extras are handled, so the adapter exists when loadPosts runs below.
		setupFeedList();

		// With no extras a fixed default vehicle code is used, and the vehicle section is neither
		// loaded nor made visible here. With extras, k_code and is_local are read and the local
		// vehicle row fills the section before it is shown. A missing k_code leaves app.vehicleId
		// null.
		Bundle params = getIntent().getExtras();
		if (params == null) app.vehicleId = "KAA 678A";
		else {
			app.vehicleId = params.getString("k_code");
			isLocal = params.getBoolean("is_local");
			
			loadVehicleInfo();
			
			mainScrollView.setVisibility(View.VISIBLE);
		}

		titleView.setText(app.vehicleId);

		loadPosts();

		// Pull-to-refresh starts disabled; only the listeners attached below can change that or
		// start a refresh.
		swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipeContainer2);
	    swipeRefresh.setEnabled(false);
		
	    swipeRefresh.setColorScheme(R.color.blue, 
                R.color.green,
                R.color.orange, 
                R.color.purple);
		
	    swipeRefresh.setOnRefreshListener(new FeedSwipeRefreshListener(this));
		
		mainFeedList.setOnScrollListener(new FeedScrollListener(this));
		
		// Local data is already on screen before this call, so the page shows stored content
		// first.
		app.fetchVehicleInfo(this);

	}// end create

	/**
	 * Returns true without inflating any menu resource.
	 */
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	/**
	 * Search and settings are handled here, the refresh item is consumed with no action and
	 * bResult stays true, and every other item goes to the superclass.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean bResult = true;
		if (item.getItemId() == R.id.menu_search) onSearchRequested();
		else if (item.getItemId() == R.id.action_settings) startActivity(new Intent(
				this, SettingsActivity.class));
		else if (item.getItemId() != R.id.refresh) {
			bResult = super.onOptionsItemSelected(item);
		}
		return bResult;
	}


	/**
	 * The receivers registered in onResume are unregistered here, so the feed and vehicle views
	 * are never updated while paused. The refresh task is also stopped.
	 */
	public void onPause() {
		unregisterReceiver(this.feedUpdaterReceiver);
		unregisterReceiver(this.vehicleFoundReceiver);
		handler.removeCallbacks(delayedTask);
		handler.removeCallbacks(pollRunnable);

		super.onPause();
	}

	/**
	 * New receiver instances are registered on every resume, and onPause unregisters those same
	 * instances. Keeping the two methods paired matters, because unregistering a receiver that is
	 * not registered throws IllegalArgumentException.
	 */
	public void onResume() {
		IntentFilter feedFilter = new IntentFilter("com.braroro.andy.POSTS_REFRESH");

		this.feedUpdaterReceiver = new FeedUpdaterBroadcastReceiver(this);

		registerReceiver(this.feedUpdaterReceiver, feedFilter);

		IntentFilter vehFilter = new IntentFilter("com.braroro.andy.VEHICLE_FOUND");

		this.vehicleFoundReceiver = new VehicleFoundBroadcastReceiver(this);

		registerReceiver(this.vehicleFoundReceiver, vehFilter);

		handler.postDelayed(delayedTask, 100L);
		handler.postDelayed(pollRunnable, 100L);
		
		// app.posted lets another screen ask for a single reload on return; it is cleared after
		// reloading, so the next resume does not reload again.
		if(app.posted == true) {
			loadPosts();
			feedAdapter.notifyDataSetChanged();
			app.posted = false;
		}
		
		// Reset on every resume, as the field's own comment states.
		openingReply = false;
		
		super.onResume();
	}

	public void onWritePost(View view) {
		startActivity(new Intent(this, DoReportActivity.class));
	}

	/**
	 * Static nested class that holds an explicit activity reference instead of an implicit outer
	 * one; it only receives broadcasts between onResume and onPause.
	 */
	public static class FeedUpdaterBroadcastReceiver
		extends BroadcastReceiver {

		final FeedActivity activity;

		public FeedUpdaterBroadcastReceiver(FeedActivity activity) {
			this.activity = activity;
		}

		/**
		 * Expects extras carrying an int "braroro_broadcast" and a boolean "success"; an intent
		 * without extras throws NullPointerException at getInt. On success, type 6 reloads posts
		 * and type 1 reloads vehicle info. On failure, type 6 still stops the spinner and clears
		 * refreshPending so the refresh state does not stay stuck. Other types are ignored.
		 */
		public void onReceive(Context context, Intent intent) {
			Bundle bundleFromServer = intent.getExtras();
			int msgType = bundleFromServer.getInt("braroro_broadcast");
			boolean successBool = bundleFromServer.getBoolean("success");

			if (successBool) 
			{
				switch (msgType) 
				{
				case 6:
					activity.loadPosts();
			
					activity.swipeRefresh.setRefreshing(false);
				
					if(activity.refreshPending){
						activity.refreshPending = false;
					}
					break;
				case 1:
					activity.loadVehicleInfo();

					break;
				}
			}
			else 
			{
				String broadcast_error;

				switch (msgType) 
				{
				case 6:
					activity.swipeRefresh.setRefreshing(false);
				
					if(activity.refreshPending){
						activity.refreshPending = false;
					}
					break;
				case 1:
					broadcast_error = bundleFromServer
						.getString("error_msg");

					break;
				}

				broadcast_error = bundleFromServer
						.getString("error_msg");
			}
		}
	}// end class

	/**
	 * Acts only on a successful type 1 broadcast. It first reveals the vehicle section, which
	 * onCreate leaves as the layout sets it when opened without extras, and then fills it from the
	 * local database.
	 */
	public static class VehicleFoundBroadcastReceiver
		extends BroadcastReceiver {
	
		final FeedActivity activity;
	
		public VehicleFoundBroadcastReceiver(FeedActivity activity) {
			this.activity = activity;
		}
	
		public void onReceive(Context context, Intent intent) {
			Bundle bundleFromServer = intent.getExtras();
			int msgType = bundleFromServer.getInt("braroro_broadcast");
			boolean successBool = bundleFromServer.getBoolean("success");

			if (successBool) 
			{
				switch (msgType) 
				{
				case 1:
					activity.mainScrollView.setVisibility(View.VISIBLE);
				
					activity.loadVehicleInfo();
					break;
				}// end switch
			}
		}// end receive
	}// end class
}// end activity class
