/*
 * Stand-in for Google Play services' activity recognition result
 * (com.google.android.gms.location.ActivityRecognitionResult), which no registry serves: one
 * detection, the confidence of each activity type, carried in an Intent's extras by
 * ActivityRecognitionClient.deliverDetection.
 */
package com.google.android.gms.location;

import android.content.Intent;

public class ActivityRecognitionResult {

    private static final String EXTRA_TYPES = "com.google.android.gms.location.stub.TYPES";
    private static final String EXTRA_CONFIDENCES = "com.google.android.gms.location.stub.CONFIDENCES";

    private final int[] types;
    private final int[] confidences;

    ActivityRecognitionResult(DetectedActivity... activities) {
        types = new int[activities.length];
        confidences = new int[activities.length];
        for (int i = 0; i < activities.length; i++) {
            types[i] = activities[i].getType();
            confidences[i] = activities[i].getConfidence();
        }
    }

    private ActivityRecognitionResult(int[] types, int[] confidences) {
        this.types = types;
        this.confidences = confidences;
    }

    /**
     * The result an Intent carries, or null when it carries none.
     */
    public static ActivityRecognitionResult extractResult(Intent intent) {
        int[] types = intent.getIntArrayExtra(EXTRA_TYPES);
        int[] confidences = intent.getIntArrayExtra(EXTRA_CONFIDENCES);
        return types == null || confidences == null ? null : new ActivityRecognitionResult(types, confidences);
    }

    /**
     * Confidence (0-100) of that activity type, 0 when it was not detected.
     */
    public int getActivityConfidence(int activityType) {
        for (int i = 0; i < types.length; i++) {
            if (types[i] == activityType) {
                return confidences[i];
            }
        }
        return 0;
    }

    Intent toIntent() {
        return new Intent().putExtra(EXTRA_TYPES, types).putExtra(EXTRA_CONFIDENCES, confidences);
    }
}
