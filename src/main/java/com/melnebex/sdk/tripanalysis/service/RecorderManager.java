/*
 * Dispatches trip-recording commands on the IntentService worker thread. When a GPSRecorderService
 * instance exists, the action goes to its matching method; otherwise only "start" and "auto-start"
 * launch that service, with extras copied from the incoming intent or rebuilt from stored
 * preferences. Without fine-location permission, or with a null intent, nothing happens. "stop"
 * and "cancel" both call finishTrip, differing only in the flag passed.
 */
package com.melnebex.sdk.tripanalysis.service;

import android.Manifest;
import android.app.IntentService;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;

import com.melnebex.sdk.model.postgeneric.Account;
import com.melnebex.sdk.model.postgeneric.Vehicle;
import com.melnebex.sdk.tripanalysis.MelneBexTripAnalysis;
import com.google.gson.Gson;

public class RecorderManager extends IntentService {

    public RecorderManager() {
        super("RecorderManager");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        // Checked first, so without the permission even stop and cancel commands are dropped.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        if (intent == null) {
            return;
        }

        // A non-null static instance is taken as a recorder that can take commands directly.
        GPSRecorderService recorder = GPSRecorderService.instance;
        boolean recorderEnable = recorder != null;
        final String action = intent.getAction();

        // Actions not listed in either switch are ignored, as are stop, cancel and auto-stop when
        // no recorder exists.
        if (recorderEnable) {

            // Recorder handling
            switch (action) {
                case "auto-start":
                    recorder.handleAutoStartIntent(intent);
                    break;
                case "auto-stop":
                    recorder.processState();
                    break;
                case "start":
                    recorder.handleStartIntent(intent);
                    break;
                case "cancel":
                    recorder.finishTrip(true);
                    break;
                case "stop":
                    recorder.finishTrip(false);
                    break;
            }
        } else {

            // Recorder start handling
            switch (action) {
                case "auto-start":
                    startServiceFromPreferences();
                    break;
                case "start":
                    Vehicle vehicle = (Vehicle)intent.getSerializableExtra("vehicle");

                    Intent recorderService = new Intent(this, GPSRecorderService.class);
                    recorderService.putExtra("account", intent.getSerializableExtra("account"));
                    recorderService.putExtra("vehicle", vehicle);
                    recorderService.setAction("start");
                    // The cast selects the putExtra overload for Parcelable, since
                    // getParcelableExtra returns a generic type.
                    recorderService.putExtra("foregroundNotification", (Parcelable) intent.getParcelableExtra("foregroundNotification"));
                    // A missing startForeground extra is forwarded as false.
                    recorderService.putExtra("startForeground", intent.getBooleanExtra("startForeground", false));

                    startService(recorderService);

                    break;
            }
        }
    }

    /**
     * Rebuilds the start intent from saved preferences; the service starts only when both user id
     * and API key were stored, and a stored vehicle JSON is parsed with Gson, otherwise the
     * default vehicle is used.
     */
    private void startServiceFromPreferences() {

        SharedPreferences sharedpreferences = getSharedPreferences(MelneBexTripAnalysis.PREFERENCES, Context.MODE_PRIVATE);

        String userIdPrefs = sharedpreferences.getString(MelneBexTripAnalysis.USER_ID_PREFERENCES, null);
        String apiKeyPrefs = sharedpreferences.getString(MelneBexTripAnalysis.API_KEY_PREFERENCES, null);
        String vehiclePrefs = sharedpreferences.getString(MelneBexTripAnalysis.VEHICLE_PREFERENCES, null);
        boolean isStartForeground = sharedpreferences.getBoolean(MelneBexTripAnalysis.START_FOREGROUND_PREFERENCES, false);

        Vehicle vehicle;
        if (vehiclePrefs != null) {
            Gson gson = new Gson();
            vehicle = gson.fromJson(vehiclePrefs, Vehicle.class);
        } else {
            vehicle = Vehicle.getDefaultVehicule();
        }

        if (userIdPrefs != null && apiKeyPrefs != null) {

            Intent recorderService = new Intent(this, GPSRecorderService.class);
            recorderService.setAction("auto-start");
            // The stored user id fills both of the Account constructor's last two arguments.
            recorderService.putExtra("account", new Account(apiKeyPrefs, userIdPrefs, userIdPrefs));
            recorderService.putExtra("vehicle", vehicle);
            recorderService.putExtra("startForeground", isStartForeground);

            // The notification extra is attached only when foreground start was saved and the SDK
            // returns a notification; otherwise the service gets no notification extra.
            if (isStartForeground) {
                Notification foregroundNotification = MelneBexTripAnalysis.getForegroundNotification();

                if (foregroundNotification != null) {
                    recorderService.putExtra("foregroundNotification", foregroundNotification);
                }
            }

            startService(recorderService);
        }
    }
}
