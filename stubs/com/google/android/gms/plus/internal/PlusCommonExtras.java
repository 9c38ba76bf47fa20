/*
 * Plain stand-in for a Google Play services type
 * (com.google.android.gms.plus.internal.PlusCommonExtras, named so by the app's plus/e.java),
 * which cannot be had here: extra values sent along with a sign-in session. A new instance
 * carries none.
 */
package com.google.android.gms.plus.internal;

public final class PlusCommonExtras {
    public PlusCommonExtras() {
    }
}
