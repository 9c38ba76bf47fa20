/*
 * Plain stand-in for Google Play services' API descriptor (com.google.android.gms.common.api.Api),
 * which cannot be had here. It names one API by the builder of its client and its key; the
 * stand-in GoogleApiClient accepts it and builds no client from it.
 */
package com.google.android.gms.common.api;

public final class Api {
    private final c clientBuilder;
    private final e clientKey;

    public Api(c clientBuilder, e clientKey) {
        this.clientBuilder = clientBuilder;
        this.clientKey = clientKey;
    }
}
