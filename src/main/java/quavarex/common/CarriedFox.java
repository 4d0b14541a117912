package quavarex.common;

/**
 * Keeps the captured early-screen fox running and plans its leap.
 */
public final class CarriedFox {
    public final EarlyFox fox;
    /**
     * Below 0 until the leap is planned, then the nanoTime it begins, which may still be in the
     * future.
     */
    private long leapNanos = -1;
    private int leapFrame;
    private boolean meowed;
    /** Current frame on the sprite sheet. */
    public int frame;
    /** Below 0 while still running; the leap is over at Leap.TOTAL_MILLIS. */
    public float leapMillis = -1f;

    public CarriedFox(EarlyFox fox) {
        this.fox = fox;
    }

    public boolean update(long now, long sinceDoneMillis) {
        // Plans once, from the moment loading finished rather than from now, so a late first call
        // gives the same plan.
        if (sinceDoneMillis >= 0 && leapNanos < 0) planLeap(now - sinceDoneMillis * 1_000_000L);
        leapMillis = leapNanos >= 0 && now >= leapNanos ? (now - leapNanos) / 1_000_000f : -1f;
        if (Leap.over(leapMillis)) return false;
        // While running, this extrapolates the captured frame at 50 ms per frame.
        frame = leapMillis >= 0
                ? leapFrame
                : Math.floorMod(fox.frame + (now - fox.nanos) / Leap.FRAME_NANOS, fox.frames);
        return true;
    }

    /** True exactly once: the first frame the leap is airborne, which is when it meows.*/
    public boolean springsNow() {
        if (!meowed && Leap.airborne(leapMillis)) {
            meowed = true;
            return true;
        }
        return false;
    }

    private void planLeap(long doneNanos) {
        double frames = fox.frame + (double) (doneNanos - fox.nanos) / Leap.FRAME_NANOS;
        long whole = (long) Math.floor(frames);
        // Leap right away if facing left, otherwise at the next frame that faces left
        double leapFrames = Leap.facesLeft(whole) ? frames : whole + (Leap.FIRST_LEFT_FRAME - Math.floorMod(whole, Leap.FRAMES));
        // For example, at frame 10 leapFrames is 21, so the leap starts 11 frames (550 ms) after
        // frame 10 began.
        leapFrame = Math.floorMod((long) Math.floor(leapFrames), fox.frames);
        leapNanos = fox.nanos + (long) ((leapFrames - fox.frame) * Leap.FRAME_NANOS);
    }
}
