/*
 * Runs the SDK's public calls as an app would, on top of SdkHost, and checks what comes out. The
 * checked outputs are the analysis broadcast with its request and response, the trip files kept in
 * the app's files directory, and the bound listener's callbacks. Each upload test first points
 * SERVER_URL at a local AnalysisServer with serve. It then feeds fixes, stops the trip and waits
 * in awaitIdle for the worker to finish, so the broadcast is already in analysed when the
 * assertions run. The repost test runs the "repost_task" that init scheduled, once with the server
 * down and once with it up.
 */
package com.melnebex.sdk.tripanalysis.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.os.Looper;

import com.google.android.gms.gcm.GcmNetworkManager;
import com.google.android.gms.location.ActivityRecognitionClient;
import com.google.android.gms.location.DetectedActivity;
import com.melnebex.sdk.model.EfficiencyData;
import com.melnebex.sdk.model.RoutePoint;
import com.melnebex.sdk.model.SafetyData;
import com.melnebex.sdk.model.postgeneric.PostGeneric;
import com.melnebex.sdk.model.postgeneric.PostGenericResponse;
import com.melnebex.sdk.model.postgeneric.Vehicle;
import com.melnebex.sdk.tripanalysis.MelneBexTripAnalysis;
import com.melnebex.sdk.tripanalysis.listener.TripAnalysisListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The trip-analysis SDK's jobs, called as an app calls them. */
@RunWith(RobolectricTestRunner.class)
public class SdkJobsTest extends SdkHost {

    @Test
    public void initStoresTheKeyAndSchedulesTheRepost() {
        // init ran in setUpHost, as the app's onCreate runs it.
        assertEquals("YOUR_API_KEY", app.getSharedPreferences(MelneBexTripAnalysis.PREFERENCES, Context.MODE_PRIVATE)
                .getString(MelneBexTripAnalysis.API_KEY_PREFERENCES, null));
        // "repost_task" is registered by the time init has run. With no trip stored, the task
        // reports success.
        assertEquals(GcmNetworkManager.RESULT_SUCCESS, GcmNetworkManager.getInstance(app).runScheduledTask("repost_task"));
    }

    @Test
    public void stoppedTripIsUploadedAndItsAnalysisBroadcast() throws Exception {
        serve(true);
        MelneBexTripAnalysis.startTrip("driver", null, app, false, null);
        // drain runs RecorderManager, then the GPSRecorderService it asks for.
        drain();
        fix(0, 0);
        fix(2, 36);
        fix(4, 36);
        fix(6, 0);
        // stopTrip queues the stop and drain runs it. awaitIdle then waits for the worker to end
        // and upload.
        MelneBexTripAnalysis.stopTrip(app);
        drain();
        awaitIdle();

        assertEquals(1, analysed.size());
        PostGeneric sent = (PostGeneric) analysed.get(0).getSerializableExtra(MelneBexTripAnalysis.POST_REQUEST_DATA_EXTRA);
        PostGenericResponse answer = (PostGenericResponse) analysed.get(0).getSerializableExtra(MelneBexTripAnalysis.POST_REQUEST_RESPONSE_EXTRA);
        assertEquals("driver", sent.getAccount().getUserId());
        // The route's dates are the four fixes' trip times in seconds, as fix passed them.
        assertEquals(Arrays.asList(0.0, 2.0, 4.0, 6.0), sent.getRoute().getGpsDate());
        assertTrue(answer.isStatus());
    }

    @Test
    public void boundListenerGetsTheStateThenEachPointWithSeeValuesUntilUnbound() throws Exception {
        serve(true);
        MelneBexTripAnalysis.startTrip("driver", null, app, false, null);
        drain();
        awaitRunning();
        // Robolectric's bindService does not create a service. Handing it the running instance's
        // binder lets the SDK's binding reach the live recorder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, GPSRecorderService.class),
                GPSRecorderService.instance.onBind(null));
        final List<Integer> states = new ArrayList<>();
        final List<RoutePoint> points = new ArrayList<>();
        TripAnalysisListener listener = new TripAnalysisListener() {
            @Override
            public void onServiceBounded(int state) {
                states.add(state);
            }

            @Override
            public void onNewPoint(RoutePoint point, SafetyData safetyData, EfficiencyData efficiencyData) {
                points.add(point);
            }
        };
        MelneBexTripAnalysis.bindService(listener, app);
        // Robolectric lists the binding among started services too; the service is not started.
        assertEquals(GPSRecorderService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // The connection callback is posted to the main looper. Idling delivers it, and the
        // listener gets state 2, the state of a running recording.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(2), states);

        // 0, 18, 36, 36 km/h every 2 s: 5, 15 and 20 m driven, each point carrying what SEE
        // computed up to the one before.
        fix(0, 0);
        fix(2, 18);
        fix(4, 36);
        fix(6, 36);
        MelneBexTripAnalysis.unbindService(app);
        // unbindService removes the SDK's only connection.
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
        assertEquals(4, points.size());
        // The fourth point shows 5 + 15 = 20 m. Its own 20 m segment would only show on a later
        // point.
        assertEquals(Arrays.asList(0.0, 0.0, 5.0, 20.0), Arrays.asList(points.get(0).getDistance(),
                points.get(1).getDistance(), points.get(2).getDistance(), points.get(3).getDistance()));

        // Unbound: the recorder still takes fixes, the listener gets none.
        fix(8, 36);
        // The fix at 8 s reaches no callback.
        assertEquals(4, points.size());
        MelneBexTripAnalysis.stopTrip(app);
        drain();
        awaitIdle();
        PostGeneric sent = (PostGeneric) analysed.get(0).getSerializableExtra(MelneBexTripAnalysis.POST_REQUEST_DATA_EXTRA);
        // The fix taken while unbound is still on the route, giving five dates from 0 to 8 s.
        assertEquals(5, sent.getRoute().getGpsDate().size());

        // Bound while no recorder runs (it connects once one does), then unbound: nothing stays bound.
        MelneBexTripAnalysis.bindService(listener, app);
        MelneBexTripAnalysis.unbindService(app);
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
    }

    @Test
    public void failedUploadIsKeptThenRepostedAndDeleted() throws Exception {
        // serve opens a port and closes it again, so the upload has nowhere to go and fails.
        serve(false);
        MelneBexTripAnalysis.startTrip("driver", null, app, false, null);
        drain();
        fix(0, 0);
        fix(2, 36);
        MelneBexTripAnalysis.stopTrip(app);
        drain();
        awaitIdle();
        // The failed trip is kept as a single file prefixed "trip_", and nothing is broadcast.
        String[] kept = app.getFilesDir().list();
        assertEquals(1, kept.length);
        assertTrue(kept[0].startsWith("trip_"));
        assertEquals(0, analysed.size());

        GcmNetworkManager gcm = GcmNetworkManager.getInstance(app);
        gcm.runScheduledTask("repost_task");
        // With the server still down, the task leaves the stored file as it was.
        assertArrayEquals(kept, app.getFilesDir().list());

        // A new server on a new port and a rewritten SERVER_URL. The repost reaches it, so the URL
        // is read when the task runs.
        serve(true);
        gcm.runScheduledTask("repost_task");
        // The broadcast reaches the test's receiver only once the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, app.getFilesDir().list().length);
        assertEquals(1, analysed.size());
        PostGeneric sent = (PostGeneric) analysed.get(0).getSerializableExtra(MelneBexTripAnalysis.POST_REQUEST_DATA_EXTRA);
        assertEquals(Arrays.asList(0.0, 2.0), sent.getRoute().getGpsDate());
    }

    @Test
    public void autoStartRecordsATripFromDetectionsAndSpeed() throws Exception {
        serve(true);
        MelneBexTripAnalysis.setUserId("driver");
        Vehicle vehicle = Vehicle.getDefaultVehicule();
        // This mass, stored as the default vehicle, is expected in the uploaded request below.
        vehicle.setCarMass(1000);
        MelneBexTripAnalysis.setDefaultVehicle(vehicle);
        MelneBexTripAnalysis.activateAutoStart(false, null);

        // Confidence 90 asks for auto-start, and the recorder waits in state 1 until speed
        // confirms the trip.
        detect(90);
        assertEquals(1, GPSRecorderService.state);
        fix(0, 10);
        // 10 km/h does not confirm the trip; the 30 km/h fix next does.
        assertEquals(1, GPSRecorderService.state);
        fix(2, 30);
        assertEquals(2, GPSRecorderService.state);
        fix(4, 30);
        // Confidence 20 is below 50, so the recording moves to state 3, ending.
        detect(20);
        assertEquals(3, GPSRecorderService.state);
        // Driving detected again while ending: the next fix resumes the recording.
        detect(90);
        fix(6, 30);
        assertEquals(2, GPSRecorderService.state);
        detect(20);
        fix(10, 0);
        // A fix 60 s after the standstill at 10 s; the trip must have ended by the time awaitIdle
        // checks.
        fix(70, 0);
        awaitIdle();

        assertEquals(1, analysed.size());
        PostGeneric sent = (PostGeneric) analysed.get(0).getSerializableExtra(MelneBexTripAnalysis.POST_REQUEST_DATA_EXTRA);
        assertEquals("driver", sent.getAccount().getUserId());
        assertEquals(1000, sent.getVehicle().getCarMass(), 0);
        // The route as it was when the trip began to end the second time.
        assertEquals(Arrays.asList(0.0, 2.0, 4.0, 6.0), sent.getRoute().getGpsDate());

        MelneBexTripAnalysis.deactivateAutoStart();
        // Once auto-start is deactivated, a detection reaches nothing: deliverDetection counts 0
        // where detect expects 1.
        assertEquals(0, ActivityRecognitionClient.deliverDetection(app, new DetectedActivity(DetectedActivity.IN_VEHICLE, 90)));
    }

    /** The device detects driving with that confidence. */
    private void detect(int inVehicleConfidence) {
        // Exactly one delivery is expected; drain then runs the services it led to.
        assertEquals(1, ActivityRecognitionClient.deliverDetection(app,
                new DetectedActivity(DetectedActivity.IN_VEHICLE, inVehicleConfidence)));
        drain();
    }
}
