/*
 * Stand-in for Google Play services' activity recognition entry point
 * (com.google.android.gms.location.ActivityRecognition), which no registry serves: it hands out the
 * ActivityRecognitionClient stand-in, whose top comment says how detections are delivered.
 */
package com.google.android.gms.location;

import android.content.Context;

public class ActivityRecognition {

    public static ActivityRecognitionClient getClient(Context context) {
        return new ActivityRecognitionClient(context);
    }
}
