/*
 * Shows locally stored user posts in a list and keeps it in step with background fetches.
 * onCreateView loads preferences, opens settings on first use, and wires the adapter, swipe
 * refresh and listeners. onResume registers a receiver for the posts-refresh action and onPause
 * unregisters it, so broadcasts are handled only while resumed. loadPosts rebuilds feedItems from
 * the post DAO on resume when app.postsChanged is set, after a successful fetch broadcast, and
 * after a delete. needsPrefsRefresh and prefsOpened hold back the first-use fetch until the user
 * returns from settings.
 */
package com.braroro.andy.frags;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.braroro.andy.AppPrefs;
import com.braroro.andy.AppUtils;
import com.braroro.andy.KijichAppIntroActivity;
import com.braroro.andy.BraroroApplication;
import com.braroro.andy.R;
import com.braroro.andy.SettingActivity;
import com.braroro.andy.adapter.FeedItem;
import com.braroro.andy.adapter.PostAdapter;
import com.braroro.andy.models.UserPost;
import com.braroro.andy.models.UserPostDao;

import java.util.ArrayList;
import java.util.List;

/**
 * Main feed screen: shows stored posts newest first by post time and reloads them when a refresh
 * broadcast arrives.
 */
public class GlobalFeedFragment extends Fragment {
	
	/* Static Fields */
	static String TAG="GlobalFeedFragment";

	public static GlobalFeedFragment newInstance(){
		return new GlobalFeedFragment();
	}
	
	/* Instance Fields */
	
	Uri uri=null;
	
	BraroroApplication app;
	
	TextView reminderText;
	
	ListView feedMenuList;
	
	ActionBarActivity activity;
	
    public ArrayList<FeedItem> feedItems;
    
    PostAdapter adapter;
	
	/**
	 * Cleared by the receiver when a posts fetch (type 6) ends, whether it succeeded or failed.
	 */
	boolean refreshing = false;
	
	boolean resumed = false;
	
	SwipeRefreshLayout swipeRefresh;

	ListView feedList;
	
	UserPostDao postDao;
	
	FeedUpdaterBroadcastReceiver feedReceiver;
	
	/**
	 * Set in onCreateView on first use and cleared when onResume issues the fetch.
	 */
	boolean needsPrefsRefresh = false;
	
	// Set at the pause that opening settings brings, so the fetch waits for the resume after it.
	boolean prefsOpened = false;
	
	/* Methods*/
	
	@Override
	public void onResume(){
		Log.d(TAG,"resuming global feed fragment");
		super.onResume();
		
		//show intro screen on first use
		if(AppPrefs.firstUse){
			// onCreateView runs before onResume, so on first launch settings is started first and
			// this intro second. Saving "first_use" as false makes later launches skip both.
			Intent in = new Intent();
			in.setClass(activity,KijichAppIntroActivity.class);
			this.startActivity(in);
			AppPrefs.firstUse = false;
			AppPrefs.putBoolean(app,"first_use",false);
		}
		
		//register receiver for post refresh broadcasts
		IntentFilter mStatusIntentFilter = new IntentFilter(
				"com.braroro.andy.POSTS_REFRESH");
				
		// A fresh receiver each resume; the previous one was unregistered in onPause, so the field
		// always names the registered one.
		feedReceiver = new FeedUpdaterBroadcastReceiver(this);
		try { 
			activity.registerReceiver(feedReceiver,mStatusIntentFilter); 
		} catch (Exception e) {
		    Log.e(TAG, e.toString());
		}
		
		// Trace: first launch sets needsPrefsRefresh true and prefsOpened false, so the first
		// resume does not fetch. The pause that leaving for settings brings copies true into
		// prefsOpened. The resume on return sees both true, fetches once and clears
		// needsPrefsRefresh, so the next pause resets prefsOpened to false.
		if(needsPrefsRefresh && prefsOpened){
			needsPrefsRefresh = false;
			//need to refresh new preferences
			Log.d(TAG,"Requesting posts after preferences");
			app.fetchLatestPosts(activity);
		}
		
		// Posts are reloaded only when the application marks stored posts as changed.
		if(app.postsChanged){
			this.loadPosts();
		}
		resumed = false;
	}
	
	@Override
	public void onPause(){
		super.onPause();
		prefsOpened = needsPrefsRefresh;
		// Pairs with the registration in onResume.
		activity.unregisterReceiver(feedReceiver);
	}
		
	
	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState){
		View rootView = inflater.inflate(R.layout.global_feed,container,false);
		Log.d(TAG,"Initializing GlobalFeedFragment View");
		
		activity = (ActionBarActivity)getActivity();
		app = BraroroApplication.getInstance();
		
		// Preferences are loaded before firstUse and postAttempted are read below.
		AppPrefs.loadPreferences(app);
		
		//Show settings first time used!
		if(AppPrefs.firstUse){
			//request posts when returning from settings
			this.needsPrefsRefresh = true;
			Intent in = new Intent();
			in.setClass(activity,SettingActivity.class);
			this.startActivity(in);
		}
		
		//application reminder
		reminderText = (TextView)rootView.findViewById(R.id.postReminderTv);
		if(AppPrefs.postAttempted){
			reminderText.setVisibility(TextView.GONE);
		}
		
		app.postCounter = 0;
		postDao = app.daoSession.getUserPostDao();
		
		feedList = (ListView)rootView.findViewById(R.id.mainFeedLv);
		swipeRefresh = (SwipeRefreshLayout)rootView.findViewById(R.id.swipe_container);
		
		EditText postPicker = (EditText)rootView.findViewById(R.id.postBarEt);
		postPicker.setOnTouchListener(new GlobalFeedTouchListener(this));
		
		this.setupList(rootView);
		
		
		app.setVehicleId(null);
		
		new GlobalFeedRefreshRunnable(this);
		
		// Pull-to-refresh starts disabled.
		swipeRefresh.setEnabled(false);
		
		swipeRefresh.setColorScheme(R.color.blue,
	            R.color.green,
	            R.color.orange,
	            R.color.purple);
		
		swipeRefresh.setOnRefreshListener(new FeedSwipeRefreshListener(this));
		
		feedList.setOnScrollListener(new FeedScrollListener(this));

		return rootView;
	}

	
	/**
	 * feedItems is cleared and refilled in place because the adapter was built in setupList over
	 * this same list object, so notifyDataSetChanged shows the new rows. It must run after
	 * setupList, which creates both.
	 */
	public void loadPosts(){
		//load all posts available:
		feedItems.clear();
		
		List<UserPost> posts = app.userPostDao.queryBuilder().orderDesc(UserPostDao.Properties.PostTime).list();
		
		UserPost p;
		if(posts.size() > 0){
			for(int i = 0; i < posts.size();i++){
				p = posts.get(i);
				
				FeedItem item = new FeedItem();
				
				// formatDate gets the post time cast to int, while timeAgo gets it uncast.
				item.dateStr = AppUtils.formatDate((int)p.getPostTime());
				item.timeStr = AppUtils.timeAgo(p.getPostTime());
				item.postText = p.getPostText();
				
				String username = p.getUsername();
				
				//custom flags for username
				if(p.getUid() == app.userId){
					// A post whose uid equals userId is shown as "me"; anonymity is only
					// checked otherwise.
					username = "me";
				}else if(p.getAnonymous() > 0){
					username = "Anonymous";
				}
				
				item.vehicleId = p.getVehicleId();
				
				item.username = username;
				item.postType = p.getPostType();
				item.likeState = p.getLikeState();//1 = like
				item.seriousLevel = p.getSeriousLevel();
				item.mediaMeta = p.getMediaMeta();
				item.userType = p.getUserType();
				item.postId = p.getPostId();
				
				// Counts are set to zero, not read from the stored post.
				item.dislikeCount = 0;
				item.commentCount = 0;
				
				feedItems.add(item);
			}
		}
		
		//notify on adapter
		adapter.notifyDataSetChanged();
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item){
		// info.position indexes feedItems, because the list's adapter is built over that list.
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
		
		switch(item.getItemId()){
		case R.id.menu_post_share:
			//send intent
			String ptext = "#"+feedItems.get(info.position).vehicleId+": "+ feedItems.get(info.position).postText;
	    	Intent sendIntent = new Intent();
	    	sendIntent.setAction(Intent.ACTION_SEND);
	    	sendIntent.putExtra(Intent.EXTRA_TEXT, ptext);
	    	sendIntent.setType("text/plain");
	    	
	    	startActivity(sendIntent);
			return true;
			
		case R.id.menu_post_delete:
			//get the post
			long post_id = feedItems.get(info.position).postId;
			
			// The stored post is found by postId and the first match deleted, then loadPosts
			// rebuilds from storage so the row disappears.
			UserPost post = app.userPostDao.queryBuilder().where(UserPostDao.Properties.PostId.eq(post_id)).list().get(0);
			app.userPostDao.delete(post);
			
			this.loadPosts();
			
			return true;
			
		}	
		return super.onContextItemSelected(item);
	}
	
	public void setupList(View v){
		feedItems = new ArrayList();
		
		feedMenuList = (ListView)v.findViewById(R.id.mainFeedLv);
		adapter = new PostAdapter(activity, feedItems, new String[] {"datestr", "timestr", "ptext","ptype","usr","s_level","meta","k_code","usr_typ","sql_id"});			
		
		feedMenuList.setAdapter(adapter);
		feedMenuList.setOnItemClickListener(new FeedItemClickListener(this));

		// A long press on a row opens the menu inflated in onCreateContextMenu.
		registerForContextMenu(feedMenuList);
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu,View v,ContextMenu.ContextMenuInfo info){
		super.onCreateContextMenu(menu, v, info);
		// Only the feed list gets the post menu.
		if(v.getId()==R.id.mainFeedLv){
			MenuInflater inflater = activity.getMenuInflater();
			inflater.inflate(R.menu.post_item_menu,menu);
		}
	}

	public void onLikeClicked(View v){
		// The row position comes from the view's sql_id_tag tag, parsed as an int, and indexes
		// feedItems. The toggle maps any positive likeState to 0 and anything else to 1. Only the
		// in-memory item and the icon change; nothing is written to the DAO here.
		int position = Integer.parseInt(v.getTag(R.id.sql_id_tag).toString());
	
		FeedItem selectedItem = this.feedItems.get(position);
		
		//Change state
		if(selectedItem.likeState > 0){
			selectedItem.likeState = 0;
		}else{
			selectedItem.likeState = 1;
		}
		
		//change the favourite icon.
		if(selectedItem.likeState > 0){
			((ImageView)v).setImageResource(R.drawable.ic_favorite_black);
		}else{
			((ImageView)v).setImageResource(R.drawable.ic_favorite_border);
		}
	}

	/**
	 * Broadcast receiver that refreshes the global feed when a fetch completes.
	 * **/
	public static class FeedUpdaterBroadcastReceiver extends BroadcastReceiver{
	
		/**
		 * The receiver is a static nested class holding the fragment, so it can call loadPosts and
		 * reach the swipe layout.
		 */
		final GlobalFeedFragment fragment;
	
		public FeedUpdaterBroadcastReceiver(GlobalFeedFragment frag){
			super();
			this.fragment = frag;
		}
	
		@Override
		public void onReceive(Context context, Intent intent){
		
			Bundle b = intent.getExtras();
		
			// The call type names the request that finished: 6 is the posts fetch, and 1 is only
			// logged on failure.
			int broadcastCallType = b.getInt("braroro_broadcast");

			// A missing success extra counts as failure.
			if(b.getBoolean("success", false)){
			
				switch(broadcastCallType){
				case 6:{
					//very important part, need to refresh the adapter. Significant!
					this.fragment.loadPosts();
					// The refresh spinner is stopped on both success and failure of a type 6 call,
					// so a pull never stays spinning.
					fragment.swipeRefresh.setRefreshing(false);
					if(this.fragment.refreshing){
						this.fragment.refreshing = false;
					}
					break;
				}
				}
			}else{
			
			
				switch(broadcastCallType){
				case 1:
					Log.d(GlobalFeedFragment.TAG,"Could not get Vehicle Info!");
					break;
				case 6:
					Log.d(GlobalFeedFragment.TAG,"Could not get posts!");
					fragment.swipeRefresh.setRefreshing(false);
					if(this.fragment.refreshing){
						this.fragment.refreshing = false;
					}
					break;
				}
			
				b.getString("error_msg");
			}
		}
	}
}
