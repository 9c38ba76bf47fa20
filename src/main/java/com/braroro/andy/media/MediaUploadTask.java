/*
 * Uploads one media file to the server as a multipart POST while a horizontal dialog shows the
 * bytes sent. doInBackground delegates to upload, which copies the first params entry into fields
 * and calls uploadFile; onProgressUpdate and onPostExecute delegate to updateProgress and
 * handleResult. uploadFile resolves the path, sends post_id and post_size text parts followed by
 * the file bytes, and returns the server's HTTP response message, or null on any exception. On
 * success, handleResult clears the application's attached flag for each media kind named in the
 * type and flips that kind's bit in mediaFlags.
 */
package com.braroro.andy.media;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.braroro.andy.BraroroApplication;
import com.braroro.andy.R;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class MediaUploadTask extends AsyncTask<MediaUploadParams, Void, Boolean>{

	Activity activity;
    String filePath, type, postId;
    int mediaFlags;
    public ProgressDialog progressDialog;
    /**
     * bytesSent grows on the background thread and is read on the UI thread by updateProgress;
     * totalBytes becomes the dialog's maximum.
     */
    long bytesSent = 0, totalBytes = 0;
    /**
     * Written as the post_id form part; upload sets it from postId.
     */
    String postIdText = "";
    BraroroApplication app = BraroroApplication.getInstance();

    public MediaUploadTask(Activity act) {
    	activity = act;
    }
    
    /**
     * Only the first params entry is used.
     */
    protected Boolean upload(MediaUploadParams... params) {
        activity = params[0].activity;
        filePath = params[0].filePath;
        type = params[0].type;
        postId = params[0].postId;
        mediaFlags = params[0].flags;
        postIdText = postId;
    	
        String response = uploadFile(type, filePath);
        // Success means uploadFile returned a non-empty response message; the response body does
        // not affect the result.
        return response != null && response.length() > 0;
    }

    /**
     * Needs the dialog from onPreExecute. Each contains check runs on its own, so a type naming
     * two kinds clears both flags.
     */
    protected void handleResult(Boolean result) {
        progressDialog.dismiss();
        if(result) {
        	try {
         if(type.contains("photo")) {
 		app.photoAttached = false;
 		// XOR flips bit 2; for example, flags 6 become 4.
 		mediaFlags ^= 2;
 		} // photo upload complete
         
        if(type.contains("audio")) {
         	app.audioAttached = false;
         	mediaFlags ^= 4;
         } // audio upload complete
        
        if(type.contains("video")) {
         	app.videoAttached = false;
        	mediaFlags ^= 8;
        } // video upload complete
        
		} catch (Exception e) {
			// An exception while updating state shows the same toast as a failed upload.
			Toast.makeText(activity, 
	                activity.getString(R.string.image_exception_message),
	                Toast.LENGTH_LONG).show();
		}
        } else {
        	Toast.makeText(activity, activity.getString(R.string.image_exception_message), Toast.LENGTH_LONG).show();
        }
    }

    String uploadFile(String type, String filePath) {
        String socketResponse = null;
        FileInputStream fileInputStream = null;
        DataOutputStream outputStream = null;
        try {
                // init
                String serverURL = activity.getString(R.string.server_url) + "/content/upload_" + type + ".php";
                // Names of the app's own files are relative to external storage; a picked or captured
                // video arrives as an absolute path.
                String externalMountName = filePath.startsWith("/") ? filePath : Environment.getExternalStorageDirectory() + "/" + filePath;
                // Each part opens with "--*****" plus CRLF, and the body ends with "--*****--" at
                // the close.
                String lineEnd = "\r\n";
                String twoHyphens = "--";
                String boundary =  "*****";
                String formdata_buffer = null;
                String disposition_buffer = null;
                // The file is sent in chunks of at most 10240 bytes.
                int bytesAvailable, maxBufferSize = 1024 * 10, postIdLength = 0;
                byte[] buffer;

                // open target file
                File targetFile = new File(externalMountName);
                // The file length becomes the dialog maximum, cast to int.
                totalBytes = targetFile.length();
                progressDialog.setMax((int) totalBytes);
                fileInputStream = new FileInputStream(targetFile);
                URL theUrl = new URL(serverURL);

                // open HTTP connection to server
                HttpURLConnection urlConnection = (HttpURLConnection)theUrl.openConnection();
                urlConnection.setDoInput(true);
                urlConnection.setDoOutput(true);
                urlConnection.setUseCaches(false);
                urlConnection.setRequestMethod("POST");
                urlConnection.setRequestProperty("Connection", "Keep-Alive");
                // This boundary must match the delimiter lines written into the body below.
                urlConnection.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);

                // open ouput stream
                outputStream = new DataOutputStream(urlConnection.getOutputStream());

                // post_id part
                outputStream.writeBytes(twoHyphens + boundary + lineEnd);
                // The post_id part's Content-Length is the character count of the id text.
                postIdLength = postIdText.length();

                disposition_buffer = "Content-Disposition: form-data; name=\"post_id\"" + lineEnd;
                formdata_buffer = "Content-Type: text/plain;charset=UTF-8" + lineEnd;
                formdata_buffer += "Content-Length: " + postIdLength + lineEnd + lineEnd;

                outputStream.writeBytes(disposition_buffer);
                outputStream.writeBytes(formdata_buffer);
                outputStream.writeBytes(postIdText + lineEnd);

                // post_size part
                int post_size = fileInputStream.available();
                // post_size is the byte count available before reading; its Content-Length is the
                // digit count, for example 5 for 20480.
                outputStream.writeBytes(twoHyphens + boundary + lineEnd);
                disposition_buffer = "Content-Disposition: form-data; name=\"post_size\"" + lineEnd;
                formdata_buffer = "Content-Type: text/plain;charset=UTF-8" + lineEnd;
                formdata_buffer += "Content-Length: " + String.valueOf(post_size).length() + lineEnd + lineEnd;

                outputStream.writeBytes(disposition_buffer);
                outputStream.writeBytes(formdata_buffer);
                outputStream.writeBytes(String.valueOf(post_size) + lineEnd);

                //send file
                outputStream.writeBytes(twoHyphens + boundary + lineEnd);
                // The filename field carries filePath as given, not the resolved absolute path.
                outputStream.writeBytes("Content-Disposition: form-data; name=\"UploadFile\";filename=\"" + filePath +"\"" + lineEnd);
                outputStream.writeBytes(lineEnd);

                // create a buffer of max size
                bytesAvailable = fileInputStream.available();
                // Chunk size is the smaller of the remaining bytes and 10240; for example, a
                // 25000-byte file reads 10240, 10240, then 4520, and the next read of 0 bytes ends
                // the loop.
                int bufferSize = Math.min(bytesAvailable, maxBufferSize);
                buffer = new byte[bufferSize];

                // read file and write it into form from buffer
                int bytesRead = fileInputStream.read(buffer, 0, bufferSize);
                while(bytesRead > 0) {
                        outputStream.write(buffer, 0, bufferSize);
                        // Each publishProgress call makes onProgressUpdate run updateProgress on
                        // the UI thread with the new bytesSent.
                        bytesSent += bytesRead;
                        bytesAvailable = fileInputStream.available();
                        bufferSize = Math.min(bytesAvailable, maxBufferSize);
                        bytesRead = fileInputStream.read(buffer, 0, bufferSize);
                        publishProgress();

                }

                // complete form
                outputStream.writeBytes(lineEnd);
                // The closing delimiter adds two trailing hyphens after the boundary.
                outputStream.writeBytes(twoHyphens + boundary + twoHyphens + lineEnd);

                // get response
                int serverResponseCode = urlConnection.getResponseCode();
                // getResponseCode completes the request; the status line's reason text becomes the
                // value this method returns.
                String serverResponseMessage = urlConnection.getResponseMessage();

                // clean up
                socketResponse = serverResponseMessage;
                fileInputStream.close();
                outputStream.flush();

                // read the response
                InputStream is = urlConnection.getInputStream();
                int ch;
                StringBuffer b =new StringBuffer();
                // The body is read one byte at a time and only printed to standard output; it is
                // not returned.
                while( ( ch = is.read() ) != -1 ){
                    b.append( (char)ch );
               }
                String s=b.toString();
                System.out.println("response string is: " +s);

                // close connection
                outputStream.close();
        } catch (Exception e){
                // Any failure here returns null, so handleResult shows the error toast.
                Log.e("MediaUploadTask", "uploadFile: " + e.toString());
                socketResponse = null;
        } finally {
                try {
                        if (fileInputStream != null) fileInputStream.close();
                        if (outputStream != null) outputStream.close();
                } catch (IOException e) {
                }
        }
        return socketResponse;
    }
    
    
    @Override
    protected void onPreExecute() {
        // Created on the UI thread before doInBackground starts, because uploadFile calls setMax
        // on it.
        progressDialog = new ProgressDialog(activity);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMessage("Uploading rich media...");
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }
    

    protected void updateProgress(Void... values) {
        // Progress is bytesSent cast to int, measured against the totalBytes maximum.
        progressDialog.setProgress((int)bytesSent);
    }
    
	@Override
	protected Boolean doInBackground(MediaUploadParams... params) {
		// Runs on the background thread; the result passes to onPostExecute and then to
		// handleResult.
		return upload(params);
	}

	protected void onPostExecute(Boolean result) {
		handleResult(result);
	}
	
	protected void onProgressUpdate(Void... values) {
		updateProgress(values);
	}
	
}
