/*
 * Plain stand-in for a Google Play services type (com.google.android.gms.plus.f, named so by the
 * app's plus/e.java), which cannot be had here: the options of the sign-in API, b the scopes
 * (URI strings) it asks for. A new instance asks for none.
 */
package com.google.android.gms.plus;

import java.util.HashSet;
import java.util.Set;

public final class f {
    final Set<String> b = new HashSet<String>();

    public f() {
    }
}
