/*
 * Tests the plugin's actions through execute, with no web view. Each test gets a fresh activity,
 * CordovaInterfaceImpl and plugin from setUp, and its answers go into lists through into.
 * initMelneBexAnswering drives the permission prompt. startTrip grants location, binds and runs
 * the recorder and feeds four fixes. stopTrip ends the trip and runs the services again. Any test
 * that starts a trip stops it in a finally block, so no recording carries over into later tests.
 */
package com.fenmetor.melnebex;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.melnebex.sdk.model.postgeneric.PostGeneric;
import com.melnebex.sdk.model.postgeneric.PostGenericResponse;
import com.melnebex.sdk.tripanalysis.MelneBexTripAnalysis;
import com.melnebex.sdk.tripanalysis.service.GPSRecorderService;
import com.melnebex.server.AnalysisServer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterfaceImpl;
import org.apache.cordova.CordovaPreferences;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The plugin's actions through execute, as Cordova calls them, over the SDK; services are run as
 * Android would by PluginExample's helpers. Each test leaves the recorder idle.
 */
@RunWith(RobolectricTestRunner.class)
public class MelnebexHandlerTest {

    private static final String LOCATION = Manifest.permission.ACCESS_FINE_LOCATION;
    private static final String TRIP_ANALYSED = "com.melnebex.sdk.TRIP_ANALYSED";

    private Activity activity;
    private Application app;
    private CordovaInterfaceImpl cordova;
    /**
     * JUnit builds a new test instance for each test, so each test has its own plugin and result
     * lists.
     */
    private final MelnebexHandler plugin = new MelnebexHandler();
    private ServiceController<GPSRecorderService> recorder;
    /**
     * init gets the initMelneBex answers; points gets the answers the trip sends, one per fix.
     */
    private final List<PluginResult> init = new ArrayList<>();
    private final List<PluginResult> points = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        app = activity.getApplication();
        cordova = new CordovaInterfaceImpl(activity);
        // Initialised as Cordova's PluginManager would, with no web view.
        plugin.privateInitialize("MelnebexHandler", cordova, null, new CordovaPreferences());
    }

    /**
     * Overriding sendPluginResult keeps each result in the list, so nothing needs a web view to
     * receive it.
     */
    private static CallbackContext into(final List<PluginResult> results) {
        return new CallbackContext("test", null) {
            @Override
            public void sendPluginResult(PluginResult result) {
                results.add(result);
            }
        };
    }

    /** Asks for location as the plugin does and answers as the user would. */
    private void initMelneBexAnswering(int grant) throws Exception {
        // Location is denied first, so initMelneBex has to ask for it; the empty list then shows
        // that the plugin waits for the user's answer.
        shadowOf(app).denyPermissions(LOCATION);
        plugin.execute("initMelneBex", new JSONArray(), into(init));
        assertTrue(init.isEmpty());
        // The grant goes in before the answer is delivered, because the plugin's own permission
        // check runs after it.
        if (grant == PackageManager.PERMISSION_GRANTED) {
            shadowOf(app).grantPermissions(LOCATION);
        }
        // Passes the request code Robolectric saw in the activity's request back to
        // CordovaInterfaceImpl, which hands the answer to the plugin that asked.
        cordova.onRequestPermissionResult(shadowOf(activity).getLastRequestedPermission().requestCode,
                new String[] {LOCATION}, new int[] {grant});
    }

    /** Starts a trip (default notification texts) and drives it through four fixes. */
    private void startTrip() throws Exception {
        // With location already granted, initMelneBex answers straight away; bindable must run
        // before startTrip so the bind the SDK makes finds the service.
        shadowOf(app).grantPermissions(LOCATION);
        recorder = PluginExample.bindable(app);
        plugin.execute("initMelneBex", new JSONArray(), into(init));
        plugin.execute("startTrip", new JSONArray("[\"driver@mail.example\", null, null]"), into(points));
        PluginExample.runServices(app, recorder);
        for (int i = 0; i < 4; i++) {
            // Fixes at 0, 2, 4 and 6 s with 0, 15, 30 and 45 km/h; the last one is the 45 that the
            // fix test checks.
            PluginExample.fix(app, i * 2, i * 15);
        }
    }

    private void stopTrip() throws Exception {
        // Its answers are dropped; runServices then waits until the manager and the recorder have
        // stopped.
        plugin.execute("stopTrip", new JSONArray(), into(new ArrayList<PluginResult>()));
        PluginExample.runServices(app, recorder);
    }

    /**
     * Returns the first TRIP_ANALYSED broadcast the app sent, or null when there is none.
     */
    private Intent analysedBroadcast() {
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (TRIP_ANALYSED.equals(intent.getAction())) {
                return intent;
            }
        }
        return null;
    }

    @Test
    public void initMelneBexOnceGrantedRegistersTheReceiverAndInitialisesTheSdk() throws Exception {
        initMelneBexAnswering(PackageManager.PERMISSION_GRANTED);

        assertEquals(PluginResult.Status.OK.ordinal(), init.get(0).getStatus());
        assertEquals("PERMISSION_GRANTED", init.get(0).getStrMessage());
        assertTrue(shadowOf(app).hasReceiverForIntent(new Intent(TRIP_ANALYSED)));
    }

    @Test
    public void initMelneBexRefusedAnswersPermissionDenied() throws Exception {
        initMelneBexAnswering(PackageManager.PERMISSION_DENIED);

        assertEquals(PluginResult.Status.ERROR.ordinal(), init.get(0).getStatus());
        assertEquals("PERMISSION_DENIED_ERROR", init.get(0).getStrMessage());
        assertFalse(shadowOf(app).hasReceiverForIntent(new Intent(TRIP_ANALYSED)));
    }

    @Test
    public void startTripBeforeTheSdkIsInitialisedAnswersAnError() throws Exception {
        // The static instance is cleared by reflection so the SDK looks uninitialised, and the
        // finally block puts it back so later tests still find it.
        Field instance = MelneBexTripAnalysis.class.getDeclaredField("instance");
        instance.setAccessible(true);
        Object initialised = instance.get(null);
        instance.set(null, null);
        try {
            plugin.execute("startTrip", new JSONArray("[\"driver@mail.example\", null, null]"), into(points));
        } finally {
            instance.set(null, initialised);
        }

        assertEquals(PluginResult.Status.ERROR.ordinal(), points.get(0).getStatus());
        assertEquals("SDK_NOT_INITIALIZED_ERROR", points.get(0).getStrMessage());
    }

    @Test
    public void registerReceiverBeforeInitMelneBexGetsTheNextAnalysedTrip() throws Exception {
        List<PluginResult> analysed = new ArrayList<>();
        // The receiver asked for before initMelneBex must still get the broadcast once init
        // registers it; idling the main looper delivers it.
        plugin.execute("registerReceiver", new JSONArray(), into(analysed));
        initMelneBexAnswering(PackageManager.PERMISSION_GRANTED);
        app.sendBroadcast(new Intent(TRIP_ANALYSED).putExtra(MelneBexTripAnalysis.POST_REQUEST_RESPONSE_EXTRA, new PostGenericResponse()));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, analysed.size());
    }

    @Test
    public void startTripSendsEachFixToTheKeptCallback() throws Exception {
        try {
            startTrip();

            assertEquals(4, points.size());
            // Each fix gives one result, and keepCallback stays on so later fixes can still reach
            // the same callback.
            assertTrue(points.get(3).getKeepCallback());
            JSONObject point = new JSONObject(points.get(3).getMessage());
            assertEquals(45, point.getJSONObject("routePoint").getDouble("gpsVelocity"), 0.01);
            assertTrue(point.getJSONObject("safetyData").has("nbBrake"));
            assertTrue(point.getJSONObject("efficiencyData").has("co2"));
            Notification shown = shadowOf(recorder.get()).getLastForegroundNotification();
            // startTrip passed null texts, so this title is the default one.
            assertEquals("Trip Tracker", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        } finally {
            stopTrip();
        }
    }

    @Test
    public void stopTripEndsAndUploadsTheTripWhoseAnalysisReachesTheRegisteredReceiver() throws Exception {
        List<PluginResult> analysed = new ArrayList<>();
        AnalysisServer server = AnalysisServer.start(8099);
        try {
            startTrip();
            plugin.execute("registerReceiver", new JSONArray(), into(analysed));
            plugin.execute("stopTrip", new JSONArray(), into(new ArrayList<PluginResult>()));
            // Before the recorder stops: the fix is recorded, the plugin's listener is released.
            PluginExample.fix(app, 8, 60);
            PluginExample.runServices(app, recorder);
        } finally {
            server.stop();
        }

        assertFalse(MelneBexTripAnalysis.isTripRunning());
        assertTrue(shadowOf(recorder.get()).isForegroundStopped());
        assertEquals(4, points.size());
        assertEquals(5, ((PostGeneric) analysedBroadcast().getSerializableExtra(MelneBexTripAnalysis.POST_REQUEST_DATA_EXTRA))
                .getRoute().getGpsDate().size());
        assertEquals(1, analysed.size());
        JSONObject response = new JSONObject(analysed.get(0).getStrMessage());
        assertTrue(response.getBoolean("status"));
        // The userId comes back from the first argument of startTrip, through the upload and the
        // server's answer.
        assertEquals("driver@mail.example", response.getJSONObject("account").getString("userId"));
    }
}
