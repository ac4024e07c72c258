/*
 * Walks one StopDecider through a sequence of fixes built by point, checking each threshold and
 * the state it keeps between calls.
 */
package com.melnebex.sdk.tripanalysis.service;

import static org.junit.Assert.assertEquals;

import com.melnebex.sdk.model.RoutePoint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The stop decision of a trip: 3 stops, 2 restarts. */
@RunWith(RobolectricTestRunner.class)
public class DecidersTest {

    @Test
    public void stopDeciderStopsAfterAMinuteSlowOrWithoutFixAndRestartsOncePerReturnToDriving() {
        StopDecider decider = new StopDecider();
        assertEquals(0, decider.evaluate(null));
        // 20 km/h is exactly the restart speed, so it restarts; 50 right after gives 0, as the
        // decider is still driving.
        assertEquals(2, decider.evaluate(point(0, 20)));
        assertEquals(0, decider.evaluate(point(1, 50)));
        // 4.9 is under 5, so a standstill starts at 2 s.
        assertEquals(0, decider.evaluate(point(2, 4.9)));
        // Slow traffic ends the standstill that began at 2 s.
        assertEquals(0, decider.evaluate(point(61, 5)));
        // The standstill counts again from 62 s: 121.9 is 59.9 s in and waits, 122 is 60 s and
        // stops.
        assertEquals(0, decider.evaluate(point(62, 0)));
        assertEquals(0, decider.evaluate(point(121.9, 0)));
        assertEquals(3, decider.evaluate(point(122, 0)));
        assertEquals(2, decider.evaluate(point(123, 30)));
        decider.reset();
        // reset clears the driving flag, so 30 km/h restarts a second time.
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
