package com.braroro.andy.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.braroro.andy.AppUtils;
import com.braroro.andy.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class ImageLoader{
    String logTag = "ImageLoader";

	Context context;
    // Shared by the UI and the loader thread; keeps the 20 most recently shown bitmaps.
    Map cache = Collections.synchronizedMap(new LinkedHashMap(16, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry eldest) {
            return size() > 20;
        }
    });

    private File cacheDir;
    final int placeholderResId = R.drawable.braroro_large_logo;
    
    RequestQueue requestQueue = new RequestQueue(this);
    LoaderThread loaderThread = new LoaderThread(this);

    public ImageLoader(Context c) {
    	context = c;
        //Make the background thread low priority. This way it will not affect the UI performance
        loaderThread.setPriority(Thread.NORM_PRIORITY-1);

        //Find the dir to save cached images
        if(android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED))
            cacheDir = new File(android.os.Environment.getExternalStorageDirectory(),"LazyList");
        else
            cacheDir = context.getCacheDir();
        if(!cacheDir.exists())
            cacheDir.mkdirs();
    }

    private Bitmap decodeFile(File file){
        // decode the cached file, null if it is missing
        		Bitmap bitmap = null;
    	try {
            BitmapFactory.Options o = new BitmapFactory.Options();
            FileInputStream stream = new FileInputStream(file);
            try {
                bitmap = BitmapFactory.decodeStream(stream, null, o);
            } finally {
                stream.close();
            }
		} catch (IOException e) {
		}
		return bitmap;
    }

    
    /**
     * Loads a bitmap from the specified url
     * 
     * @param url
     *            The location of the bitmap asset
     * @return The bitmap, or null if it couldn't be loaded
     */
    Bitmap loadBitmap(String url)  {
        Bitmap bitmap = null;

        String filename = String.valueOf(url.hashCode());
        File f = new File(cacheDir, filename);

        bitmap = decodeFile(f);
        if (bitmap == null) {
            InputStream is = null;
            OutputStream os = null;
			try {
				is = new URL(url).openStream();
	            os = new FileOutputStream(f);
	            AppUtils.copyStream(is, os);
	            os.close();
	            bitmap = decodeFile(f);
			} catch (Exception e) {
				e.printStackTrace();
				bitmap = null;
			} finally {
				try {
					if(is != null) is.close();
					if(os != null) os.close();
				} catch (IOException e) {
				}
			}
        }

        return bitmap;
    }

    
    
    private void enqueue(String url, ImageView targetView, boolean doScale) {
        ImageRequest request = new ImageRequest(this, url, targetView, doScale);
        synchronized (requestQueue.stack) {
            requestQueue.removeRequests(targetView);
            requestQueue.stack.push(request);
            requestQueue.stack.notifyAll();
        }

        // start thread if it's not started yet
        if (loaderThread.getState() == Thread.State.NEW)
            loaderThread.start();
    }
    
    public void stop() {
		loaderThread.interrupt();
	}

    void scaleToWidth(ImageView imageView, Bitmap bitmap) {
		int targetWidth = context.getResources().getDisplayMetrics().widthPixels;
        float scaleRatio = (float)targetWidth / (float)bitmap.getWidth();
        imageView.getLayoutParams().width = targetWidth;
        imageView.getLayoutParams().height = (int)((float)bitmap.getHeight() * scaleRatio);
        bitmap = Bitmap.createScaledBitmap(bitmap, 
        		targetWidth, (int)((float)bitmap.getHeight() * scaleRatio), false);
	}
    
	/**
     * Download the specified image from the Internet and binds it to the provided
     * ImageView. The binding is immediate if the image is found in the cache
     * and will be done asynchronously otherwise. A null bitmap will be associated
     * to the ImageView if an error occurs.
     * 
     * @param url The URL of the image to download.
     * @param imageView The ImageView to bind the downloaded image to.
     */
    public void display(String url, ImageView imageView) {
		if (cache != null && cache.containsKey(url)) {
	        imageView.setAlpha(255);
			imageView.setImageBitmap((Bitmap) cache.get(url));
		} else {
			enqueue(url, imageView, false);
	        imageView.setAlpha(40);
			imageView.setImageResource(placeholderResId);
		}
    }

    /**
     * Download the specified image from the Internet and binds it to the provided
     * ImageView. The binding is immediate if the image is found in the cache
     * and will be done asynchronously otherwise. A null bitmap will be associated
     * to the ImageView if an error occurs. This one scales the image to the width
     * of the device.
     * 
     * @param url The URL of the image to download.
     * @param imageView The ImageView to bind the downloaded image to.
     */
    public void displayAndScale(String url, ImageView imageView) {
		if (cache != null && cache.containsKey(url)) {
	        imageView.setAlpha(255);
			Bitmap bitmap = (Bitmap) cache.get(url);
			if(bitmap != null) {
				imageView.setImageBitmap(bitmap);
				scaleToWidth(imageView, bitmap);
			}
		} else {
			enqueue(url, imageView, true);
	        imageView.setAlpha(40);
			imageView.setImageResource(placeholderResId);
		}
    }

    /**
     * Empties the memory cache and deletes the downloaded files in the cache dir.
     */
    public void clearCache() {
        cache.clear();
        File[] files = cacheDir.listFiles();
        if (files != null)
            for (File f : files)
                f.delete();
    }
    
}
