/*
 * Stand-in for com.google.android.gms.wearable.Node of Google Play services (not served by any
 * registry here): a connected device, made when a phone is paired through PhoneSide.
 */
package com.google.android.gms.wearable;

public final class Node {
    private final String id;
    private final String displayName;

    Node(String id, String displayName) {
        this.id = id;
        this.displayName = displayName;
    }

    public String getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }
}
