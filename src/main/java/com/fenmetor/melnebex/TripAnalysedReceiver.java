/*
 * Receives the SDK's trip-analysed broadcasts, once MelnebexHandler registers it, and forwards the
 * response extra as Gson JSON text to a JavaScript callback given through register. Each
 * registered callback receives one result and is then cleared, so every later trip needs another
 * register call; broadcasts arriving with no callback are only logged.
 */
package com.fenmetor.melnebex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.melnebex.sdk.model.postgeneric.PostGeneric;
import com.melnebex.sdk.model.postgeneric.PostGenericResponse;
import com.melnebex.sdk.tripanalysis.MelneBexTripAnalysis;
import com.google.gson.Gson;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;

/**
 * Local receiver allowing to intercept analysed travels.
 */
public class TripAnalysedReceiver extends BroadcastReceiver {

    private String TAG = "MelnebexReceiver";
    private CallbackContext callbackReceive;

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        // Intents without extras are ignored entirely, without logging.
        if (extras != null) {
            PostGeneric postRequestData = (PostGeneric) intent.getSerializableExtra(MelneBexTripAnalysis.POST_REQUEST_DATA_EXTRA);
            PostGenericResponse postRequestResponse = (PostGenericResponse) intent.getSerializableExtra(MelneBexTripAnalysis.POST_REQUEST_RESPONSE_EXTRA);

            Gson gson = new Gson();
            Log.v(TAG, "response travel : "  + gson.toJson(postRequestResponse));

            if(this.callbackReceive!=null){
                PluginResult result = new PluginResult(PluginResult.Status.OK,gson.toJson(postRequestResponse));
                result.setKeepCallback(true);
                this.callbackReceive.sendPluginResult(result);
                // Clearing makes each register call good for one delivery despite keepCallback
                // being set.
                this.callbackReceive = null;
            }


        }
    }

    /**
     * Replaces any earlier callback that has not yet received a result.
     */
    public void register(CallbackContext callbackContext){
        this.callbackReceive = callbackContext;
    }

}
