/*
 * Plain stand-in for a Google Play services type (com.google.android.gms.internal.ot, named
 * so by the app's plus/Plus.java), which cannot be had here: the implementation of
 * com.google.android.gms.plus.b that plus/Plus.java creates. The app calls none of its members.
 */
package com.google.android.gms.internal;

public final class ot implements com.google.android.gms.plus.b {
    public ot() {
    }
}
