/*
 * Plain stand-in for a Google Play services type (com.google.android.gms.plus.internal.k, named
 * so by the app's plus/e.java), which cannot be had here: the sign-in API's client, made from a
 * context, looper, listeners and session values. No sign-in service is rebuilt, so it keeps none
 * of them and never connects; the app calls none of its members.
 */
package com.google.android.gms.plus.internal;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

public final class k implements com.google.android.gms.common.api.b {
    public k(Context context, Looper looper, GoogleApiClient.ConnectionCallbacks connectedListener,
            GoogleApiClient.OnConnectionFailedListener failedListener, h sessionParams) {
    }
}
