/*
 * Stand-in for com.google.android.gms.wearable.MessageApi of Google Play services (not served by
 * any registry here): a message sent over a connected client to a paired phone's node is kept for
 * that phone's side to read (PhoneSide.nextSentByWatch); to any other node it is lost.
 */
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.GoogleApiClient;

public final class MessageApi {

    MessageApi() {
    }

    /**
     * This returns void, while the real method returns a PendingResult<SendMessageResult>.
     */
    public void sendMessage(GoogleApiClient client, String nodeId, String path, byte[] data) {
        for (Node node : PhoneSide.nodes) {
            if (client.isConnected() && node.getId().equals(nodeId)) {
                PhoneSide.sentByWatch.add(new MessageEvent(path, data, PhoneSide.WATCH_NODE_ID));
            }
        }
    }
}
