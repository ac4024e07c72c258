/*
 * Stand-in for com.google.android.gms.gcm.GcmNetworkManager of Google Play services (not served by
 * any registry here): keeps the scheduled tasks, one per tag (a new one replaces the old), for the
 * application it was got for (a new application, as each Robolectric test has, starts with none).
 * Device side (stand-in only): runScheduledTask(String tag) is what Play services do when a task's
 * time comes; tests and examples call it in their place.
 */
package com.google.android.gms.gcm;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class GcmNetworkManager {
    public static final int RESULT_SUCCESS = 0;

    private static GcmNetworkManager instance;
    private final Context context;
    private final Map<String, PeriodicTask> tasks = new ConcurrentHashMap<>();

    private GcmNetworkManager(Context context) {
        this.context = context;
    }

    public static synchronized GcmNetworkManager getInstance(Context context) {
        Context application = context.getApplicationContext();
        if (instance == null || instance.context != application) {
            instance = new GcmNetworkManager(application);
        }
        return instance;
    }

    public void schedule(PeriodicTask task) {
        tasks.put(task.tag, task);
    }

    /**
     * Device side (stand-in only): runs the task scheduled under tag now, on the caller's thread:
     * creates its service with the application as context, onCreate, onRunTask, onDestroy; gives
     * onRunTask's result. A periodic task stays scheduled.
     */
    public int runScheduledTask(String tag) {
        PeriodicTask task = tasks.get(tag);
        if (task == null) {
            throw new IllegalStateException("no task scheduled under " + tag);
        }
        GcmTaskService service;
        try {
            service = task.service.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        service.attach(context);
        service.onCreate();
        try {
            // This runs onRunTask on the caller's thread, while Play services run it on a
            // background thread.
            return service.onRunTask(new TaskParams());
        } finally {
            service.onDestroy();
        }
    }
}
