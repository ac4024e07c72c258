package com.melnebex.sdk.tripanalysis.service;

import android.os.SystemClock;

import com.melnebex.sdk.model.RoutePoint;

/**
 * Decides whether an auto-started trip (state 1) really is a drive: 3 confirms it once a fix shows
 * driving speed, 2 cancels it when that has not happened within START_TIMEOUT_MS of the decider's
 * creation (the start of the recording thread), 0 keeps waiting. The point is null before the
 * first fix.
 */
class StartDecider {

    static final double START_SPEED_KMH = 20;
    static final long START_TIMEOUT_MS = 3 * 60 * 1000;

    /**
     * elapsedRealtime does not follow changes to the wall clock, so the 3-minute timeout cannot be
     * moved by one.
     */
    private final long createdAt = SystemClock.elapsedRealtime();

    int evaluate(RoutePoint point) {
        // Checked before the timeout, so a driving fix confirms the trip even after 3 minutes.
        if (point != null && point.getGpsVelocity() >= START_SPEED_KMH) {
            return 3;
        }
        // START_TIMEOUT_MS is 180000 ms.
        if (SystemClock.elapsedRealtime() - createdAt >= START_TIMEOUT_MS) {
            return 2;
        }
        return 0;
    }
}
