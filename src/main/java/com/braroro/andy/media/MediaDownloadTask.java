/*
 * Downloads one media file in the background to external storage as dld_media_<type><extension>,
 * showing percent progress in a shared dialog. onPreExecute opens the dialog, doInBackground skips
 * the network when the application already marks that type as downloaded, and onPostExecute
 * records the saved path and downloaded flag on the application object, then calls the activity's
 * matching ready callback. The type codes 2, 4 and 8 select photo (.jpg), audio (.mp3) and video
 * (.mp4). The dialog and application instance are static fields in SharedState.
 */
package com.braroro.andy.media;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import com.braroro.andy.DoReportActivity;
import com.braroro.andy.BraroroApplication;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class MediaDownloadTask extends AsyncTask<
				MediaDownloadParams, Integer, String>  {

	  	Activity activity;
	  	int mediaType;
	  	String savedPath;
	  	String extension;
	  	String logTag = "DownloadAndPlaySpec";
	     
	  	public MediaDownloadTask(Activity act, int type) {
	  		activity = act;
	  		mediaType = type;
	  		SharedState.app = BraroroApplication.getInstance();
	  	}
	  	
		@Override
		protected String doInBackground(MediaDownloadParams... params) {
			// The first params entry replaces the fields set by the constructor, so it decides the
			// activity, type and URL; any later entries are ignored.
			activity = params[0].activity;
			savedPath = params[0].path;
			mediaType = params[0].mediaType;
			SharedState.app = BraroroApplication.getInstance();
			
			String returnMessage = null;
			// Any other type code leaves extension and returnMessage null, so the path ends in
			// "null" and the download still runs.
			switch(mediaType) {
			case 2:
				extension = ".jpg";
				if(SharedState.app.photoDownloaded) returnMessage = "ok";
				break;
			case 4:
				extension = ".mp3";
				if(SharedState.app.audioDownloaded) returnMessage = "ok";
				break;
			case 8:
				extension = ".mp4";
				if(SharedState.app.videoDownloaded) returnMessage = "ok";
				break;
			}
			// Built before the early return so onPostExecute can store the path even when nothing
			// is fetched; for example, type 4 gives <external storage>/dld_media_4.mp3.
			savedPath = Environment.getExternalStorageDirectory() + "/dld_media_" +
					mediaType + extension;
			if(returnMessage != null) return returnMessage;

		    InputStream input = null;
		    OutputStream output = null;
		    try {
		        URL url = new URL(params[0].url);
		        URLConnection connection = url.openConnection();
		        // This connection is only used to read the content length; the bytes come from a
		        // second stream opened by url.openStream().
		        connection.connect();
		        // this will be useful so that you can show a typical 0-100% progress bar
		        int fileLength = connection.getContentLength();

		        // download the file
		        input = new BufferedInputStream(url.openStream());
		        output = new FileOutputStream(savedPath);

		        byte data[] = new byte[1024];
		        long total = 0;
		        int count;
		        // Progress is total bytes times 100 over the reported length; for example, 51200
		        // of 204800 bytes publishes 25.
		        while ((count = input.read(data)) != -1) {
		            total += count;
		            // publishing the progress....
		            publishProgress((int) (total * 100 / fileLength));
		            output.write(data, 0, count);
		        }
		        output.flush();
		        output.close();
		        input.close();
		        // "ok" is set only after the whole copy; any exception leaves null, which
		        // onPostExecute treats as failure.
		        returnMessage = "ok";
		    } catch (Exception e) {
		    	Log.d(logTag, "doInBackground: " + e.toString());
		    } finally {
		    	try {
		    		if(output != null) output.close();
		    		if(input != null) input.close();
		    	} catch (IOException e) {
		    	}
		    }
			
			return returnMessage;
		}
 
		@Override
		protected void onProgressUpdate(Integer... values) {
		    super.onProgressUpdate(values);
		    // setting progress percentage
		    SharedState.progressDialog.setProgress(values[0]);
		}

		@Override
		 protected void onPostExecute(String result) {
			// The dialog is dismissed on both success and failure before any state is updated.
			SharedState.progressDialog.dismiss();
		    if(result != null) {
			// The activity must be a DoReportActivity, because each case casts it to call the
			// ready callback.
			switch(mediaType) {
				case 2:
					SharedState.app.downloadedPhotoPath = savedPath;
					SharedState.app.photoDownloaded = true;
					((DoReportActivity) activity).onPhotoReady(activity, true);
					break;
				case 4:
					SharedState.app.audioDownloaded = true;
					SharedState.app.downloadedAudioPath = savedPath;
					((DoReportActivity) activity).onAudioReady(activity, true);
					break;
				case 8:
					SharedState.app.videoDownloaded = true;
					SharedState.app.downloadedVideoPath = savedPath;
					((DoReportActivity) activity).onVideoReady(activity, true);
					break;
			}
		    }
		    else {
		        Log.d(logTag, "No success here");
		    }
		 }
		
		@Override
	    protected void onPreExecute() {
	        super.onPreExecute();
	        String descriptor = "";
			switch(mediaType) {
			case 2:
				descriptor = "Photo";
				break;
			case 4:
				descriptor = "Audio";
				break;
			case 8:
				descriptor = "Video";
				break;
			}
			// The dialog is indeterminate and cancelable; onProgressUpdate sets its progress
			// through the shared field.
			SharedState.progressDialog =  ProgressDialog.show(activity, 
					"Please Wait", "Downloading " + descriptor + "...", true, true);
		}
}
