/*
 * Plain stand-in for Google Maps (com.google.android.gms.maps): the map renderer and the
 * Google Play services host behind it are not rebuilt here. It draws nothing; it keeps what the
 * app gives it so that a run can read it back.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final GoogleMap map = new GoogleMap(getContext());
    private boolean created;
    private boolean resumed;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public final GoogleMap getMap() {
        return map;
    }

    public final void onCreate(Bundle savedInstanceState) {
        created = true;
    }

    public final void onResume() {
        resumed = true;
    }

    public final void onPause() {
        resumed = false;
    }

    public final void onDestroy() {
        resumed = false;
        created = false;
    }

    /** Stand-in only: whether onCreate ran without a later onDestroy. */
    public boolean isCreated() {
        return created;
    }

    /** Stand-in only: whether the host is between onResume and onPause. */
    public boolean isResumed() {
        return resumed;
    }
}
