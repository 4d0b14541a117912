/*
 * Tests ClassicFox against a small imitation of NeoForge's older early display window, whose
 * second element is a fox renderer that captured the sheet size and the font. ClassicFox.of finds
 * that renderer in the window. beforePaint then removes the renderer from the element list, either
 * once a non-negative first argument comes while the frame faces left, or at
 * Leap.LATEST_START_MILLIS whatever the frame. The tests also check the cropped texture range and
 * the mapping onto the framebuffer.
 */
package quavarex.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.junit.jupiter.api.Test;

class ClassicFoxTest {
    private static final long MS = 1_000_000L;

    record Context(int width, int height, int scale) {
    }

    record Font(int lineSpacing, int descent) {
    }

    record Element(Runnable renderer) {
    }

    /** NeoForge's older early display window, as far as ClassicFox reads it. */
    static final class DisplayWindow {
        int framecount;
        final List<Element> elements = new ArrayList<>();
        final Font font = new Font(10, 2);

        Context context() {
            return new Context(854, 480, 1);
        }
    }

    /** A window showing a logo, then the fox whose renderer captured the sheet size and the font. */
    private static DisplayWindow window(int... sheet) {
        DisplayWindow window = new DisplayWindow();
        Font font = window.font;
        window.elements.add(new Element(() -> {
        }));
        // Objects.hash only makes the lambda use both variables, because a lambda captures just
        // the variables it refers to.
        window.elements.add(new Element(() -> Objects.hash(sheet, font)));
        return window;
    }

    @Test
    void takesTheFoxOutOnceLoadingIsDoneAndItFacesLeft() {
        DisplayWindow window = window(151, 3584);
        Element logo = window.elements.get(0);
        ClassicFox fox = ClassicFox.of(window);
        // An object that is not such a window gives null.
        assertNull(ClassicFox.of(new Object()));

        window.framecount = 3;
        fox.beforePaint(100, 0);
        window.framecount = Leap.FRAMES + Leap.FIRST_LEFT_FRAME;
        // A negative first argument leaves the fox in place even at a left-facing frame, and
        // leapMillis stays -1.
        fox.beforePaint(-1, 0);
        assertEquals(2, window.elements.size());
        assertEquals(-1f, fox.leapMillis(0));

        fox.beforePaint(150, 5 * MS);
        assertEquals(List.of(logo), window.elements);
        // The frame count FRAMES + FIRST_LEFT_FRAME comes back as FIRST_LEFT_FRAME, so the leap
        // frame is taken within one cycle.
        assertEquals(Leap.FIRST_LEFT_FRAME, fox.leapFrame());
        // The leap started at 5 ms, so at 15 ms it is 10 ms old.
        assertEquals(10f, fox.leapMillis(15 * MS));
    }

    @Test
    void takesTheFoxOutAtTheLatestStart() {
        DisplayWindow window = window(151, 3584);
        ClassicFox fox = ClassicFox.of(window);
        window.framecount = 3;
        fox.beforePaint(Leap.LATEST_START_MILLIS, 0);
        assertEquals(1, window.elements.size());
        // At the latest start the current frame 3 is kept even though it faces right.
        assertEquals(3, fox.leapFrame());
    }

    @Test
    void cropsAWideSheetOnTheLeft() {
        ClassicFox fox = ClassicFox.of(window(300, 3584));
        // The kept range runs from 55 to 206, exactly the 151-pixel sprite width out of 300.
        assertEquals(55 / 300f, fox.u0(), 1e-6f);
        assertEquals(206 / 300f, fox.u1(), 1e-6f);
    }

    @Test
    void mapsTheSpriteIntoThePictureFittedToTheFramebuffer() {
        // The 854 x 480 picture doubled to fit 1708 x 1200, 120 pixels from the top
        Affine pose = ClassicFox.of(window(151, 3584)).toWindow(new Affine(), 1708, 1200);
        // The scale is min(1708 / 854, 1200 / 480) = 2, so the picture is 960 high and (1200 -
        // 960) / 2 = 120 is left above it.
        assertEquals(2 * 728, pose.x(0, 0), 0.01f);
        assertEquals(120 + 2 * 340, pose.y(0, 0), 0.01f);
        assertEquals(2 * (728 + 151), pose.x(Leap.SPRITE_WIDTH, Leap.SPRITE_HEIGHT), 0.01f);
        assertEquals(120 + 2 * (340 + 128), pose.y(Leap.SPRITE_WIDTH, Leap.SPRITE_HEIGHT), 0.01f);
    }
}
