/*
 * Plain stand-in for a Google Play services type (com.google.android.gms.plus.internal.h, named
 * so by the app's plus/e.java), which cannot be had here: the values of one sign-in session
 * (account name, scopes asked for, visible actions, required features, the two package names,
 * an optional client id and the common extras). No sign-in service reads them, so none is kept.
 */
package com.google.android.gms.plus.internal;

public final class h {
    public h(String accountName, String[] requestedScopes, String[] visibleActions,
            String[] requiredFeatures, String packageName, String callingPackageName,
            String clientId, PlusCommonExtras extras) {
    }
}
