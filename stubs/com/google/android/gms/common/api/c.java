/*
 * Plain stand-in for a Google Play services type (com.google.android.gms.common.api.c, named so
 * by the app's plus/Plus.java and plus/e.java), which cannot be had here: the builder of an API's
 * client, as plus/e.java implements it. a() gives the builder's priority; a(...) makes the client
 * from the caller's settings, options and listeners.
 */
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.internal.gy;

public interface c {
    int a();

    b a(Context context, Looper looper, gy settings, Object options,
            GoogleApiClient.ConnectionCallbacks connectedListener,
            GoogleApiClient.OnConnectionFailedListener failedListener);
}
