package com.melnebex.sdk.tripanalysis.service;

/**
 * Per-recording state handed to GPSRecorderService.handleTick, which does nothing with it yet.
 */
class TickState {
}
