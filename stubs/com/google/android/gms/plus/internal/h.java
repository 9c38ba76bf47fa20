/*
 * Plain stand-in for a Google Play services type (com.google.android.gms.plus.internal.h, named
 * so by the app's plus/e.java), which cannot be had here: the values of one sign-in session,
 * kept as given: account name, scopes asked for, visible actions, required features, the two
 * package names, an optional client id and the common extras.
 */
package com.google.android.gms.plus.internal;

public final class h {
    final String accountName;
    final String[] requestedScopes;
    final String[] visibleActions;
    final String[] requiredFeatures;
    final String packageName;
    final String callingPackageName;
    final String clientId;
    final PlusCommonExtras extras;

    public h(String accountName, String[] requestedScopes, String[] visibleActions,
            String[] requiredFeatures, String packageName, String callingPackageName,
            String clientId, PlusCommonExtras extras) {
        this.accountName = accountName;
        this.requestedScopes = requestedScopes;
        this.visibleActions = visibleActions;
        this.requiredFeatures = requiredFeatures;
        this.packageName = packageName;
        this.callingPackageName = callingPackageName;
        this.clientId = clientId;
        this.extras = extras;
    }
}
