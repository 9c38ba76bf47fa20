package com.braroro.andy.media;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Log;

/**
 * Background downloading thread
 *
 */
class LoaderThread extends Thread {
    final ImageLoader loader;

    LoaderThread(ImageLoader imageLoader) {
    	loader = imageLoader;
    }

    @Override
    public void run() {
        try {
            while(true) {
                //thread waits until there are images in the
                //queue to be loaded
                synchronized(loader.requestQueue.stack) {
                    if(loader.requestQueue.stack.size() == 0)
                        loader.requestQueue.stack.wait();
                }
                if(loader.requestQueue.stack.size() != 0) {
                    ImageRequest imageRequest = null;
                    synchronized(loader.requestQueue.stack) {
                        imageRequest = (ImageRequest) loader.requestQueue.stack.pop();
                    }
                    //Load the image from the cache or the Internet
                    Bitmap bitmap = loader.loadBitmap(imageRequest.url);
                    loader.cache.put(imageRequest.url, bitmap);
                    Object tag = imageRequest.view.getTag();

                    //Should be the same URL.
                    //If not, the view must be used by another task
                    if(tag != null && ((String)tag).equals(imageRequest.url)) {
                        DisplayTask bmpDisplayer =
                            new DisplayTask(loader, bitmap, imageRequest.view, imageRequest.scale);
                        Activity a = (Activity)imageRequest.view.getContext();
                        a.runOnUiThread(bmpDisplayer);
                    } else {
                        Log.d(loader.logTag,"Bitmap was not displayed");
                    }
                }
                if(Thread.interrupted())
                    break;
            }
        } catch (InterruptedException e) {}
    }
}
