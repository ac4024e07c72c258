package com.melnebex.sdk.tripanalysis.service;

import static org.junit.Assert.assertEquals;

import com.melnebex.sdk.model.RoutePoint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/** The start and stop decisions of an auto-started trip: 3 confirms or stops, 2 cancels or restarts. */
@RunWith(RobolectricTestRunner.class)
public class DecidersTest {

    @Test
    public void startDeciderConfirmsAtDrivingSpeedAndCancelsAfterTheTimeout() {
        StartDecider decider = new StartDecider();
        assertEquals(0, decider.evaluate(null));
        assertEquals(0, decider.evaluate(point(0, 19.9)));
        assertEquals(3, decider.evaluate(point(0, 20)));
        ShadowSystemClock.advanceBy(Duration.ofMillis(StartDecider.START_TIMEOUT_MS - 1));
        assertEquals(0, decider.evaluate(null));
        ShadowSystemClock.advanceBy(Duration.ofMillis(1));
        assertEquals(2, decider.evaluate(point(0, 19.9)));
    }

    @Test
    public void stopDeciderStopsAfterAMinuteSlowOrWithoutFixAndRestartsOncePerReturnToDriving() {
        StopDecider decider = new StopDecider();
        assertEquals(0, decider.evaluate(null));
        assertEquals(2, decider.evaluate(point(0, 20)));
        assertEquals(0, decider.evaluate(point(1, 50)));
        assertEquals(0, decider.evaluate(point(2, 4.9)));
        // Slow traffic ends the standstill that began at 2 s.
        assertEquals(0, decider.evaluate(point(61, 5)));
        assertEquals(0, decider.evaluate(point(62, 0)));
        assertEquals(0, decider.evaluate(point(121.9, 0)));
        assertEquals(3, decider.evaluate(point(122, 0)));
        assertEquals(2, decider.evaluate(point(123, 30)));
        decider.reset();
        assertEquals(2, decider.evaluate(point(124, 30)));
        assertEquals(0, decider.evaluateWithoutFix(59));
        assertEquals(3, decider.evaluateWithoutFix(60));
    }

    private static RoutePoint point(double seconds, double kmh) {
        RoutePoint point = new RoutePoint();
        point.setGpsDate(seconds);
        point.setGpsVelocity(kmh);
        return point;
    }
}
