/*
 * Shows one vehicle's details and the posts about it, both keyed by app.vehicleId. onCreate takes
 * the vehicle code from the "k_code" extra, or a fixed code when there are no extras, builds the
 * feed list, fills the details from vehicleDao and the posts from userPostDao, then calls
 * app.fetchVehicleInfo. Between onResume and onPause two broadcast receivers are registered and
 * pollRunnable is scheduled; incoming results reload the vehicle or the feed. The feed is a list
 * of string maps that loadFeed rebuilds and RecordAdapter displays.
 */
package com.braroro.andy;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.BroadcastReceiver;
import android.content.Context;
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

public class ShareActivity extends ActionBarActivity {

    Uri uri = null;

    static String TAG = "K_MAIN";
    BraroroApplication app;
    /** Handy Handler Aliases **/
    Activity activity = this;
    Handler handler = new Handler();
    /**
     * Cleared by FeedUpdaterBroadcastReceiver once a comments broadcast arrives, whether it
     * succeeded or not.
     */
    boolean pendingRefresh = false;
    RatingBar ratingBar;
    SwipeRefreshLayout swipeContainer;
    TextView ownerTv, driverTv, insuranceTv, expDateTv, crewTv, titleTv,
            routeTv, likesTv, unlikesTv;
    ListView feedList;
    /**
     * Raw list of HashMap<String, String> rows; loadFeed clears and refills this same list, then
     * notifies the adapter built over it in initFeedList.
     */
    public ArrayList feedItems;
    ListView feedListView;
    RecordAdapter feedAdapter;
    FeedUpdaterBroadcastReceiver feedReceiver;
    VehicleFoundBroadcastReceiver vehicleReceiver;
    TableRow ownerRow, driverRow, insuranceRow, insuranceExpRow, crewRow,
            routeRow;
    ScrollView mainScrollView;
    LinearLayout feedLayout;
    /**
     * Taken from the "is_local" extra; left false when the activity starts without extras.
     */
    boolean isLocal;
    /**
     * Reset to false on every resume.
     */
    boolean itemClicked = false;

    /**
     * Reads at most one Vehicle whose KCode equals app.vehicleId; with no match nothing changes.
     * Each optional row is only made visible, never hidden, and only when its text is non-empty,
     * while likes, unlikes and rating are set for any match.
     */
    final void loadVehicle() {
        List<Vehicle> results = app.vehicleDao.queryBuilder()
                .where(VehicleDao.Properties.KCode.eq(app.vehicleId))
                .limit(1).list();

        if (results.size() > 0) {
            Vehicle foundCar = results.get(0);
            if (foundCar.getOwner() != null && foundCar.getOwner().length() > 0) {
                ownerRow.setVisibility(View.VISIBLE);
                ownerTv.setText(foundCar.getOwner());
            }
            if (foundCar.getDriver() != null && foundCar.getDriver().length() > 0) {
                driverRow.setVisibility(View.VISIBLE);
                driverTv.setText(foundCar.getDriver());
            }
            if (foundCar.getRoute() != null && foundCar.getRoute().length() > 0) {
                routeRow.setVisibility(View.VISIBLE);
                String text = foundCar.getRoute();
                // Each keyword gets a line break before it, so "From A To B Road" becomes "\nFrom
                // A \nTo B \nRoad".
                text = text.replace("From", "\nFrom");
                text = text.replace("To", "\nTo");
                text = text.replace("Road", "\nRoad");
                routeTv.setText(text);
            }
            if (foundCar.getInsurer() != null && foundCar.getInsurer().length() > 0) {
                insuranceRow.setVisibility(View.VISIBLE);
                insuranceTv.setText(foundCar.getInsurer());
                String expDate;
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                // Any exception while formatting the insurance date leaves the expiry text empty,
                // and the expiry row is still shown.
                try {
                    expDate = format.format(foundCar.getInsDate());
                } catch (Exception ex) {
                    expDate = "";
                }
                expDateTv.setText(expDate);
                insuranceExpRow.setVisibility(View.VISIBLE);
            }
            likesTv.setText(String.valueOf(foundCar.getLikes()));
            unlikesTv.setText(String.valueOf(foundCar.getUnlikes()));
            ratingBar.setRating(foundCar.getRating());
        }
    }

    /**
     * Rebuilds feedItems from local posts for the current vehicle, newest first. The list
     * is cleared first, so calling this again does not duplicate entries.
     */
    final void loadFeed() {
        feedItems.clear();
        List<UserPost> results = app.userPostDao.queryBuilder()
                .where(UserPostDao.Properties.VehicleId.eq(app.vehicleId))
                .orderDesc(UserPostDao.Properties.PostTime) // by post time
                .list();
        if (results.size() > 0) {
            for (int ii = 0; ii < results.size(); ii++) {
                UserPost foundPost = results.get(ii);
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("datestr", AppUtils.formatDate((int) foundPost.getPostTime()));
                map.put("timestr", AppUtils.timeAgo(foundPost.getPostTime()));
                map.put("ptext", foundPost.getPostText());

                /** show own posts as "me" and hide anonymous posters */
                String postername = foundPost.getUsername();
                // A post whose uid equals app.userId is labelled "me". Otherwise the
                // anonymous flag hides the username.
                if (foundPost.getUid() == app.userId)
                    postername = "me";
                else if (foundPost.getAnonymous() > 0)
                    postername = "Anonymous";
                // Every key passed to RecordAdapter in initFeedList is filled here, plus "like";
                // "sql_id" carries the post id as text.
                map.put("usr", postername);
                map.put("ptype", String.valueOf(foundPost.getPostType()));
                map.put("like", String.valueOf(foundPost.getLikeState()));
                map.put("s_level", String.valueOf(foundPost.getSeriousLevel()));
                map.put("meta", String.valueOf(foundPost.getMediaMeta()));
                map.put("sql_id", String.valueOf(foundPost.getPostId()));
                feedItems.add(map);
            }
        }
        // Called even when no posts match, so a cleared list is redrawn empty.
        feedAdapter.notifyDataSetChanged();
    }

    /**
     * Creates feedItems and feedAdapter, so it must run before any call to loadFeed.
     */
    public void initFeedList() {
        /** Setup feed item list **/
        feedItems = new ArrayList();
        feedList = (ListView) findViewById(R.id.mainFeedLv);

        /** Setup list view adapter **/
        feedAdapter = new RecordAdapter(this, feedItems, new String[] {
                "datestr", "timestr", "ptext", "ptype", "usr", "s_level",
                "meta", "sql_id"
        });
        feedList.setAdapter(feedAdapter);
        feedList.setOnItemClickListener(new ShareItemClickListener(this));
        feedList.setOnItemLongClickListener(new ShareItemLongClickListener(this));
    }

    /**
     * Posted 100 ms after each resume and removed from the handler on pause.
     */
    private Runnable pollRunnable = new PeriodicRefreshTask(this);

    private Runnable reloadRunnable = new EmptyRunnable(this);

    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feed_page);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        /** setup action bar */
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.ab_layout);
        TextView tv = (TextView) findViewById(R.id.tvTitle);
        tv.setOnClickListener(new OpenReportClickListener(this));
        app = BraroroApplication.getInstance();
        userPostDao = app.daoSession.getUserPostDao();

        mainScrollView = (ScrollView) findViewById(R.id.mainSVLayout);
        ownerTv = (TextView) findViewById(R.id.ownerTv);
        driverTv = (TextView) findViewById(R.id.driverTv);
        insuranceTv = (TextView) findViewById(R.id.insuranceTv);
        expDateTv = (TextView) findViewById(R.id.expDateTv);
        crewTv = (TextView) findViewById(R.id.crewTv);
        routeTv = (TextView) findViewById(R.id.routeTv);
        likesTv = (TextView) findViewById(R.id.likesTv);
        unlikesTv = (TextView) findViewById(R.id.unlikesTv);
        ratingBar = (RatingBar) findViewById(R.id.ratingBar);
        ownerRow = (TableRow) findViewById(R.id.ownerTr);
        driverRow = (TableRow) findViewById(R.id.driverTr);
        insuranceRow = (TableRow) findViewById(R.id.insTr);
        insuranceExpRow = (TableRow) findViewById(R.id.insExpTr);
        crewRow = (TableRow) findViewById(R.id.crewTr);
        routeRow = (TableRow) findViewById(R.id.routeTr);

        feedListView = (ListView) findViewById(R.id.mainFeedLv);        
        titleTv = (TextView) findViewById(R.id.tvTitle);
        feedLayout = (LinearLayout) findViewById(R.id.feedLayout);

        // Runs before the first loadFeed below, which needs feedItems and feedAdapter.
        initFeedList();

        /** ========= Fetch vehicle from the code ======= */
        Bundle extras = getIntent().getExtras();
        // Without extras a fixed vehicle code is used and the details are not loaded here; with
        // extras but no "k_code", vehicleId becomes null.
        if (extras == null) {
            app.vehicleId = "KAA 678A";
        } else {
            app.vehicleId = extras.getString("k_code");
            isLocal = extras.getBoolean("is_local");
            loadVehicle();
            mainScrollView.setVisibility(View.VISIBLE);
        }
        
        titleTv.setText(app.vehicleId);
        loadFeed();
        /** =========== PULL TO REFRESH ================*/

        swipeContainer = (SwipeRefreshLayout) findViewById(R.id.swipeContainer2);
        // Pull-to-refresh starts disabled; ShareScrollListener and ShareRefreshListener receive
        // this activity to drive it.
        swipeContainer.setEnabled(false);
        swipeContainer.setColorScheme(R.color.blue, R.color.green,
                R.color.orange, R.color.purple);
        swipeContainer
                .setOnRefreshListener(new ShareRefreshListener(this));
        // Watch the feed list scrolling
        feedListView
                .setOnScrollListener(new ShareScrollListener(this));

        // Runs after the local vehicle and feed are shown, so stored data appears first.
        app.fetchVehicleInfo(this);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating any menu resource.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean ret = true;
        // The refresh item is consumed without action; unknown items go to the superclass.
        if (item.getItemId() == R.id.menu_search) {
            onSearchRequested();
        } else if (item.getItemId() == R.id.action_settings) {
            Intent settingIntent = new Intent(this, SettingsActivity.class);
            startActivity(settingIntent);
        } else if (item.getItemId() == R.id.refresh) {
            // refresh is handled, nothing else to do
        } else {
            ret = super.onOptionsItemSelected(item);
        }
        return ret;
    }

    @Override
    public void onPause() {
        // Unregisters the receivers created in onResume; the two methods must stay paired, because
        // unregistering a receiver that is not registered throws IllegalArgumentException.
        unregisterReceiver(feedReceiver);
        unregisterReceiver(vehicleReceiver);
        handler.removeCallbacks(pollRunnable);
        super.onPause();
    }

    @Override
    public void onResume() {
        IntentFilter intentFilter = new IntentFilter(
                "com.braroro.andy.POSTS_REFRESH");
        // New receiver objects are created on each resume, matching the ones onPause unregisters.
        feedReceiver = new FeedUpdaterBroadcastReceiver(this);
        registerReceiver(feedReceiver, intentFilter);

        /* =========== Known vehicles Listener =============== */

        IntentFilter intentFilter2 = new IntentFilter(
                "com.braroro.andy.VEHICLE_FOUND");
        vehicleReceiver = new VehicleFoundBroadcastReceiver(this);
        registerReceiver(vehicleReceiver, intentFilter2);

        /* ======================================================================= */

        handler.postDelayed(pollRunnable, 100);
        // When app.posted is set the feed is reloaded once and the flag cleared.
        if (app.posted) {
            loadFeed();
            feedAdapter.notifyDataSetChanged();
            app.posted = false;
        }
        itemClicked = false;
        super.onResume();
    }

    /* =================== MENU EVENT HANLERS ==================== */

    public void onWritePost(View v) {
        Intent reportIntent = new Intent(this, DoReportActivity.class);
        startActivity(reportIntent);
    }
    
    UserPostDao userPostDao;

    /** Listeners for various responses to network ops **/
    public static class FeedUpdaterBroadcastReceiver extends BroadcastReceiver {
        final ShareActivity activity;

        public FeedUpdaterBroadcastReceiver(ShareActivity act) {
            activity = act;
        }

        /**
         * Only broadcast types 6 (comments) and 1 (vehicle) are acted on; a missing "success"
         * extra reads as false and goes to the failure branch.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras = intent.getExtras();
            int broadcastType = extras.getInt("braroro_broadcast");
            boolean success = extras.getBoolean("success");

            if (success == true) {
                switch (broadcastType) {
                case 6: // comments fetched
                    activity.loadFeed();
                    activity.swipeContainer.setRefreshing(false);
                    if(activity.pendingRefresh) {
                        activity.pendingRefresh = false;
                    }
                    break;
                case 1: // vehicle fetched
                    activity.loadVehicle();
                    break;
                }
            } else {
                // The download failed.
                switch (broadcastType) {
                // A failed comments fetch still stops the refresh spinner.
                case 6:
                    activity.swipeContainer.setRefreshing(false);
                    if(activity.pendingRefresh) {
                        activity.pendingRefresh = false;
                    }
                    break;
                case 1:
                    break;
                }
            }

        }

    }

    /** Listeners for various responses to network ops **/
    public static class VehicleFoundBroadcastReceiver extends BroadcastReceiver {
        final ShareActivity activity;

        public VehicleFoundBroadcastReceiver(ShareActivity act) {
            activity = act;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras = intent.getExtras();
            int broadcastType = extras.getInt("braroro_broadcast");
            boolean success = extras.getBoolean("success");

            if (success == true) {
                switch (broadcastType) {
                // A found vehicle makes the details scroll view visible before loading it, which
                // covers starts without extras where onCreate left it as it was.
                case 1: // vehicle fetched
                    activity.mainScrollView.setVisibility(View.VISIBLE);
                    activity.loadVehicle();
                    break;
                }
            }

        }

    }
}
