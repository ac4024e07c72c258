package com.melnebex.sdk.tripanalysis.service;

/**
 * Bluetooth helper GPSRecorderService releases on teardown; nothing in the SDK creates one yet.
 */
class BluetoothController {

    /**
     * The body is empty, so calling it any number of times has no effect.
     */
    void release() {
    }
}
