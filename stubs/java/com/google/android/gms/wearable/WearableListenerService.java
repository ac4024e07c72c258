/*
 * Stand-in for com.google.android.gms.wearable.WearableListenerService of Google Play services
 * (not served by any registry here): the app's service that Play services (here PhoneSide) create
 * to hand it what the paired phone does. Play services reach it through their own binder, which the
 * stand-in does not have, so onBind gives none.
 */
package com.google.android.gms.wearable;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public abstract class WearableListenerService extends Service {

    /**
     * Play services call this on a background thread, but here it runs on PhoneSide's calling
     * thread.
     */
    public void onMessageReceived(MessageEvent messageEvent) {
    }

    public void onPeerConnected(Node peer) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** What the system does when it creates the service: give it the app's context. */
    final void attach(Context base) {
        attachBaseContext(base);
    }
}
