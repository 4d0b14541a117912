package quavarex.common;

/** The fox's sprite measurements and the timing and shape of its leap.
 */
public final class Leap {
    /**
     * Size of one frame, and frames are stacked vertically on the sheet.
     */
    public static final int SPRITE_WIDTH = 151;
    public static final int SPRITE_HEIGHT = 128;
    /** Frames on the running sheet, 50 ms each.
     */
    public static final int FRAMES = 28;
    public static final long FRAME_NANOS = 50_000_000;
    /** The first frame in which the fox faces left.
     */
    public static final int FIRST_LEFT_FRAME = 21;
    /** The crouch before take-off, then the flight.
     */
    static final float CROUCH_MILLIS = 110f;
    static final float FLIGHT_MILLIS = 650f;
    /**
     * 760 ms in all.
     */
    public static final float TOTAL_MILLIS = CROUCH_MILLIS + FLIGHT_MILLIS;
    /** The leap starts no later than this after loading is done.
     */
    public static final long LATEST_START_MILLIS = 1140L;
    /** How far left the fox flies, in sprite pixels.
     */
    static final float DISTANCE = 330f;
    /** Height of the flight: -(LIFT_A * u - LIFT_B * u * u) for flight progress u.
     */
    static final float LIFT_A = 516.6f;
    /**
     * The lift peaks at u ≈ 0.43, about 110 sprite pixels up, and at u = 1 the fox ends 90 pixels
     * below its start.
     */
    static final float LIFT_B = 606.6f;
    /** The point the fox turns around, in sprite pixels.
     */
    static final float PIVOT_X = 75f;
    static final float PIVOT_Y = 80f;

    public static boolean facesLeft(long frame) {
        // floorMod keeps negative frame counts within 0..27.
        return Math.floorMod(frame, FRAMES) >= FIRST_LEFT_FRAME;
    }

    /** Past the crouch. */
    public static boolean airborne(float millis) {
        return millis >= CROUCH_MILLIS;
    }

    public static boolean over(float millis) {
        return millis >= TOTAL_MILLIS;
    }

    /** Fades out as the fox goes.
    */
    public static float alpha(float millis) {
        float gone = gone(millis);
        // For example, gone 0.5 gives alpha 0.75, and alpha stays fully opaque until 70% of the
        // flight.
        return 1f - gone * gone;
    }

    /** The leaping fox's whole pose: crouches, flies left turning along its path, shrinks at the end.
     */
    public static Affine pose(Affine toScreen, float millis) {
        // Below 0 means still running, so the pose is untouched.
        if (millis < 0) return toScreen;

        float squash = 1f, dx = 0f, dy = 0f, angle = 0f, shrink = 1f;
        // The squash is deepest at mid-crouch (55 ms), at 86% height.
        if (millis < CROUCH_MILLIS) {
            // Squash down and back up during the crouch
            squash = 1f - 0.14f * (float) Math.sin(Math.PI * millis / CROUCH_MILLIS);
        } else {
            float u = Math.min((millis - CROUCH_MILLIS) / FLIGHT_MILLIS, 1f);
            dx = -DISTANCE * u;
            dy = -(LIFT_A * u - LIFT_B * u * u);

            // Point roughly along the direction of flight
            float velocityX = -DISTANCE;
            // This is the lift curve's slope in u.
            float velocityY = -(LIFT_A - 2 * LIFT_B * u);
            // Negated so that flying left reads as angle 0. At take-off atan2(516.6, 330) ≈ 1.0
            // rad, damped to about 0.8.
            angle = 0.8f * (float) Math.atan2(-velocityY, -velocityX);
            // The fox shrinks to 65% by the end of the flight.
            shrink = 1f - 0.35f * gone(millis);
        }

        // Points pass through these calls in reverse: squash first, then the turn and shrink about
        // the pivot, then the flight offset.
        return toScreen
                .translate(dx, dy)
                .translate(PIVOT_X, PIVOT_Y) // Turn and shrink around the pivot
                .rotate(angle)
                .scale(shrink, shrink)
                .translate(-PIVOT_X, -PIVOT_Y)
                .translate(0, SPRITE_HEIGHT * (1f - squash)).scale(1f, squash); // Squash towards the feet
    }

    /** How far the fox has gone, 0 to 1.
     */
    private static float gone(float millis) {
        if (millis < CROUCH_MILLIS) return 0f;
        // For example, 85% through the flight gives 0.5.
        float u = (millis - CROUCH_MILLIS) / FLIGHT_MILLIS;
        return Math.max(0f, Math.min((u - 0.7f) / 0.3f, 1f)); // 0 until 70% of the flight
    }

    private Leap() {
    }
}
