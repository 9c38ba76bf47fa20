/*
 * Handles incoming GCM intents on IntentService's worker thread and applies them to the local
 * UserPost table through the shared app singleton. Type 130 deletes the matching stored post and
 * type 132 raises its like state, both returning early. Other gcm messages may vibrate under a
 * per-day count kept in AppPrefs, may confirm the user's phone, or else store a new post and show
 * a notification. Each normal return path calls GcmBroadcastReceiver.completeWakefulIntent to
 * release the wake lock held for the intent. A send-error message also produces a notification.
 */
package com.braroro.andy;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;

import com.braroro.andy.models.UserPost;
import com.braroro.andy.models.UserPostDao;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.util.Calendar;
import java.util.List;

public class GcmIntentService extends IntentService {
	private NotificationManager notificationManager;
	
	public static String logTag="BraroroGcmIntentService";
	/**
	 * Static and assigned at the start of every onHandleIntent; showNotification reads
	 * app.notificationCount, so it may only run after that assignment.
	 */
	private static BraroroApplication app;
	
	public GcmIntentService() {
		super("GcmIntentService");
	}
	
	/**
	 * A notification is posted only when the foreground task belongs to a different package. It
	 * always uses id 1, so each new one replaces the last, and notificationCount supplies the badge count.
	 */
	private void showNotification(String text){
		notificationManager = (NotificationManager) this
				.getSystemService(Context.NOTIFICATION_SERVICE);
		
		ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		
		// The first in the list of RunningTasks is always the foreground task.
		ActivityManager.RunningTaskInfo foregroundTaskInfo = am.getRunningTasks(1).get(0);
		
		String foregroundTaskPackageName = foregroundTaskInfo.topActivity
		  .getPackageName();
		
		// check if foreground
		if(!foregroundTaskPackageName.equalsIgnoreCase("com.braroro.andy")){
			// Tapping the notification opens MainActivity, and setAutoCancel removes it on tap.
			// The counter is incremented before use: a count of 0 shows 1, and the next
			// notification shows 2.
			PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
	                new Intent(this, MainActivity.class), 0);

			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
		    .setSmallIcon(R.drawable.braroro_logo_small)
		    .setContentTitle("New MyRide KE Post")
	        .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
	        .setAutoCancel(true)
	        .setContentText(text)
	        .setNumber(++app.notificationCount);
			
			mBuilder.setContentIntent(contentIntent);
			
			// notificationId allows you to update the notification later on.
			notificationManager.notify(1, mBuilder.build());
		}
	}
	
	@SuppressLint("NewApi")
	@Override
	protected void onHandleIntent(Intent intent) {
		Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        app = BraroroApplication.getInstance();
        
        // The getMessageType() intent parameter must be the intent you received
        // in your BroadcastReceiver.
        String messageType = gcm.getMessageType(intent);

        if (!extras.isEmpty()) { // has effect of unparcelling Bundle
            if ("send_error".equals(messageType)) {
            	
            	showNotification("Send error: " + extras.toString());
                
            } else if ("deleted_messages".equals(messageType)) {
            	// deleted messages are ignored
            } else if ("gcm".equals(messageType)) {
            	// If it's a regular GCM message, do some work.
            	
            	int gcm_msg_type = AppUtils.parseIntSafe(extras.getString("gcm_msg_type"));
            	
            	// Deletes only the first stored post whose PostId matches and returns early,
            	// skipping vibration, the daily count and the notification. If nothing matches, no
            	// row is deleted.
            	if(gcm_msg_type == 130){
            		long post_server_id = AppUtils.parseLongSafe(extras.getString("post_id"));
            		
            		List<UserPost> posts = 
            				app.userPostDao
							.queryBuilder()
							.where(UserPostDao.Properties.PostId.eq(post_server_id)).list();
            		
            		if(posts.size()>0 && app.userPostDao!=null){
            			app.userPostDao.delete(posts.get(0));
            		}
            		
            		GcmBroadcastReceiver.completeWakefulIntent(intent);
            		return;
            	}
            	
            	// Increments the stored like state by one (for example 1 becomes 2), then returns
            	// early in the same way as type 130.
            	if(gcm_msg_type == 132){
            		long post_server_id = AppUtils.parseLongSafe(extras.getString("post_id"));
            		
            		List<UserPost> posts = 
            				app.userPostDao
							.queryBuilder()
							.where(UserPostDao.Properties.PostId.eq(post_server_id)).list();
            		
            		if(posts.size()>0 && app.userPostDao!=null){
            			UserPost upo = posts.get(0);
            			
            			upo.setLikeState(upo.getLikeState()+1);
            			
            			app.userPostDao.update(upo);
            		}
            		
            		GcmBroadcastReceiver.completeWakefulIntent(intent);
            		return;
            	}
            	
            	// Refreshes the static AppPrefs fields from stored preferences before they are
            	// read, since another process or screen may have changed them.
            	AppPrefs.loadPreferences(app);
            	
				// The limit is checked before the day reset and the increment, so the stored count
				// is what gets compared. For example, a stored 5 on the same day vibrates and
				// becomes 6, and the next message at 6 does not vibrate.
				if(AppPrefs.dailyBuzzCount <= 5){
					Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
					v.vibrate(300);
				}
            	
            	int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
            	
            	// buzzDay holds only the day of the month. On the first message of a new day the
            	// count restarts at 0 and is then incremented to 1.
            	if(AppPrefs.buzzDay != today){
            		AppPrefs.buzzDay = today;
            		
            		AppPrefs.putInt(app, "buzz_day", AppPrefs.buzzDay);
            		
            		AppPrefs.dailyBuzzCount = 0;
            	}
            	
				++AppPrefs.dailyBuzzCount;
				
				AppPrefs.putInt(app, "daily_buzz_count", AppPrefs.dailyBuzzCount);
				
				// A phone-confirmation message sets the confirmed flag only when its phone equals
				// AppPrefs.phone. It stores no post and shows no notification.
				String phone_conf = extras.getString("phone_conf");
				if(phone_conf!=null){
					String phone = extras.getString("phone");
					if(AppPrefs.phone.equals(phone)){
						AppPrefs.putBoolean(app, "pref_key_phone_confirmed", true);
					}
					
					GcmBroadcastReceiver.completeWakefulIntent(intent);
					return;
				}
            	
            	String message = AppUtils.nullToEmpty(extras.getString("message")),
            			k_code = AppUtils.nullToEmpty(extras.getString("k_code"));
            			
            	// tstamp goes through Double.parseDouble and a cast, so a value such as "1.5E9" is
            	// truncated to a whole long, and a missing tstamp makes parseDouble throw. The
            	// other numeric fields use the safe parsers, with defaults where one is given.
            	long post_id = AppUtils.parseLongSafe(extras.getString("post_id")),
            			parent_post = AppUtils.parseLongSafe(extras.getString("reply_to")),
            			post_uid = AppUtils.parseLongSafe(extras.getString("post_uid")),
            			tstamp = (long) Double.parseDouble(extras.getString("tstamp")),
            			
            			anonymous = AppUtils.parseLongSafe(extras.getString("anonymous", "0"));
            	
            	int post_type = AppUtils.parseIntSafe(extras.getString("post_type","1")),
            			severity_level = AppUtils.parseIntSafe(extras.getString("s_level", "1")),
            			like_state = AppUtils.parseIntSafe(extras.getString("like", "1")),
            			user_type = AppUtils.parseIntSafe(extras.getString("user_type"));
            	
            	String meta = AppUtils.nullToEmpty(extras.getString("media_meta")),
            			username = AppUtils.nullToEmpty(extras.getString("username"));
            	
            	app.highlightTime = true; //set flag for highlighting time
            	
            	UserPost upo =new UserPost(post_id, post_uid, k_code, 
            			parent_post, post_type, 
            			tstamp, username, message, 
            			severity_level, like_state,
            			anonymous, meta, 0, user_type);

            	// insertOrReplace overwrites any row with the same primary key instead of failing
            	// on a repeat delivery.
            	app.userPostDao.insertOrReplace(upo);
            	
            	showNotification(k_code + ": " + message);
            }
        }
        
        // Release the wake lock provided by the WakefulBroadcastReceiver.
		GcmBroadcastReceiver.completeWakefulIntent(intent);
	}
}
