/*
 * Turns activity recognition results into start or stop requests for trip recording. Each result
 * is weighed against the current GPSRecorderService state: the in-vehicle confidence must reach 75
 * to start when idle or ending, and must drop below 50 to stop when starting or recording, so
 * values from 50 to 74 change nothing. A start needs the user id and API key saved in the SDK
 * preferences and is sent to RecorderManager as an "auto-start" intent carrying account, vehicle
 * and foreground settings; a stop is an "auto-stop" intent with no extras.
 */
package com.melnebex.sdk.tripanalysis.service;

import android.app.IntentService;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.melnebex.sdk.model.postgeneric.Account;
import com.melnebex.sdk.model.postgeneric.Vehicle;
import com.melnebex.sdk.tripanalysis.MelneBexTripAnalysis;
import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;
import com.google.gson.Gson;

/**
 * {@link IntentService} which handles ActivityRecognition start and stop requests.
 *
 */
public final class AutoStartIntentService extends IntentService {
    public AutoStartIntentService() {
        // The worker thread name given to IntentService.
        super("auto-start-intent-service");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        final ActivityRecognitionResult result = ActivityRecognitionResult.extractResult(intent);
        boolean needStart = false;
        boolean needStop = false;

        // Example: in state 2 a confidence of 40 asks for a stop, 60 does nothing; in state 0 a
        // confidence of 80 asks for a start. States 4 and any other value never start or stop.
        switch (GPSRecorderService.state) {
            case 0:
            case 3:
                if (result.getActivityConfidence(DetectedActivity.IN_VEHICLE) >= 75) {
                    needStart = true;
                }
                break;
            case 1:
            case 2:
                if (result.getActivityConfidence(DetectedActivity.IN_VEHICLE) < 50) {
                    needStop = true;
                }
                break;
        }

        if(needStart) {
            final SharedPreferences sharedPrefs = getSharedPreferences(MelneBexTripAnalysis.PREFERENCES,
                    Context.MODE_PRIVATE);
            // Both user id and API key default to null when absent, which later blocks the start
            // entirely.
            final String userId = sharedPrefs.getString(MelneBexTripAnalysis.USER_ID_PREFERENCES, null);
            final String apiKey = sharedPrefs.getString(MelneBexTripAnalysis.API_KEY_PREFERENCES, null);
            final String vehicleJson = sharedPrefs.getString(MelneBexTripAnalysis.VEHICLE_PREFERENCES, null);
            final boolean startForeground = sharedPrefs.getBoolean(MelneBexTripAnalysis.START_FOREGROUND_PREFERENCES, false);

            final Vehicle vehicle;
            // Without a saved vehicle JSON the default vehicle is used, so a start never lacks a
            // vehicle.
            if(vehicleJson != null) {
                vehicle = new Gson().fromJson(vehicleJson, Vehicle.class);
            } else {
                vehicle = Vehicle.getDefaultVehicule();
            }

            if(userId != null && apiKey != null) {
                final Intent startIntent = new Intent(this, RecorderManager.class);
                startIntent.setAction("auto-start");
                // The account is built from the API key with the user id given twice.
                startIntent.putExtra("account", new Account(apiKey, userId, userId));
                startIntent.putExtra("vehicle", vehicle);
                startIntent.putExtra("startForeground", startForeground);
                // The notification is attached only when foreground start is enabled and the SDK
                // currently returns one; otherwise the intent carries the flag alone.
                if(startForeground) {
                    final Notification foregroundNotification = MelneBexTripAnalysis.getForegroundNotification();
                    if(foregroundNotification != null) {
                        startIntent.putExtra("foregroundNotification", foregroundNotification);
                    }
                }
                startService(startIntent);
            }
        } else if (needStop) {
            final Intent stopIntent = new Intent(this, RecorderManager.class);
            stopIntent.setAction("auto-stop");
            startService(stopIntent);
        }
    }

}
