/*
 * Stand-in for Google Play services' activity recognition client
 * (com.google.android.gms.location.ActivityRecognitionClient), which no registry serves.
 *
 * requestActivityUpdates registers a PendingIntent process-wide, removeActivityUpdates drops it
 * again (PendingIntents that are equal count as the same registration). Detections come from the
 * device: its motion side calls
 *
 *     ActivityRecognitionClient.deliverDetection(context,
 *             new DetectedActivity(DetectedActivity.IN_VEHICLE, 90));
 *
 * giving the confidence (0-100) of each activity type it detected; every registered PendingIntent
 * is then sent an Intent carrying that result, which ActivityRecognitionResult.extractResult reads
 * back. Types left out have confidence 0. The requested interval is not enforced.
 */
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class ActivityRecognitionClient {

    private static final List<PendingIntent> registered = new ArrayList<>();

    ActivityRecognitionClient(Context context) {
    }

    /**
     * This returns void, while the real client returns a Task<Void>.
     */
    public void requestActivityUpdates(long detectionIntervalMillis, PendingIntent callbackIntent) {
        synchronized (registered) {
            registered.remove(callbackIntent);
            registered.add(callbackIntent);
        }
    }

    public void removeActivityUpdates(PendingIntent callbackIntent) {
        synchronized (registered) {
            registered.remove(callbackIntent);
        }
    }

    /**
     * Device side: sends one detection to every registered PendingIntent; a cancelled one is
     * dropped. Returns how many were sent.
     */
    public static int deliverDetection(Context context, DetectedActivity... activities) {
        List<PendingIntent> targets;
        synchronized (registered) {
            targets = new ArrayList<>(registered);
        }
        Intent result = new ActivityRecognitionResult(activities).toIntent();
        int sent = 0;
        for (PendingIntent target : targets) {
            try {
                target.send(context, 0, result);
                sent++;
            } catch (PendingIntent.CanceledException e) {
                synchronized (registered) {
                    registered.remove(target);
                }
            }
        }
        return sent;
    }
}
