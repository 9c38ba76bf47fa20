/*
 * Plain stand-in for Google Maps (com.google.android.gms.maps): the map renderer and the
 * Google Play services host behind it are not rebuilt here. It draws nothing; it keeps the
 * markers, lines, camera and listeners the app gives it so that a run can read them back.
 */
package com.google.android.gms.maps;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;

public final class MapsInitializer {
    private MapsInitializer() {
    }

    /** Nothing to load in the stand-in; answers ConnectionResult.SUCCESS. */
    public static synchronized int initialize(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
