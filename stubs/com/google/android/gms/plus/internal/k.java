/*
 * Plain stand-in for a Google Play services type (com.google.android.gms.plus.internal.k, named
 * so by the app's plus/e.java), which cannot be had here: the sign-in API's client, holding the
 * context, looper, listeners and session values it was made with. No sign-in service is
 * rebuilt, so it never connects; the app calls none of its members.
 */
package com.google.android.gms.plus.internal;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

public final class k implements com.google.android.gms.common.api.b {
    final Context context;
    final Looper looper;
    final GoogleApiClient.ConnectionCallbacks connectedListener;
    final GoogleApiClient.OnConnectionFailedListener failedListener;
    final h sessionParams;

    public k(Context context, Looper looper, GoogleApiClient.ConnectionCallbacks connectedListener,
            GoogleApiClient.OnConnectionFailedListener failedListener, h sessionParams) {
        this.context = context;
        this.looper = looper;
        this.connectedListener = connectedListener;
        this.failedListener = failedListener;
        this.sessionParams = sessionParams;
    }
}
