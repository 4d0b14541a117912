/*
 * Builds records shaped like NeoForge's newer early-display renderer to test EarlyFox.capture.
 * Capture looks for the element with id "fox" and takes the layout size from LAYOUT_WIDTH and
 * LAYOUT_HEIGHT. It falls back to Leap.FRAMES when the texture has no animation metadata, and it
 * takes the position from resolveBounds. toFramebuffer then letterboxes that layout into a
 * framebuffer. The static capture(int) is also used by CarriedFoxTest.
 */
package quavarex.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.List;

import org.junit.jupiter.api.Test;

class EarlyFoxTest {
    record Metadata(int frameCount) {
    }

    record Texture(int width, int height, Metadata animationMetadata) {
    }

    record Bounds(float left, float top, float right, float bottom) {
    }

    record Element(String id, Texture texture) {
        /**
         * Puts the top left 200 and 150 in from the available right and bottom, which in the 1000
         * x 500 layout gives 800 and 350.
         */
        public Bounds resolveBounds(float availableWidth, float availableHeight, float intrinsicWidth, float intrinsicHeight) {
            return new Bounds(availableWidth - 200, availableHeight - 150,
                    availableWidth - 200 + intrinsicWidth, availableHeight - 150 + intrinsicHeight);
        }
    }

    /** Without screenWidth and screenHeight. */
    record Renderer(List<Element> elements, int animationFrame) {
        /**
         * These constants are the only layout size the renderer offers, so capture must read them.
         */
        static final int LAYOUT_WIDTH = 1000;
        static final int LAYOUT_HEIGHT = 500;
    }

    /** Without rendererFuture. */
    record Screen(Renderer renderer) {
    }

    /** A fox at that frame, on a sheet without a frame count. */
    static EarlyFox capture(int frame) throws ReflectiveOperationException {
        // The null animation metadata makes capture fall back to Leap.FRAMES.
        return EarlyFox.capture(new Screen(new Renderer(List.of(new Element("fox", new Texture(151, 128, null))), frame)));
    }

    @Test
    void capturesThroughTheFallbacks() throws ReflectiveOperationException {
        EarlyFox fox = capture(5);
        assertEquals(1000, fox.layoutWidth);
        assertEquals(500, fox.layoutHeight);
        assertEquals(Leap.FRAMES, fox.frames);
        assertEquals(5, fox.frame);
        assertEquals(800, fox.left);
        assertEquals(350, fox.top);
        assertEquals(151, fox.width);
        assertEquals(128, fox.height);
    }

    @Test
    void capturesNothingWithoutAFox() throws ReflectiveOperationException {
        // The only element is not "fox", so nothing is captured.
        assertNull(EarlyFox.capture(new Screen(new Renderer(List.of(new Element("logo", new Texture(151, 128, null))), 0))));
    }

    @Test
    void letterboxesOntoTheFoxBounds() throws ReflectiveOperationException {
        EarlyFox fox = capture(0);
        // Bars left and right: a 2000 x 1000 picture at x 500
        assertCorners(fox.toFramebuffer(new Affine(), 3000, 1000, true), 2100, 700, 2402, 956);
        // Bars top and bottom: a 1000 x 500 picture at y 250
        assertCorners(fox.toFramebuffer(new Affine(), 1000, 1000, true), 800, 600, 951, 728);
    }

    /**
     * Checks where the sprite's top-left corner and its bottom-right corner, at SPRITE_WIDTH and
     * SPRITE_HEIGHT, land under the pose.
     */
    private static void assertCorners(Affine pose, float left, float top, float right, float bottom) {
        assertEquals(left, pose.x(0, 0), 0.01f);
        assertEquals(top, pose.y(0, 0), 0.01f);
        assertEquals(right, pose.x(Leap.SPRITE_WIDTH, Leap.SPRITE_HEIGHT), 0.01f);
        assertEquals(bottom, pose.y(Leap.SPRITE_WIDTH, Leap.SPRITE_HEIGHT), 0.01f);
    }
}
