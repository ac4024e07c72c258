/*
 * Stand-in for com.google.android.gms.common.ConnectionResult of Google Play services (not served
 * by any registry here): only the SUCCESS code is used; connections to the stand-in never fail, so
 * no result object is ever made.
 */
package com.google.android.gms.common;

public final class ConnectionResult {
    public static final int SUCCESS = 0;

    private ConnectionResult() {
    }
}
