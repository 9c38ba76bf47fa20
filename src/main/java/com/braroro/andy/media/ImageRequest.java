package com.braroro.andy.media;

import android.widget.ImageView;

/**
 * A pending request to fetch a picture for a view,
 * handled when it reaches the top of the queue
 *
 */
class ImageRequest {
    final ImageLoader loader;
    public String url;
    public ImageView view;
    public boolean scale;

    public ImageRequest(ImageLoader imageLoader, String u, ImageView i, boolean sc) {
    	loader = imageLoader;
        url = u;
        view = i;
        scale = sc;
    }
}
