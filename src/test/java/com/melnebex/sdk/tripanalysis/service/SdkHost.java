package com.melnebex.sdk.tripanalysis.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.melnebex.sdk.tripanalysis.MelneBexTripAnalysis;
import com.melnebex.server.AnalysisServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Plays Android for the SDK's tests: the app initialises the SDK with location permission granted,
 * listens for TRIP_ANALYSED, runs the services the SDK starts and feeds GPS fixes. Every test
 * leaves the recorder idle, since its static state outlives the test.
 */
abstract class SdkHost {
    static final long T0 = 1_700_000_000_000L;

    Application app;
    final List<Intent> analysed = new ArrayList<>();
    private AnalysisServer server;
    /**
     * These reset with each test instance. The first fix at 0 s moves nothing, because lastSeconds
     * and lastKmh start at 0.
     */
    private double latitude = 48.85, lastSeconds, lastKmh;

    @Before
    public void setUpHost() {
        app = RuntimeEnvironment.getApplication();
        // Every test starts with fine location granted; RecorderRulesTest takes it away where it
        // needs to.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        assertTrue(MelneBexTripAnalysis.init(app));
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                analysed.add(intent);
            }
        }, new IntentFilter("com.melnebex.sdk.TRIP_ANALYSED"));
    }

    @After
    public void tearDownHost() throws InterruptedException {
        // The recorder's static instance and state outlive the test. So a trip still open is
        // finished and awaited before the server stops, and any upload it makes can still reach
        // it.
        if (GPSRecorderService.instance != null) {
            GPSRecorderService.instance.finishTrip(true);
        }
        awaitIdle();
        if (server != null) {
            server.stop();
        }
    }

    /**
     * Points the SDK's SERVER_URL meta-data at the analysis server stand-in on a free loopback
     * port; down, nothing listens there any more.
     */
    void serve(boolean up) {
        try {
            if (server != null) {
                server.stop();
            }
            // Port 0 takes any free port. The URL is rewritten on each call, so a serve(true)
            // after a down one points at the new server.
            server = AnalysisServer.start(0);
            shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo
                    .metaData.putString("com.melnebex.sdk.SERVER_URL", "http://127.0.0.1:" + server.getPort() + "/");
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        // Nulled so tearDownHost does not stop it a second time.
        if (!up) {
            server.stop();
            server = null;
        }
    }

    /** Runs, on this thread, each service the SDK asked to start, as the system would. */
    void drain() {
        Intent intent;
        // Loops until none are left, because a service run here may start another, as
        // RecorderManager starts GPSRecorderService.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            String service = intent.getComponent().getClassName();
            if (service.equals(RecorderManager.class.getName())) {
                Robolectric.buildService(RecorderManager.class, intent).create().get().onHandleIntent(intent);
            } else if (service.equals(AutoStartIntentService.class.getName())) {
                Robolectric.buildService(AutoStartIntentService.class, intent).create().get().onHandleIntent(intent);
            } else if (service.equals(GPSRecorderService.class.getName())) {
                // Started, not handled here: its worker runs on its own thread.
                Robolectric.buildService(GPSRecorderService.class, intent).create().startCommand(0, 1);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the recorder's worker to run, as a caller waits for the first GPS fix. */
    void awaitRunning() throws InterruptedException {
        for (int i = 0; i < 250 && !MelneBexTripAnalysis.isTripRunning(); i++) {
            Thread.sleep(20);
        }
        assertTrue(MelneBexTripAnalysis.isTripRunning());
        awaitWorkerWaiting();
    }

    /** Waits until the recorder's worker waits for the next fix (or has ended). */
    static void awaitWorkerWaiting() throws InterruptedException {
        // At most 250 × 20 ms = 5 s, and it never fails on timeout; it also returns as soon as no
        // trip runs.
        for (int i = 0; i < 250 && MelneBexTripAnalysis.isTripRunning(); i++) {
            for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
                if (thread.getKey().getState() == Thread.State.WAITING && Arrays.stream(thread.getValue()).anyMatch(
                        e -> e.getClassName().equals(GPSRecorderService.class.getName()) && e.getMethodName().equals("run"))) {
                    return;
                }
            }
            Thread.sleep(20);
        }
    }

    void awaitIdle() throws InterruptedException {
        // Up to 250 × 20 ms = 5 s; the asserts below fail if the worker is still up.
        for (int i = 0; i < 250 && GPSRecorderService.instance != null; i++) {
            Thread.sleep(20);
            drain(); // what the worker started late
        }
        assertFalse(MelneBexTripAnalysis.isTripRunning());
        assertEquals(0, GPSRecorderService.state);
    }

    /**
     * A GPS fix at that trip time (s) and speed (km/h), moved north by the distance driven since
     * the last one; lets the recorder's worker take it, then runs what it started.
     */
    void fix(double seconds, double kmh) throws InterruptedException {
        // The average of the two speeds in m/s, times the elapsed seconds, gives metres, over
        // 111195 m per degree of latitude. For example, 0 then 18 km/h over 2 s is 2.5 m/s × 2 s =
        // 5 m.
        latitude += (kmh + lastKmh) / 2 / 3.6 * (seconds - lastSeconds) / 111195;
        lastSeconds = seconds;
        lastKmh = kmh;
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setTime(T0 + (long) (seconds * 1000));
        location.setLatitude(latitude);
        location.setLongitude(2.35);
        location.setSpeed((float) (kmh / 3.6));
        location.setAccuracy(5);
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
        // Time for the worker thread to wake on the fix before its next wait is looked for.
        Thread.sleep(50);
        awaitWorkerWaiting();
        drain();
    }
}
