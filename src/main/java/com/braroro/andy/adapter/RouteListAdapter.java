/*
 * Shows a list of routes, one HashMap per row. Each row's name and description come from keys[0]
 * and keys[1] and are rendered as HTML into a route_list_item layout. New rows are inflated once,
 * and their two text views are cached in a RouteViewHolder set as the row's tag. Recycled rows
 * reuse that holder and only have their text replaced.
 */
package com.braroro.andy.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.braroro.andy.R;

import java.util.HashMap;
import java.util.List;

public class RouteListAdapter extends BaseAdapter {

    List items;
    public String[] keys;
    private static LayoutInflater inflater = null;

    public RouteListAdapter(Activity activity, List items, String[] keys) {
        this.items = items;
        this.keys = keys;

        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int location) {
        return location;
    }

    @Override
    public long getItemId(int id) {
        return id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        RouteViewHolder holder;
        HashMap item = null;

        // Each entry must be a HashMap, and keys needs at least two elements.
        item = (HashMap) items.get(position);

        String route = (String) item.get(keys[0]);
        String routeDesc = (String) item.get(keys[1]);


        if (convertView == null) {
            vi = inflater.inflate(R.layout.route_list_item, null);
            holder = new RouteViewHolder();

            holder.nameView = (TextView) vi.findViewById(R.id.routeNameTv);
            holder.descView = (TextView) vi.findViewById(R.id.routeDescTv);

            vi.setTag(holder);
        } else {
            holder = (RouteViewHolder) convertView.getTag();
        }

        // Both strings go through Html.fromHtml, so markup in them is rendered rather than shown
        // as tags.
        holder.nameView.setText(Html.fromHtml(route));
        holder.descView.setText(Html.fromHtml(routeDesc));

        return vi;
    }
}
