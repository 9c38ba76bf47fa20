/*
 * Plain stand-in for Google Play services' API descriptor (com.google.android.gms.common.api.Api),
 * which cannot be had here. It is made from the builder of one API's client and its key; the
 * stand-in GoogleApiClient accepts it and builds no client from it, so it keeps neither.
 */
package com.google.android.gms.common.api;

public final class Api {
    public Api(c clientBuilder, e clientKey) {
    }
}
