/*
 * Plain stand-in for Google Play services' connection outcome
 * (com.google.android.gms.common.ConnectionResult), which cannot be had here. It carries an
 * error code and, where one exists, the PendingIntent that would resolve the error.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.IntentSender;

public final class ConnectionResult {
    /** The connection succeeded. */
    public static final int SUCCESS = 0;

    private final int statusCode;
    private final PendingIntent pendingIntent;

    public ConnectionResult(int statusCode, PendingIntent pendingIntent) {
        this.statusCode = statusCode;
        this.pendingIntent = pendingIntent;
    }

    /** True when a PendingIntent that resolves the error was given. */
    public boolean hasResolution() {
        return pendingIntent != null;
    }

    /** The PendingIntent that resolves the error, or null. */
    public PendingIntent getResolution() {
        return pendingIntent;
    }

    /** Starts the resolution from the activity; does nothing when there is none. */
    public void startResolutionForResult(Activity activity, int requestCode)
            throws IntentSender.SendIntentException {
        if (hasResolution()) {
            activity.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, null, 0, 0, 0);
        }
    }

    @Override
    public String toString() {
        return "ConnectionResult{statusCode=" + statusCode + ", resolution=" + pendingIntent + "}";
    }
}
