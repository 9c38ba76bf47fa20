/*
 * Plain stand-in for Google Play services' availability check
 * (com.google.android.gms.common.GooglePlayServicesUtil), which cannot be had here. The stand-in
 * in this folder is always present, so the check reports SUCCESS; no error can be fixed by the
 * user, and the error dialog only states the code.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public final class GooglePlayServicesUtil {
    private GooglePlayServicesUtil() {
    }

    /** The stand-in is compiled into the app, so it is always available. */
    public static int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }

    /** There is nothing to install or update, so no error can be resolved by the user. */
    public static boolean isUserRecoverableError(int errorCode) {
        return false;
    }

    /**
     * A dialog that names the error code, with one button that closes it. There is no
     * resolution activity, so requestCode is never used.
     */
    public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
        if (errorCode == ConnectionResult.SUCCESS) {
            return null;
        }
        return new AlertDialog.Builder(activity)
                .setMessage("Google Play services are not available (error " + errorCode + ").")
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
