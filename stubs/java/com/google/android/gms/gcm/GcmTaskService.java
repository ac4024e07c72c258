/*
 * Stand-in for com.google.android.gms.gcm.GcmTaskService of Google Play services (not served by
 * any registry here): the app's service that runs a scheduled task when GcmNetworkManager (Play
 * services) runs it. Play services reach it through their own binder, which the stand-in does not
 * have, so onBind gives none.
 */
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public abstract class GcmTaskService extends Service {

    public abstract int onRunTask(TaskParams params);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** What the system does when it creates the service: give it the app's context. */
    final void attach(Context base) {
        attachBaseContext(base);
    }
}
