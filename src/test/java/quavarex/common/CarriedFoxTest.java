/*
 * Builds a CarriedFox from a fox captured through EarlyFoxTest's fake screen and drives it with
 * update(time in nanoseconds, a millisecond count). The tests check the frame it holds, when its
 * leap clock starts and when springsNow is true. A fox facing right must run on to the first
 * left-facing frame before leaping, and one already facing left leaps at once.
 */
package quavarex.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class CarriedFoxTest {
    /**
     * Nanoseconds per millisecond, since the fox's nanos and update's first argument are
     * nanoseconds.
     */
    private static final long MS = 1_000_000L;

    @Test
    void facingRightLeapsAtTheFirstLeftFrameAndHoldsIt() throws ReflectiveOperationException {
        CarriedFox carried = new CarriedFox(EarlyFoxTest.capture(0));
        long start = carried.fox.nanos;
        assertTrue(carried.update(start + 100 * MS, 0)); // Done at frame 2
        assertEquals(2, carried.frame);
        carried.update(start + 1049 * MS, 949);
        assertEquals(Leap.FIRST_LEFT_FRAME - 1, carried.frame);
        assertTrue(carried.leapMillis < 0);
        carried.update(start + 1400 * MS, 1300);
        assertEquals(Leap.FIRST_LEFT_FRAME, carried.frame);
        // The leap clock reads 350 ms at 1400 ms, so it started at 1050 ms, when the left-facing
        // frame was reached, and not at capture.
        assertEquals(350f, carried.leapMillis, 0.01f);
    }

    @Test
    void facingLeftLeapsAtOnceSpringsOnceAndEnds() throws ReflectiveOperationException {
        CarriedFox carried = new CarriedFox(EarlyFoxTest.capture(Leap.FIRST_LEFT_FRAME + 1));
        long leap = carried.fox.nanos + 10 * MS;
        assertTrue(carried.update(leap, 0));
        // The leap clock starts at the first update, not at the capture 10 ms earlier.
        assertEquals(0f, carried.leapMillis, 0.01f);
        assertFalse(carried.springsNow());
        carried.update(leap + (long) Leap.CROUCH_MILLIS * MS, 110);
        // springsNow is true at the end of the crouch and false again by 200 ms, so it marks a
        // single moment.
        assertTrue(carried.springsNow());
        carried.update(leap + 200 * MS, 200);
        assertFalse(carried.springsNow());
        // update returns false once the leap is over, which happens between 759 and 761 ms after
        // it began.
        assertTrue(carried.update(leap + 759 * MS, 759));
        assertFalse(carried.update(leap + 761 * MS, 761));
    }
}
