/*
 * Public fields only, with no behaviour. Unlike the global feed row's holder, it has no photo
 * view, like icon or comments container.
 */
package com.braroro.andy.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches the views of a vehicle feed row.
 */
public class RecordViewHolder {
    public TextView roughTime;
    public TextView date;
    public TextView post;
    public TextView userName;
    public ImageView videoIcon;
    public ImageView audioIcon;
    public ImageView photoIcon;
    public TextView kCode;
    public TextView meta;
}
