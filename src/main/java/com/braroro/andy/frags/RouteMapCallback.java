/*
 * Callback for setting an alarm at a stop's location and for removing it.
 */
package com.braroro.andy.frags;

import com.google.android.gms.maps.model.LatLng;

public interface RouteMapCallback {
    boolean onSetStopAlarm(LatLng point, String stopName);

    void onRemoveStopAlarm();
}
