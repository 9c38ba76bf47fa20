/*
 * Plain stand-in for a Google Play services type (com.google.android.gms.internal.or, named
 * so by the app's plus/Plus.java), which cannot be had here: the implementation of
 * com.google.android.gms.plus.n that plus/Plus.java creates. The app calls none of its members.
 */
package com.google.android.gms.internal;

public final class or implements com.google.android.gms.plus.n {
    public or() {
    }
}
