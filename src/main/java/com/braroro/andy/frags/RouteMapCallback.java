package com.braroro.andy.frags;

import com.google.android.gms.maps.model.LatLng;

public interface RouteMapCallback {
    boolean onRouteSelected(LatLng point, String action);

    void onDismissed();
}
