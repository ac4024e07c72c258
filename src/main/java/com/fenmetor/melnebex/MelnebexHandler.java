/*
 * Bridges a Cordova web app to a trip-analysis SDK: JavaScript actions arrive through execute,
 * which asks for fine-location permission before initializing the SDK, starts and stops trip
 * recording with a foreground notification, and registers a receiver for analysed-trip results.
 * Callback fields hold the JavaScript callbacks across asynchronous steps: the permission callback
 * answered by launchInitMelneBex or onRequestPermissionResult, and the point callback kept open
 * for every new route point. SDK calls that throw SDKNotInitializedException are reported as
 * SDK_NOT_INITIALIZED_ERROR. The initialized flag pairs receiver registration in
 * launchInitMelneBex with unregistration in onDestroy.
 */
package com.fenmetor.melnebex;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.melnebex.sdk.model.EfficiencyData;
import com.melnebex.sdk.model.RoutePoint;
import com.melnebex.sdk.model.SafetyData;
import com.melnebex.sdk.model.postgeneric.Vehicle;
import com.melnebex.sdk.tripanalysis.MelneBexTripAnalysis;
import com.melnebex.sdk.tripanalysis.exception.SDKNotInitializedException;
import com.melnebex.sdk.tripanalysis.listener.TripAnalysisListener;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import fr.cybenia.ecodrive.R;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MelnebexHandler extends CordovaPlugin {

    public static final String TAG = "MelnebexHandler";


    /**
     * Created once in the constructor, so the same instance is registered in launchInitMelneBex
     * and unregistered in onDestroy.
     */
    private TripAnalysedReceiver tripAnalysedReceiver;
    private Context applicationContext;
    private Application app;
    private Activity activity;

    private CallbackContext callbackContext;
    /**
     * Set by each startTrip action; every point result is sent with keepCallback so this one
     * callback receives many points, and stopTrip clears it.
     */
    private CallbackContext onNewPointCallback;
    /**
     * Set by the initMelneBex action and answered with either PERMISSION_GRANTED or
     * PERMISSION_DENIED_ERROR.
     */
    private CallbackContext requestPermissionCallback;

    private TripAnalysisListener tripAnalysisListener;
    /**
     * True while the receiver is registered; repeated initMelneBex calls therefore register it
     * only once.
     */
    private boolean initialized = false;

    private final static  String FINE_LOCATION_PERMISSION = android.Manifest.permission.ACCESS_FINE_LOCATION;
    /**
     * Matched in onRequestPermissionResult to recognise the answer to this plugin's location
     * request.
     */
    private final int PERMISSION_ACCESS_FINE_LOCATION_REQUEST_CODE = 11;

    public MelnebexHandler( ) {
        tripAnalysedReceiver = new TripAnalysedReceiver();
        Log.v(TAG, "Constructor");
    }

    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);
        Log.v(TAG, "Start Init plugin");
        // Caches the activity, application context and application; later methods use these
        // fields, so they depend on Cordova calling initialize before execute.
        this.activity = cordova.getActivity();
        this.applicationContext = this.activity.getApplicationContext();
        this.app = this.activity.getApplication();
        Log.v(TAG, "End Init plugin");
    }

    /**
     * If fine location is already granted, the SDK is initialized at once; otherwise the answer
     * arrives later in onRequestPermissionResult.
     */
    public void initMelneBex(){
        if (cordova.hasPermission(FINE_LOCATION_PERMISSION)) {
            launchInitMelneBex();
        } else {
            cordova.requestPermission(this, PERMISSION_ACCESS_FINE_LOCATION_REQUEST_CODE, FINE_LOCATION_PERMISSION);
        }
    }

    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) throws JSONException {

        // Any denied entry ends the request with PERMISSION_DENIED_ERROR before the request code
        // is even checked.
        for(int r:grantResults) {
            if (r == PackageManager.PERMISSION_DENIED) {
                PluginResult result = new PluginResult(PluginResult.Status.ERROR,"PERMISSION_DENIED_ERROR");
                this.requestPermissionCallback.sendPluginResult(result);
                return;
            }
        }
        switch(requestCode) {
            case PERMISSION_ACCESS_FINE_LOCATION_REQUEST_CODE:
                // Only a single granted result starts initialization; an empty grantResults array
                // passes the loop above but sends no result at all.
                if (grantResults.length > 0 && grantResults.length== 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED)  {
                    launchInitMelneBex();
                }
                break;
        }
    }

    /**
     * Registers for TRIP_ANALYSED broadcasts on the first call only, initializes the SDK on every
     * call, then reports PERMISSION_GRANTED on the permission callback.
     */
    public void launchInitMelneBex(){

        if (!initialized) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.melnebex.sdk.TRIP_ANALYSED");
            this.applicationContext.registerReceiver(tripAnalysedReceiver, intentFilter);
            initialized = true;
        }
        MelneBexTripAnalysis.init(this.app);
        PluginResult result = new PluginResult(PluginResult.Status.OK,"PERMISSION_GRANTED");
        this.requestPermissionCallback.sendPluginResult(result);
    }

    /**
     * Returns true only on SUCCESS; for a user-resolvable error it also shows the Play services
     * dialog with request code 9000, and any other failure just returns false.
     */
    private boolean checkGooglePlayServices() {
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int googlePlayServicesResult = googleAPI.isGooglePlayServicesAvailable(this.app);
        if(googlePlayServicesResult != ConnectionResult.SUCCESS) {
            if (googleAPI.isUserResolvableError(googlePlayServicesResult)) {
                googleAPI.getErrorDialog(this.activity, googlePlayServicesResult, 9000).show();
            }
            return false;
        }
        return true;
    }

    /**
     * Each action is tested with its own if, and true is returned for any action string, so
     * Cordova never treats an action as unknown.
     */
    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext)
            throws JSONException {
        if (action.equals("startTrip")) {
            // Stored before the Play services check, so even a failed check replaces the previous
            // point callback.
            this.onNewPointCallback = callbackContext;
            if (checkGooglePlayServices()){
                // Converts each SDK point into one JSON object with routePoint, safetyData and
                // efficiencyData members and sends it on the kept point callback.
                tripAnalysisListener = new TripAnalysisListener() {
                    @Override
                    public void onNewPoint(RoutePoint newPoint, SafetyData safetyData, EfficiencyData efficiencyData) {

                        try {

                            JSONObject newRoutePoint = new JSONObject();
                            newRoutePoint.put("longitude", newPoint.getLongitude());
                            newRoutePoint.put("latitude", newPoint.getLatitude());
                            newRoutePoint.put("gpsVelocity", newPoint.getGpsVelocity());
                            newRoutePoint.put("gpsDate", newPoint.getGpsDate());
                            newRoutePoint.put("gpsElevation", newPoint.getGpsElevation());
                            newRoutePoint.put("gpsAccuracy", newPoint.getGpsAccuracy());
                            newRoutePoint.put("gpsHeading", newPoint.getGpsHeading());
                            newRoutePoint.put("distance", newPoint.getDistance());

                            JSONObject newSafetyData = new JSONObject();
                            newSafetyData.put("nbAcceleration", safetyData.getNbAcceleration());
                            newSafetyData.put("nbBrake", safetyData.getNbBrake());
                            newSafetyData.put("nbAdherence", safetyData.getNbAdherence());

                            JSONObject newEfficiencyData = new JSONObject();
                            // JSONObject.put rejects NaN with a JSONException, so a NaN score is
                            // left out instead of losing the whole point.
                            if (!Double.isNaN(efficiencyData.getEfficiencyScore())) {
                                newEfficiencyData.put("efficiencyScore", efficiencyData.getEfficiencyScore());
                            }
                            newEfficiencyData.put("recomendedGearbox", efficiencyData.getRecomendedGearbox());
                            newEfficiencyData.put("acceleration", efficiencyData.getAcceleration());
                            newEfficiencyData.put("deceleration", efficiencyData.getDeceleration());
                            newEfficiencyData.put("maintain", efficiencyData.getMaintain());
                            newEfficiencyData.put("co2", efficiencyData.getCo2());
                            newEfficiencyData.put("energyClass", efficiencyData.getEnergyClass());
                            newEfficiencyData.put("speedMean", efficiencyData.getSpeedMean());

                            JSONObject newPointResponse = new JSONObject();
                            newPointResponse.put("routePoint", newRoutePoint);
                            newPointResponse.put("safetyData", newSafetyData);
                            newPointResponse.put("efficiencyData", newEfficiencyData);

                            PluginResult result = new PluginResult(PluginResult.Status.OK, newPointResponse);
                            result.setKeepCallback(true);
                            onNewPointCallback.sendPluginResult(result);
                        } catch (JSONException e) {
                            Log.e(TAG, "newPointResponse Error ");
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onServiceBounded(int state) {
                        Log.d(TAG, "service binded");
                    }
                };

                // JSONArray.isNull is also true for a missing index, so calling with no arguments
                // uses all three defaults for user id, notification title and body.
                String startUserId = args.isNull(0) ? "driver@mail.example" :  args.getString(0);
                String startTitle = args.isNull(1) ?  "Trip Tracker" :  args.getString(1);
                String startBody = args.isNull(2) ? "Trip Tracker travel in progress" :  args.getString(2);

                // The trip is started before binding, and binding is what delivers points to the
                // listener; a bind failure goes to this action's callback, which is the same
                // object as onNewPointCallback.
                startTrip(startUserId, startTitle, startBody);
                try {
                    MelneBexTripAnalysis.bindService(this.tripAnalysisListener, this.applicationContext);
                } catch (SDKNotInitializedException e) {
                    callbackContext.error("SDK_NOT_INITIALIZED_ERROR");
                }
            }
        }


        if (action.equals("stopTrip")) {
            stopTrip();
        }

        // The receiver answers this callback once, at the next analysed trip.
        if (action.equals("registerReceiver")) {
            this.tripAnalysedReceiver.register(callbackContext);
        }

        if(action.equals("initMelneBex")){
            // Stored before initMelneBex because both the immediate path and the permission answer
            // send their result here.
            this.requestPermissionCallback = callbackContext;
            initMelneBex();
        }

        return true;
    }

    @Override
    public void onDestroy() {
        // Unregisters only if registered; resetting the flag lets a later initMelneBex register
        // again.
        if (initialized) {
            this.applicationContext.unregisterReceiver(tripAnalysedReceiver);
            initialized = false;
        }
    }

    /**
     * Built on the application context; BigTextStyle shows the full description when expanded, and
     * auto-cancel dismisses it when tapped.
     */
    private Notification createForegroundNotification(int icon, String title, String description) {

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this.app)
                        .setSmallIcon(icon)
                        .setContentTitle(title)
                        .setContentText(description)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(description));

        mBuilder.setAutoCancel(true);

        return mBuilder.build();
    }


    /**
     * Uses the SDK's default vehicle when the caller gives none.
     */
    public void startTrip(String userId, String notifTitle, String notifDescription) {
        Vehicle vehicle = Vehicle.getDefaultVehicule();
        startTrip(userId, vehicle, notifTitle, notifDescription);
    }

    public void startTrip(String userId, Vehicle vehicle, String notifTitle, String notifDescription) {

        Log.v(TAG, "StartTrip");
        Notification myNotif = createForegroundNotification(R.drawable.icon_silhouette, notifTitle, notifDescription);
        try {
            MelneBexTripAnalysis.startTrip(userId, vehicle, this.applicationContext, true, myNotif);
        } catch (SDKNotInitializedException e) {
            e.printStackTrace();
            // Reported on the point callback, which from the startTrip action is the caller's own
            // callback.
            this.onNewPointCallback.error("SDK_NOT_INITIALIZED_ERROR");
        }
    }

    public void stopTrip() {

        Log.v(TAG, "StopTrip");
        try {
            MelneBexTripAnalysis.stopTrip(this.applicationContext);
        } catch (SDKNotInitializedException e) {
            e.printStackTrace();
        }
        finally{
            // Cleared whether or not the SDK call throws; the next startTrip action sets a new
            // one.
            this.onNewPointCallback = null;
        }
    }
}
