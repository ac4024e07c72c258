/*
 * Stand-in for com.google.android.gms.wearable.Wearable of Google Play services (not served by any
 * registry here): the Wearable API token and its NodeApi and MessageApi.
 */
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.Api;

public final class Wearable {
    public static final Api API = new Api();
    public static final NodeApi NodeApi = new NodeApi();
    public static final MessageApi MessageApi = new MessageApi();

    private Wearable() {
    }
}
