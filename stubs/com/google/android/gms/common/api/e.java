/*
 * Plain stand-in for a Google Play services type (com.google.android.gms.common.api.e, named so
 * by the app's plus/Plus.java), which cannot be had here: the key that tells one API's client from
 * another's. Each instance is a distinct key, compared by identity.
 */
package com.google.android.gms.common.api;

public final class e {
    public e() {
    }
}
