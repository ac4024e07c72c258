/*
 * Broadcast receiver whose onReceive ignores every intent, so a delivered broadcast has no effect.
 */
package com.melnebex.sdk.tripanalysis.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MelneBexReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
