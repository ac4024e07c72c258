/*
 * Tests the recorder's rules by running the SDK's services by hand on the test thread, using
 * SdkHost's helpers for what Android would otherwise run. Each test reads the queue of started
 * services to see what a step asked for. It also reads GPSRecorderService's static state and
 * instance, which outlive a test, so a test that sets the state by hand puts it back before
 * SdkHost's teardown checks for idle. The detection test passes a delivered detection through
 * AutoStartIntentService and returns the request that is left for RecorderManager. The stop test
 * holds the recorder's private lock through reflection, so the worker is halted at a chosen point.
 */
package com.melnebex.sdk.tripanalysis.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import com.google.android.gms.location.ActivityRecognitionClient;
import com.google.android.gms.location.DetectedActivity;
import com.melnebex.sdk.model.postgeneric.Account;
import com.melnebex.sdk.tripanalysis.MelneBexTripAnalysis;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.time.Duration;

/**
 * Rules the recording rests on: RecorderManager's dispatch, auto-start thresholds, stop with no trip,
 * a stop the worker has not yet waited for.
 */
@RunWith(RobolectricTestRunner.class)
public class RecorderRulesTest extends SdkHost {

    @Test
    public void autoStartNeedsPermissionAndAStoredUserAndIsCancelledWhenNeverConfirmed() throws Exception {
        // No user ID has been stored yet, so the auto-start request queues no service.
        Intent autoStart = new Intent(app, RecorderManager.class).setAction("auto-start");
        recorderManager(autoStart);
        assertNull(shadowOf(app).getNextStartedService());
        MelneBexTripAnalysis.setUserId("driver");
        // With a user stored but fine location permission denied, the request is refused the same
        // way.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        recorderManager(autoStart);
        assertNull(shadowOf(app).getNextStartedService());
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        recorderManager(autoStart);
        // Peeked, not taken, so the intent stays queued and drain below starts the recorder from
        // it.
        Intent recorder = shadowOf(app).peekNextStartedService();
        assertEquals(GPSRecorderService.class.getName(), recorder.getComponent().getClassName());
        assertEquals("auto-start", recorder.getAction());
        assertEquals("driver", ((Account) recorder.getSerializableExtra("account")).getUserId());

        drain();
        // State 1: the recorder has been started, but no GPS fix has confirmed the trip yet.
        assertEquals(1, GPSRecorderService.state);
        awaitRunning();
        // The system clock moves past START_TIMEOUT_MS. The 10 km/h fix that follows wakes the
        // worker, which then drops the unconfirmed start.
        ShadowSystemClock.advanceBy(Duration.ofMillis(StartDecider.START_TIMEOUT_MS));
        fix(0, 10);
        awaitIdle();
        // The dropped start leaves no analysis broadcast and no stored trip file.
        assertTrue(analysed.isEmpty());
        assertEquals(0, app.getFilesDir().list().length);
    }

    @Test
    public void detectionsStartFrom75AndStopBelow50InVehicleConfidence() throws Exception {
        MelneBexTripAnalysis.setUserId("driver");
        MelneBexTripAnalysis.activateAutoStart(false, null);
        try {
            // 74 is one below the start threshold, so no auto-start is asked for.
            assertNull(requestAfterDetection(74));
            assertEquals("auto-start", requestAfterDetection(75).getAction());
            // Forcing state 2 makes the stop rule apply as it would during a recording.
            GPSRecorderService.state = 2;
            assertNull(requestAfterDetection(50));
            assertEquals("auto-stop", requestAfterDetection(49).getAction());
        } finally {
            // Once no recorder instance exists, SdkHost's teardown asserts state 0. The forced
            // state must therefore be undone even when an assertion above fails.
            GPSRecorderService.state = 0;
            MelneBexTripAnalysis.deactivateAutoStart();
        }
    }

    @Test
    public void stopTripWithNoTripRunningStartsNothing() throws Exception {
        MelneBexTripAnalysis.stopTrip(app);
        // Not even RecorderManager is started.
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void stopBeforeTheWorkerFirstWaitsEndsTheRecording() throws Exception {
        MelneBexTripAnalysis.startTrip("driver", null, app, false, null);
        // Running RecorderManager queues the GPSRecorderService intent that the next line takes.
        recorderManager(shadowOf(app).getNextStartedService());
        ServiceController<GPSRecorderService> recorder =
                Robolectric.buildService(GPSRecorderService.class, shadowOf(app).getNextStartedService()).create();
        Field lock = GPSRecorderService.class.getDeclaredField("lock");
        Field worker = GPSRecorderService.class.getDeclaredField("gpsThread");
        lock.setAccessible(true);
        worker.setAccessible(true);
        // This thread holds the recorder's lock, so the worker that startCommand starts blocks
        // when it tries to enter.
        synchronized (lock.get(recorder.get())) {
            recorder.startCommand(0, 1);
            Thread thread = (Thread) worker.get(recorder.get());
            // The worker has checked the state and waits to enter the lock when the stop comes.
            for (int i = 0; i < 250 && !(thread.getState() == Thread.State.BLOCKED
                    && thread.getStackTrace()[0].getClassName().equals(GPSRecorderService.class.getName())); i++) {
                // The loop polls at most 250 times at 20 ms each, about five seconds. A top frame
                // in GPSRecorderService marks a block on the recorder's own code rather than
                // elsewhere.
                Thread.sleep(20);
            }
            // Java monitors are reentrant, so finishTrip can take the same lock from this thread
            // while the worker still waits outside.
            recorder.get().finishTrip(true);
        }
        // Once the lock is released, the worker enters after the stop has already been made.
        // awaitIdle requires it to end and leave state 0 rather than wait for another fix.
        awaitIdle();
    }

    private void recorderManager(Intent intent) {
        // Calls onHandleIntent directly on the test thread after create, so whatever
        // RecorderManager asks for is queued by the time this returns.
        Robolectric.buildService(RecorderManager.class, intent).create().get().onHandleIntent(intent);
    }

    /** What AutoStartIntentService asks of RecorderManager after a detection with that confidence. */
    private Intent requestAfterDetection(int inVehicleConfidence) {
        ActivityRecognitionClient.deliverDetection(app, new DetectedActivity(DetectedActivity.IN_VEHICLE, inVehicleConfidence));
        // deliverDetection queues the AutoStartIntentService intent that carries the detection.
        Intent detection = shadowOf(app).getNextStartedService();
        Robolectric.buildService(AutoStartIntentService.class, detection).create().get().onHandleIntent(detection);
        // Returns null when the detection led to no request.
        return shadowOf(app).getNextStartedService();
    }
}
