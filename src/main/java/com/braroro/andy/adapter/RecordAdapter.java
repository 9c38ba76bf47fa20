/*
 * Fills post_item rows from a list of HashMaps whose values are looked up through the keys array,
 * reusing views through a RecordViewHolder kept as each row's tag. keys 0 to 6 select date, rough
 * time, text, media flags, user name, user type and media meta, all stored as strings. The flags
 * and user type are parsed as integers. Media bits control icon visibility only, and no photo is
 * loaded. Every row shows the same vehicle code, taken from the application.
 */
package com.braroro.andy.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.braroro.andy.BraroroApplication;
import com.braroro.andy.R;
import com.braroro.andy.AppConstants;

import java.util.HashMap;
import java.util.List;

public class RecordAdapter extends BaseAdapter {

    /**
     * Each entry is cast to HashMap in getView.
     */
    List items;
    /**
     * Must hold at least seven keys, since getView reads positions 0 to 6.
     */
    public String[] keys;
    BraroroApplication app;
    private static LayoutInflater inflater = null;

    public RecordAdapter(Activity activity, List items, String[] keys) {
        this.items = items;
        this.keys = keys;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        app = BraroroApplication.getInstance();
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
        RecordViewHolder holder;
        HashMap item = null;
        item = (HashMap) items.get(position);

        String date = (String) item.get(keys[0]);
        String roughTime = (String) item.get(keys[1]);
        String postText = (String) item.get(keys[2]);
        // Integer.parseInt throws NumberFormatException when the stored value is null or not a
        // number: "10" parses to 10, but "" fails.
        int mediaFlags = Integer.parseInt((String) item.get(keys[3]));
        String userName = (String) item.get(keys[4]);
        int userType = Integer.parseInt((String) item.get(keys[5]));
        String mediaMeta = (String) item.get(keys[6]);

        if (convertView == null) {
            vi = inflater.inflate(R.layout.post_item, null);
            holder = new RecordViewHolder();

            holder.roughTime = (TextView) vi.findViewById(R.id.roughTimeTv);
            holder.date = (TextView) vi.findViewById(R.id.dateTv);
            holder.post = (TextView) vi.findViewById(R.id.postTv);
            holder.userName = (TextView) vi.findViewById(R.id.userNameTv);
            holder.videoIcon = (ImageView) vi.findViewById(R.id.videoIconIv);
            holder.audioIcon = (ImageView) vi.findViewById(R.id.audioIconIv);
            holder.photoIcon = (ImageView) vi.findViewById(R.id.photoIconIv);
            holder.kCode = (TextView) vi.findViewById(R.id.kCodeTv);
            holder.meta = (TextView) vi.findViewById(R.id.metaTv);

            vi.setTag(holder);
        } else {
            holder = (RecordViewHolder) convertView.getTag();
        }

        holder.roughTime.setText(roughTime);
        holder.date.setText(date);
        holder.post.setText(Html.fromHtml(postText));
        holder.userName.setText(userName);
        // userType must be a valid index into iconIds, or ArrayIndexOutOfBoundsException is
        // thrown.
        holder.userName.setCompoundDrawablesWithIntrinsicBounds(AppConstants.iconIds[userType], 0, 0, 0);

        if ((mediaFlags & 8) > 0) {
            holder.videoIcon.setVisibility(View.VISIBLE);
        } else {
            holder.videoIcon.setVisibility(View.GONE);
        }

        if ((mediaFlags & 4) > 0) {
            holder.audioIcon.setVisibility(View.VISIBLE);
        } else {
            holder.audioIcon.setVisibility(View.GONE);
        }

        // Bit 2 only toggles the photo icon here; this layout has no photo view to fill.
        if ((mediaFlags & 2) > 0) {
            holder.photoIcon.setVisibility(View.VISIBLE);
        } else {
            holder.photoIcon.setVisibility(View.GONE);
        }

        if (mediaFlags > 1) {
            holder.meta.setVisibility(View.VISIBLE);
            // Meta is set as plain text, unlike the post text above, which goes through
            // Html.fromHtml.
            holder.meta.setText(mediaMeta);
        } else {
            holder.meta.setVisibility(View.GONE);
        }

        // Every row shows app.vehicleId with a leading "#", not a value from its map.
        holder.kCode.setText("#" + app.vehicleId);

        // The row id comes from the fixed "sql_id" map key rather than from keys. It is stored
        // under a keyed tag, so it sits beside the holder.
        vi.setTag(R.id.sql_id_tag, item.get("sql_id"));

        return vi;
    }
}
