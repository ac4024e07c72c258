package com.fenmetor.melnebex;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.melnebex.sdk.tripanalysis.MelneBexTripAnalysis;
import com.melnebex.sdk.tripanalysis.service.GPSRecorderService;
import com.melnebex.sdk.tripanalysis.service.RecorderManager;
import com.melnebex.server.AnalysisServer;

import java.util.function.BooleanSupplier;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterfaceImpl;
import org.apache.cordova.CordovaPreferences;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import static org.robolectric.Shadows.shadowOf;

/**
 * Does the Cordova host's part for the plugin under Robolectric (the Android host): a
 * CordovaInterfaceImpl on an activity, the plugin initialised as PluginManager does, then the four
 * actions, printing what the plugin sends back, while GPS fixes arrive and the analysis server
 * stand-in answers. Android's part, running the services the SDK starts, is played here too.
 * Run: mvn -q test -Dtest=PluginExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class PluginExample {

    /**
     * Plays the whole flow once and prints each answer; it asserts nothing, so it shows the order
     * of calls rather than checking it.
     */
    @Test
    public void start() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Application app = activity.getApplication();
        // Granted up front, so initMelneBex has no permission answer to wait for.
        // MelnebexHandlerTest shows that wait when the permission is denied.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MelnebexHandler plugin = new MelnebexHandler();
        // No web view is passed. The plugin gets only the Cordova interface on this activity and
        // empty preferences.
        plugin.privateInitialize("MelnebexHandler", new CordovaInterfaceImpl(activity), null, new CordovaPreferences());
        // The service the SDK binds to once it runs (bindService does not create it).
        ServiceController<GPSRecorderService> recorder = bindable(app);

        // Port 8099 is also used by MelnebexHandlerTest. The finally below stops the server so the
        // port is free again.
        AnalysisServer server = AnalysisServer.start(8099);
        try {
            plugin.execute("initMelneBex", new JSONArray(), printer("initMelneBex"));
            // Arguments are the account id, then the notification title and text. The id comes
            // back as account.userId in the analysis answer.
            plugin.execute("startTrip", new JSONArray("[\"driver@mail.example\", \"Trip Tracker\", \"Recording your trip\"]"), printer("startTrip"));
            // The services the SDK started only run when drained here, so this must follow
            // startTrip and come before any fix.
            runServices(app, recorder);
            Notification shown = shadowOf(recorder.get()).getLastForegroundNotification();
            System.out.println("foreground notification: " + shown.extras.getCharSequence(Notification.EXTRA_TITLE)
                    + " / " + shown.extras.getCharSequence(Notification.EXTRA_TEXT));
            // Km/h for fixes 2 s apart, at 0 to 14 s of GPS time: a drive that speeds up and comes
            // back to a standstill.
            double[] speeds = {0, 15, 30, 45, 50, 40, 20, 0};
            for (int i = 0; i < speeds.length; i++) {
                fix(app, i * 2, speeds[i]);
            }
            // Registered before stopTrip, so the analysis of this trip reaches the printed
            // callback.
            plugin.execute("registerReceiver", new JSONArray(), printer("registerReceiver"));
            plugin.execute("stopTrip", new JSONArray(), printer("stopTrip"));
            // Runs the "stop" intent and waits for the recorder to stop itself before the trip
            // state is read.
            runServices(app, recorder);
            System.out.println("trip running: " + MelneBexTripAnalysis.isTripRunning());
        } finally {
            server.stop();
        }
    }

    static CallbackContext printer(final String action) {
        return new CallbackContext(action, null) {
            @Override
            public void sendPluginResult(PluginResult result) {
                // getStatus is the ordinal of the Status enum, so values() turns it back into a
                // name.
                System.out.println(action + " <- " + PluginResult.Status.values()[result.getStatus()] + " "
                        + result.getMessage() + (result.getKeepCallback() ? " (callback kept)" : ""));
            }
        };
    }

    static ServiceController<GPSRecorderService> bindable(Application app) {
        ServiceController<GPSRecorderService> recorder = Robolectric.buildService(GPSRecorderService.class);
        // Registered before startTrip, so the SDK's bindService gets this recorder's binder. The
        // service's onCreate has not run yet.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, GPSRecorderService.class), recorder.get().onBind(null));
        return recorder;
    }

    /** Runs the services started so far as Android would. */
    static void runServices(Application app, ServiceController<GPSRecorderService> recorder) throws Exception {
        // Drains the started-service queue until it is empty, including services started while
        // earlier ones ran.
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            if (intent.getAction() == null) {
                continue; // a bindService intent
            }
            if (intent.getComponent().getClassName().equals(GPSRecorderService.class.getName())) {
                recorder.create().get().onStartCommand(intent, 0, 1);
            } else {
                RecorderManager manager = Robolectric.buildService(RecorderManager.class, intent).create().startCommand(0, 1).get();
                // onHandleIntent runs on the IntentService's own thread, and a stopped trip ends on the
                // recorder's worker thread.
                await(() -> shadowOf(manager).isStoppedBySelf());
                if (intent.getAction().equals("stop")) {
                    await(() -> shadowOf(recorder.get()).isStoppedBySelf());
                }
            }
        }
        // Lets work posted to the main looper, such as broadcasts and callbacks, run before
        // returning.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls for about 5 s (500 × 10 ms) and then returns without throwing, so callers go on
     * whether or not the condition held.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
        }
    }

    /**
     * Static, so positions keep moving north across calls and across tests in the same run.
     */
    private static double latitude = 48.85;

    /** A GPS fix at that time and speed, 2 s of driving north from the previous one. */
    static void fix(Context context, double seconds, double kmh) throws InterruptedException {
        // Metres in 2 s divided by about 111195 m per degree of latitude. At 45 km/h: 12.5 m/s × 2
        // = 25 m, about 0.000225°.
        latitude += kmh / 3.6 * 2 / 111195.0;
        Location location = new Location(LocationManager.GPS_PROVIDER);
        // A fixed base plus the given seconds, so fix times follow the seconds argument exactly.
        // The speed below is in m/s, as Location expects.
        location.setTime(1_700_000_000_000L + (long) (seconds * 1000));
        location.setLatitude(latitude);
        location.setLongitude(2.35);
        location.setSpeed((float) (kmh / 3.6));
        location.setAccuracy(5);
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        // Location listeners run on the main looper, so the fix reaches them only when it is
        // idled.
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(20); // lets the recorder's worker thread take the fix
    }
}
