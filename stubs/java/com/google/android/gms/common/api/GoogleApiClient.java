/*
 * Stand-in for com.google.android.gms.common.api.GoogleApiClient of Google Play services (not
 * served by any registry here): connect() connects and then calls onConnected on the main thread;
 * blockingConnect connects at once; the stand-in never fails, so OnConnectionFailedListener is
 * never called.
 */
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class GoogleApiClient {

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<ConnectionCallbacks> callbacks;
    private final Runnable connected = this::connected;
    private volatile boolean isConnected;

    private GoogleApiClient(List<ConnectionCallbacks> callbacks) {
        this.callbacks = callbacks;
    }

    public void connect() {
        main.post(connected);
    }

    /**
     * Unlike the library's blockingConnect, which returns a ConnectionResult, this returns nothing
     * and ignores the timeout; it only marks the client connected.
     */
    public void blockingConnect(long timeout, TimeUnit unit) {
        isConnected = true;
    }

    public boolean isConnected() {
        return isConnected;
    }

    public void disconnect() {
        main.removeCallbacks(connected);
        isConnected = false;
    }

    private void connected() {
        isConnected = true;
        for (ConnectionCallbacks callback : callbacks) {
            callback.onConnected(null);
        }
    }

    public static final class Builder {
        private final List<ConnectionCallbacks> callbacks = new ArrayList<>();

        public Builder(Context context) {
        }

        /**
         * The API token is dropped, so every client built from this stub behaves the same whatever
         * APIs it names.
         */
        public Builder addApi(Api api) {
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callback) {
            callbacks.add(callback);
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(new ArrayList<>(callbacks));
        }
    }
}
