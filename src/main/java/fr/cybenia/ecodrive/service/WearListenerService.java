/*
 * Receives Wearable messages on the watch and relays those sent on Constants.MESSAGE_RECEIVED_PATH
 * twice: as a "MessageReceived" broadcast and as an intent to LanguageService. LanguageService
 * acts only on text carrying the translation prefix, then broadcasts "LanguageUpdated". Messages
 * on any other path go to the superclass handler.
 */
package fr.cybenia.ecodrive.service;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.WearableListenerService;

import fr.cybenia.ecodrive.Constants;

import org.androidannotations.annotations.EService;

/**
 * Class listening messages received by the wear
 */
@EService
public class WearListenerService extends WearableListenerService {

    private static final String TAG = WearListenerService.class.getSimpleName();

    /**
     * on message received we send a broadcast for the activity and we start language service
     * @param messageEvent
     */
    @Override
    public void onMessageReceived(MessageEvent messageEvent) {
        Log.d(TAG,"onMessageReceived on path " + messageEvent.getPath());
        Log.d(TAG,"onMessageReceived on node " + messageEvent.getSourceNodeId());
            if (messageEvent.getPath().equals(Constants.MESSAGE_RECEIVED_PATH)) {
                // The payload bytes are decoded with the platform default charset, and the same
                // string goes into both intents under the "message" extra.
                String message = new String(messageEvent.getData());
                Intent startIntent = new Intent("MessageReceived");
                startIntent.putExtra("message", message);
                sendBroadcast(startIntent);
                // LanguageService is an IntentService, so starting it runs the translation parsing
                // on a worker thread rather than in this callback.
                Intent intent = LanguageService_.intent(this).get();
                intent.putExtra("message", message);
                startService(intent);
            } else if (!messageEvent.getPath().equals(Constants.MESSAGE_RECEIVED_PATH)) {
                super.onMessageReceived(messageEvent);
            }
        }

    @Override
    public void onPeerConnected(Node peer) {
        super.onPeerConnected(peer);
        Log.d(TAG, "onPeerConnected");
    }

}
