/*
 * Stand-in for com.google.android.gms.gcm.TaskParams of Google Play services (not served by any
 * registry here): what a GcmTaskService is run with.
 */
package com.google.android.gms.gcm;

/**
 * This is empty, while the real TaskParams gives the task's tag and extras.
 */
public final class TaskParams {
}
