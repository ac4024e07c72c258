/*
 * Stand-in for com.google.android.gms.wearable.NodeApi of Google Play services (not served by any
 * registry here): the connected nodes are the phones paired through PhoneSide, none while the
 * client is not connected.
 */
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class NodeApi {

    public interface GetConnectedNodesResult {
        List<Node> getNodes();
    }

    NodeApi() {
    }

    public PendingResult<GetConnectedNodesResult> getConnectedNodes(GoogleApiClient client) {
        List<Node> nodes = client.isConnected() ? new ArrayList<>(PhoneSide.nodes) : Collections.emptyList();
        GetConnectedNodesResult result = () -> nodes;
        return () -> result;
    }
}
