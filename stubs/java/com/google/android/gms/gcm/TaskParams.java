/*
 * Stand-in for com.google.android.gms.gcm.TaskParams of Google Play services (not served by any
 * registry here): what a GcmTaskService is run with, the task's tag.
 */
package com.google.android.gms.gcm;

public final class TaskParams {
    private final String tag;

    TaskParams(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }
}
