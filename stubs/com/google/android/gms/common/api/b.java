/*
 * Plain stand-in for a Google Play services type (com.google.android.gms.common.api.b, named so
 * by the app's plus/e.java), which cannot be had here: the client that an API's client builder
 * makes. The app calls none of its members.
 */
package com.google.android.gms.common.api;

public interface b {
}
