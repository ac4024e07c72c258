/*
 * Stand-in for the paired phone and for Google Play services' delivery to the watch app (not served
 * by any registry here; no such class exists in Play services): the phone's side of the Wearable
 * stand-in, for tests and examples.
 *   PhoneSide.pair(Context watch, String nodeId, String displayName): a phone pairs and connects;
 *     the app's listener service hears onPeerConnected.
 *   PhoneSide.unpair(): the phone goes away; no node is connected and what the watch sent is
 *     forgotten.
 *   PhoneSide.nextSentByWatch(long timeoutMs): the next message the watch sent to a paired phone
 *     (oldest first, source node "watch"), waiting up to timeoutMs; null if none came.
 *   PhoneSide.sendToWatch(Context watch, String path, byte[] data): the first paired phone sends a
 *     message; Play services deliver it as a MessageEvent to the service the app's manifest declares
 *     for com.google.android.gms.wearable.BIND_LISTENER (created, onCreate, onMessageReceived,
 *     onDestroy, on the caller's thread).
 */
package com.google.android.gms.wearable;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

public final class PhoneSide {
    static final String WATCH_NODE_ID = "watch";
    static final List<Node> nodes = new CopyOnWriteArrayList<>();
    static final BlockingQueue<MessageEvent> sentByWatch = new LinkedBlockingQueue<>();

    private PhoneSide() {
    }

    public static Node pair(Context watch, String nodeId, String displayName) {
        Node node = new Node(nodeId, displayName);
        nodes.add(node);
        deliver(watch, service -> service.onPeerConnected(node));
        return node;
    }

    public static void unpair() {
        nodes.clear();
        sentByWatch.clear();
    }

    public static MessageEvent nextSentByWatch(long timeoutMs) throws InterruptedException {
        return sentByWatch.poll(timeoutMs, TimeUnit.MILLISECONDS);
    }

    public static void sendToWatch(Context watch, String path, byte[] data) {
        if (nodes.isEmpty()) {
            throw new IllegalStateException("no phone is paired");
        }
        MessageEvent event = new MessageEvent(path, data, nodes.get(0).getId());
        deliver(watch, service -> service.onMessageReceived(event));
    }

    private static void deliver(Context watch, Consumer<WearableListenerService> call) {
        Intent bind = new Intent("com.google.android.gms.wearable.BIND_LISTENER").setPackage(watch.getPackageName());
        for (ResolveInfo info : watch.getPackageManager().queryIntentServices(bind, 0)) {
            WearableListenerService service;
            try {
                service = (WearableListenerService) watch.getClassLoader().loadClass(info.serviceInfo.name)
                        .getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            service.attach(watch.getApplicationContext());
            service.onCreate();
            call.accept(service);
            service.onDestroy();
        }
    }
}
