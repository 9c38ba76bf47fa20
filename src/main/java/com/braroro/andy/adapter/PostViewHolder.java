/*
 * Plain holder with public fields and no logic: whoever builds a feed row assigns each child view
 * once, then reads them back when the row is reused instead of searching the layout again.
 */
package com.braroro.andy.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Caches the views of a global feed row.
 */
public class PostViewHolder {
    public TextView roughTime;
    public TextView date;
    public TextView post;
    public TextView userName;
    public ImageView videoIcon;
    public ImageView audioIcon;
    public ImageView photoIcon;
    /**
     * A separate view from photoIcon, which only marks that the post has a photo.
     */
    public ImageView photo;
    public TextView kCode;
    public TextView meta;
    public ImageView likeIcon;
    public LinearLayout comments;
}
