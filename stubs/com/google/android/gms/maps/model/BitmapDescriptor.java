/*
 * Plain stand-in for Google Maps (com.google.android.gms.maps): the map renderer and the
 * Google Play services host behind it are not rebuilt here. It draws nothing; it keeps what the
 * app gives it so that a run can read it back.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    /** Hue of the default marker this descriptor stands for (0..360). */
    public final float hue;

    BitmapDescriptor(float hue) {
        this.hue = hue;
    }
}
