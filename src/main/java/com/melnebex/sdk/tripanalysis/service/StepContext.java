package com.melnebex.sdk.tripanalysis.service;

/**
 * Per-recording context handed to GPSRecorderService.handleTick, which does nothing with it yet.
 */
class StepContext {
}
