/*
 * Plain stand-in for a Google Play services type (com.google.android.gms.plus.o, named so by
 * the app's plus/Plus.java), which cannot be had here: one of the sign-in profile APIs that
 * plus/Plus.java holds in a static field. The app calls none of its members.
 */
package com.google.android.gms.plus;

public interface o {
}
