/*
 * Plain stand-in for Google Play services' OAuth scope (com.google.android.gms.common.api.Scope),
 * which cannot be had here. The stand-in GoogleApiClient accepts it and asks for no scope, so it
 * keeps nothing of the scope's URI string.
 */
package com.google.android.gms.common.api;

public final class Scope {
    public Scope(String scopeUri) {
    }
}
