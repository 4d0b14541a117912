/*
 * Checks Leap's timing and pose. During the crouch the sprite squashes towards its feet, and
 * airborne turns true exactly at CROUCH_MILLIS. Alpha stays 1 up to 70% of the flight and is 0 at
 * TOTAL_MILLIS. The pivot moves left at each quarter of the flight, along an arc that first rises.
 */
package quavarex.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class LeapTest {

    @Test
    void crouchesTowardsTheFeetThenTakesOff() {
        Affine pose = Leap.pose(new Affine(), Leap.CROUCH_MILLIS / 2);
        // The bottom edge stays at SPRITE_HEIGHT while the top moves down by more than 10, so the
        // squash is anchored at the feet.
        assertEquals(Leap.SPRITE_HEIGHT, pose.y(0, Leap.SPRITE_HEIGHT), 0.01f);
        assertTrue(pose.y(0, 0) > 10);
        assertFalse(Leap.airborne(Leap.CROUCH_MILLIS - 1));
        assertTrue(Leap.airborne(Leap.CROUCH_MILLIS));
    }

    @Test
    void fadesFromSeventyPercentOfTheFlight() {
        assertEquals(1f, Leap.alpha(Leap.CROUCH_MILLIS + 0.7f * Leap.FLIGHT_MILLIS), 1e-4f);
        float late = Leap.alpha(Leap.CROUCH_MILLIS + 0.85f * Leap.FLIGHT_MILLIS);
        assertTrue(late > 0 && late < 1);
        assertEquals(0f, Leap.alpha(Leap.TOTAL_MILLIS));
    }

    @Test
    void fliesLeftAlongAnArcThatFirstRises() {
        float[] x = new float[5];
        float[] y = new float[5];
        for (int i = 0; i < 5; i++) {
            // Samples the pivot at 0, 1/4, 1/2, 3/4 and the whole of the flight.
            Affine pose = Leap.pose(new Affine(), Leap.CROUCH_MILLIS + i / 4f * Leap.FLIGHT_MILLIS);
            x[i] = pose.x(Leap.PIVOT_X, Leap.PIVOT_Y);
            y[i] = pose.y(Leap.PIVOT_X, Leap.PIVOT_Y);
            if (i > 0) assertTrue(x[i] < x[i - 1]);
        }
        // Smaller y is higher on the screen, so the arc rises and then comes back down.
        assertTrue(y[1] < y[0]);
        assertTrue(y[4] > y[2]);
    }
}
