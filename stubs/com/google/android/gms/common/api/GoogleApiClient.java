/*
 * Plain stand-in for Google Play services' API client
 * (com.google.android.gms.common.api.GoogleApiClient), which cannot be had here. No sign-in or
 * other API service is rebuilt: connecting always succeeds at once, whatever APIs, scopes and
 * failure listeners were added (they are accepted and not used), and reports onConnected so that
 * the app's own code runs on to its result.
 */
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {

    /** Told when the client has connected or its connection was suspended. */
    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    /** Told when connecting failed. */
    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    /** Collects the connection callbacks for a client. */
    public static final class Builder {
        private final List<ConnectionCallbacks> connectionCallbacks = new ArrayList<ConnectionCallbacks>();

        public Builder(Context context) {
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks listener) {
            connectionCallbacks.add(listener);
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            return this;
        }

        public Builder addApi(Api api) {
            return this;
        }

        public Builder addScope(Scope scope) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(connectionCallbacks);
        }
    }

    private final List<ConnectionCallbacks> connectionCallbacks;
    private boolean connected;

    GoogleApiClient(List<ConnectionCallbacks> connectionCallbacks) {
        this.connectionCallbacks = new ArrayList<ConnectionCallbacks>(connectionCallbacks);
    }

    /**
     * Connects at once on the calling thread and tells the connection callbacks. A connected
     * client is left as it is.
     */
    public void connect() {
        if (connected) {
            return;
        }
        connected = true;
        for (ConnectionCallbacks listener : new ArrayList<ConnectionCallbacks>(connectionCallbacks)) {
            listener.onConnected(null);
        }
    }

    /** Drops the connection; connect() connects again. */
    public void disconnect() {
        connected = false;
    }

    /** Always false: connecting ends within connect(). */
    public boolean isConnecting() {
        return false;
    }

    public boolean isConnected() {
        return connected;
    }
}
