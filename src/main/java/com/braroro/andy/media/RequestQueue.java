/*
 * Holds pending image requests on a stack shared with ImageLoader and LoaderThread; ImageLoader
 * locks the stack, removes older requests for a view, then pushes the new one.
 */
package com.braroro.andy.media;

import android.widget.ImageView;

import java.util.Stack;

/**
 * Pending image download requests
 *
 */

class RequestQueue {
    final ImageLoader loader;
	Stack stack;
	
    RequestQueue(ImageLoader imageLoader){
    	loader = imageLoader;
        stack = new Stack();
    }

    //Removes all instances of this ImageView
    public void removeRequests(ImageView view){
        for(int i=0 ; i < stack.size();) {
            if(((ImageRequest)stack.get(i)).view == view)
                stack.remove(i);
            else ++i;
        }
    }
}
