/*
 * Static entry point of a trip-recording SDK, backed by one lazily created instance that holds the
 * Application, the API key and the binding state. init must run first: it reads the API key from
 * manifest meta-data, stores it in shared preferences and schedules a periodic repost task. The
 * other public static methods, except isTripRunning and getForegroundNotification, call
 * checkInitialized and throw without it; stopTrip checks only once a trip is running. Trips start
 * and stop through intents to RecorderManager, and this instance is the ServiceConnection that
 * hands the listener to GPSRecorderService.
 */
package com.melnebex.sdk.tripanalysis;

import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;

import com.melnebex.sdk.model.postgeneric.Account;
import com.melnebex.sdk.model.postgeneric.Vehicle;
import com.melnebex.sdk.tripanalysis.exception.SDKNotInitializedException;
import com.melnebex.sdk.tripanalysis.listener.TripAnalysisListener;
import com.melnebex.sdk.tripanalysis.service.GPSRecorderService;
import com.melnebex.sdk.tripanalysis.service.PostRequestService;
import com.melnebex.sdk.tripanalysis.service.RecorderManager;
import com.google.android.gms.gcm.GcmNetworkManager;
import com.google.android.gms.gcm.PeriodicTask;
import com.google.gson.Gson;

public final class MelneBexTripAnalysis implements ServiceConnection {

    /**
     * All five stored values share the single private preferences file named by PREFERENCES.
     */
    public static final String PREFERENCES = "MelneBexPreferences";
    public static final String API_KEY_PREFERENCES = "APIKeyPrefs";
    public static final String USER_ID_PREFERENCES = "userIdPrefs";
    public static final String VEHICLE_PREFERENCES = "vehiclePrefs";
    public static final String AUTO_START_PREFERENCES = "autoStartPrefs";
    public static final String START_FOREGROUND_PREFERENCES = "startForegroundPrefs";
    public static final String POST_REQUEST_DATA_EXTRA = "postRequestData";
    public static final String POST_REQUEST_RESPONSE_EXTRA = "postRequestResponse";
    /**
     * Created by the first init and reused by later calls; the same object is the connection
     * passed to bindService and unbindService.
     */
    private static MelneBexTripAnalysis instance;
    private String apiKey;
    private Application application;
    private Notification foregroundNotification;
    private TripAnalysisListener tripAnalysisListener;
    private GPSRecorderService recorderService;


    /**
     * initialized turns true only after a successful init; bound is set from bindService's result
     * and by onServiceConnected, and is cleared only in unbindService.
     */
    private boolean initialized = false;
    private boolean bound = false;


    private MelneBexTripAnalysis() {
    }

    /**
     * Initialize the SDK, this MUST be called before calling any other method from this class
     *
     * @param application, Application instance
     * @return boolean, false if the application's package info could not be found
     */
    public static boolean init(Application application) {
        boolean result = true;

        if (instance == null) {
            instance = new MelneBexTripAnalysis();
        }

        try {
            instance.application = application;

            // GET_META_DATA is needed for metaData to be filled; a missing key yields a null API
            // key, which is then stored as is.
            ApplicationInfo app = application.getPackageManager().getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
            instance.apiKey = app.metaData.getString("com.melnebex.sdk.API_KEY");

            saveApiKey();

            // If getApplicationInfo throws, this step is skipped and initialized keeps its old
            // value: false after a first failed call, still true after an earlier success.
            instance.initialized = true;

            scheduleRepostTask();

        } catch (PackageManager.NameNotFoundException exception) {
            result = false;
        }

        return result;
    }

    /**
     * Schedules PostRequestService as a persisted periodic task tagged repost_task, repeating
     * every 15 * 60 = 900 seconds, that is 15 minutes; it reads instance.application, so init must
     * assign that first.
     */
    private static void scheduleRepostTask() {
        GcmNetworkManager mGcmNetworkManager = GcmNetworkManager.getInstance(instance.application);

        PeriodicTask task = new PeriodicTask.Builder()
                .setService(PostRequestService.class)
                .setTag("repost_task")
                .setPeriod(15 * 60L)
                .setPersisted(true)
                .build();

        mGcmNetworkManager.schedule(task);
    }

    /**
     * Is a driving session running
     *
     * @return boolean, the session status
     */
    public static boolean isTripRunning() {
        return GPSRecorderService.running;
    }

    /**
     * Start a driving session
     *
     * @throws SDKNotInitializedException
     */
    public static void startTrip(String userId, Vehicle vehicle, final Context context, boolean startForeground, Notification foregroundNotification) throws SDKNotInitializedException {
        checkInitialized();

        // The user id fills both of the Account's last two arguments; the API key is the one init
        // read.
        Account account = new Account(instance.apiKey, userId, userId);

        Intent intent = new Intent(context, RecorderManager.class);
        intent.putExtra("account", account);
        // A null vehicle is replaced by a fresh default profile.
        intent.putExtra("vehicle", vehicle == null ? Vehicle.getDefaultVehicule() : vehicle);
        intent.setAction("start");

        intent.putExtra("foregroundNotification", foregroundNotification);
        intent.putExtra("startForeground", startForeground);

        // Returns as soon as the intent is sent; RecorderManager receives the start action and the
        // extras later, not within this call.
        context.startService(intent);
    }

    public static void bindService(TripAnalysisListener tripAnalysisListener, Context context) throws SDKNotInitializedException {
        checkInitialized();

        // Stored before binding so onServiceConnected can attach it to the recorder when the
        // connection arrives.
        instance.tripAnalysisListener = tripAnalysisListener;
        Intent intent = new Intent(context, GPSRecorderService.class);
        // BIND_IMPORTANT without BIND_AUTO_CREATE, so the binding only connects once
        // GPSRecorderService is running; it is registered, and must be unbound, from now on.
        instance.bound = context.bindService(intent, instance, Context.BIND_IMPORTANT);
    }

    public static void unbindService(Context context) throws SDKNotInitializedException {
        checkInitialized();

        // Guards against unbinding twice or without a binding, because unbindService throws on
        // an unregistered connection.
        if (instance != null && instance.bound) {
            instance.bound = false;
            // recorderService is null before the first connection and after onServiceDisconnected,
            // so the listener is detached only while a service is held.
            if (instance.recorderService != null) {
                instance.recorderService.removeTripListener();
            }
            context.unbindService(instance);
        }
    }

    /**
     * Stop a driving session
     */
    public static void stopTrip(Context context) throws SDKNotInitializedException {
        // With no trip running, the method returns without the initialization check or any intent,
        // so a second call does nothing.
        if (isTripRunning()) {
            checkInitialized();

            // Unbinding first detaches the listener before RecorderManager receives the stop
            // action.
            unbindService(context);

            Intent intent = new Intent(context, RecorderManager.class);
            intent.setAction("stop");
            context.startService(intent);
        }
    }

    /**
     * Define default vehicle
     *
     * @param vehicle, Vehicle instance
     */
    public static void setDefaultVehicle(Vehicle vehicle) throws SDKNotInitializedException {
        checkInitialized();

        Gson gson = new Gson();
        // The vehicle is kept as Gson JSON text; apply updates memory at once and writes to disk
        // in the background, with no failure result.
        String vehicleStr = gson.toJson(vehicle);

        SharedPreferences settings = instance.application.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(VEHICLE_PREFERENCES, vehicleStr);
        editor.apply();
    }

    /**
     * Define user id
     *
     * @param userId, String
     */
    public static void setUserId(String userId) throws SDKNotInitializedException {
        checkInitialized();

        // The value is only stored here; startTrip takes its user id as an argument and does not
        // read this preference.
        SharedPreferences settings = instance.application.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(USER_ID_PREFERENCES, userId);
        editor.apply();
    }

    /**
     * Enable automatic trip start and store the foreground settings
     *
     * @return always true
     * @throws SDKNotInitializedException
     */
    public static boolean activateAutoStart(boolean startForeground, Notification foregroundNotification) throws SDKNotInitializedException {
        checkInitialized();

        AutoStartManager asm = new AutoStartManager(true);
        asm.apply(instance.application);

        SharedPreferences settings = instance.application.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(AUTO_START_PREFERENCES, true);
        editor.putBoolean(START_FOREGROUND_PREFERENCES, startForeground);
        editor.apply();

        // Only the two flags persist; the notification lives on the singleton, so a new process
        // gets null from getForegroundNotification until this method runs again.
        instance.foregroundNotification = foregroundNotification;

        return true;
    }

    public static boolean deactivateAutoStart() throws SDKNotInitializedException {
        checkInitialized();

        AutoStartManager asm = new AutoStartManager(false);
        asm.apply(instance.application);

        SharedPreferences settings = instance.application.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // Only the auto-start flag changes; the saved foreground flag and the in-memory
        // notification keep their last values.
        editor.putBoolean(AUTO_START_PREFERENCES, false);
        editor.apply();

        return true;
    }

    private static void saveApiKey() {
        SharedPreferences settings = instance.application.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(API_KEY_PREFERENCES, instance.apiKey);
        editor.apply();
    }

    /**
     * Throws when init was never called or has never succeeded.
     */
    private static void checkInitialized() throws SDKNotInitializedException {
        if (instance == null || !instance.initialized) {
            throw new SDKNotInitializedException();
        }
    }

    public static Notification getForegroundNotification() {
        return instance != null ? instance.foregroundNotification : null;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The LocalBinder cast yields the service object itself; the listener from bindService is
        // attached only if one was given.
        recorderService = ((GPSRecorderService.LocalBinder) service).getService();
        if (tripAnalysisListener != null) {
            recorderService.setTripListener(tripAnalysisListener);
        }
        bound = true;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Called when the service dies unexpectedly; the binding stays registered and reconnects
        // when the service runs again, so bound stays set for unbindService.
        recorderService = null;
    }
}
