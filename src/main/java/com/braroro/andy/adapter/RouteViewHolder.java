/*
 * Caches a route row's name and description views for reuse.
 */
package com.braroro.andy.adapter;

import android.widget.TextView;

public class RouteViewHolder {
    public TextView nameView;
    public TextView descView;
}
