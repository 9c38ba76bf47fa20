/*
 * Plain stand-in for a Google Play services type (com.google.android.gms.internal.gy, named so
 * by the app's plus/e.java), which cannot be had here: the settings a client is built with,
 * a() the account name and c() the scopes asked for.
 */
package com.google.android.gms.internal;

public final class gy {
    private final String accountName;
    private final String[] scopes;

    public gy(String accountName, String[] scopes) {
        this.accountName = accountName;
        this.scopes = scopes;
    }

    public String a() {
        return accountName;
    }

    public String[] c() {
        return scopes;
    }
}
