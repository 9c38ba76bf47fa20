/*
 * Applies a finished image load to its view when run on the UI thread. A loaded bitmap is shown
 * almost opaque and, if requested, scaled to screen width; a null result shows the loader's
 * placeholder image faded instead.
 */
package com.braroro.andy.media;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Shows a loaded bitmap on the UI thread
 * 
 */
class DisplayTask implements Runnable {
    final ImageLoader loader;
    Bitmap bitmap;
    ImageView view;
    boolean scale;

    public DisplayTask(ImageLoader imageLoader, Bitmap b, ImageView iv, boolean sc) {
        loader = imageLoader;
        bitmap = b;
        view = iv;
        scale = sc;
    }

    @Override
    public void run() {
        if(bitmap!=null) {
        	// set full alpha
            view.setAlpha(240);
            view.setImageBitmap(bitmap);
            if(scale) {
            	loader.scaleToWidth(view, bitmap);
            }
        } else {
        	// fade it
            view.setAlpha(40);
            view.setImageResource(loader.placeholderResId);
        }
    }
}
