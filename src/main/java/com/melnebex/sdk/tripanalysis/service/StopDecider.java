package com.melnebex.sdk.tripanalysis.service;

import com.melnebex.sdk.model.RoutePoint;

/**
 * Decides how an ending trip (state 3) goes on. 3 stops it once the fixes have stayed below
 * STOP_SPEED_KMH for STOP_DELAY_S seconds of GPS time, or when no fix has come for NO_FIX_STOP_S
 * seconds; 2 restarts it when a fix shows driving speed again (once per return to driving); 0
 * waits. Speeds between the two thresholds (slow traffic) neither stop nor restart.
 */
class StopDecider {

    static final double STOP_SPEED_KMH = 5;
    static final double RESTART_SPEED_KMH = 20;
    static final double STOP_DELAY_S = 60;
    static final long NO_FIX_STOP_S = 60;

    /** GPS time (s) of the first fix of the current standstill, -1 while not standing still. */
    private double slowSince = -1;
    /**
     * Starts false, so the first fix at 20 km/h or more returns 2.
     */
    private boolean driving = false;

    int evaluate(RoutePoint point) {
        if (point == null) {
            return 0;
        }
        double speed = point.getGpsVelocity();
        // Exactly 20 km/h counts as driving.
        if (speed >= RESTART_SPEED_KMH) {
            slowSince = -1;
            if (driving) {
                return 0;
            }
            driving = true;
            return 2;
        }
        // Between 5 and 20 km/h the standstill clock is cleared, but the driving flag is left as
        // it is.
        if (speed >= STOP_SPEED_KMH) {
            slowSince = -1;
            return 0;
        }
        // Cleared only by a standstill fix, so the next fix at 20 km/h or more restarts the trip.
        driving = false;
        if (slowSince < 0) {
            slowSince = point.getGpsDate();
        }
        // Slow from 62 s: waits at 121.9 s and stops at 122 s, which is 60 s of GPS time.
        return point.getGpsDate() - slowSince >= STOP_DELAY_S ? 3 : 0;
    }

    /**
     * The seconds without a fix are counted by the caller; 60 or more stops the trip.
     */
    int evaluateWithoutFix(long seconds) {
        return seconds >= NO_FIX_STOP_S ? 3 : 0;
    }

    void reset() {
        slowSince = -1;
        driving = false;
    }
}
