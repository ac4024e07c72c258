package com.melnebex.sdk.tripanalysis;

import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;

import com.melnebex.sdk.tripanalysis.service.AutoStartIntentService;
import com.google.android.gms.location.ActivityRecognition;
import com.google.android.gms.location.ActivityRecognitionClient;

/**
 * Turns automatic trip start on or off: activity recognition updates are asked for, delivered to
 * AutoStartIntentService through a PendingIntent, or dropped.
 */
final class AutoStartManager {

    /** How often activity recognition is asked to report, in milliseconds. */
    static final long DETECTION_INTERVAL_MS = 30 * 1000;

    /**
     * Fixed per instance; a change of setting needs a new manager and another apply.
     */
    private final boolean enabled;

    AutoStartManager(boolean enabled) {
        this.enabled = enabled;
    }

    void apply(Application application) {
        // Request code 0 and the same intent each time give an equal PendingIntent, so
        // removeActivityUpdates drops what an earlier apply requested.
        PendingIntent pendingIntent = PendingIntent.getService(application, 0,
                new Intent(application, AutoStartIntentService.class),
                PendingIntent.FLAG_UPDATE_CURRENT);
        ActivityRecognitionClient client = ActivityRecognition.getClient(application);
        if (enabled) {
            // Reports come every 30 s (30 × 1000 ms).
            client.requestActivityUpdates(DETECTION_INTERVAL_MS, pendingIntent);
        } else {
            client.removeActivityUpdates(pendingIntent);
        }
    }
}
