/*
 * Stand-in for com.google.android.gms.common.api.Api of Google Play services (not served by any
 * registry here): a token naming an API a GoogleApiClient is built with (Wearable.API).
 */
package com.google.android.gms.common.api;

public final class Api {
}
