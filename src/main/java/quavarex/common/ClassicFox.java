/*
 * Finds, by reflection, the fox element of an older early display window and works out where its
 * sprite sits in the window's scaled pixels and which horizontal slice of the sheet to sample.
 * After loading is done, beforePaint removes the element from the window's list at a left-facing
 * frame or by the deadline, and records when the leap starts. leapMillis, leapFrame and springsNow
 * then time the leap, while toWindow and screenBox place sprite pixels on the framebuffer.
 */
package quavarex.common;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;

/**
 * The fox of the older early display window, found by reflection.
 */
public final class ClassicFox {
    /**
     * Caps the left crop of a sheet wider than SPRITE_WIDTH; columns past the crop plus one sprite
     * are not sampled.
     */
    private static final int OLD_SHEET_CROP = 55;

    private final Object window;
    private final List<?> elements;
    private final Object element;
    private final Field framecount;
    private final int width;
    private final int height;
    private final int scale;
    private final float left;
    private final float top;
    private final float spriteWidth;
    private final float spriteHeight;
    private final float u0;
    private final float u1;
    private long leapNanos = -1;
    private int leapFrame;
    private boolean meowed;

    private ClassicFox(
            Object window, List<?> elements, Object element, Field framecount,
            int width, int height, int scale, int lineSpacing, int descent, int[] sheet
    ) {
        this.window = window;
        this.elements = elements;
        this.element = element;
        this.framecount = framecount;
        this.width = width;
        this.height = height;
        this.scale = scale;

        int outsize = sheet[0];
        int offset = outsize / 6;

        // Frame width over frame height, with Leap.FRAMES frames stacked vertically: a 151 by 3584
        // sheet gives 151*28/3584 ≈ 1.18.
        float aspect = sheet[0] * (float) Leap.FRAMES / sheet[1];
        int scaledWidth = width * scale;
        int scaledHeight = height * scale;
        // The frame's right edge lands offset pixels past the scaled window's right edge, and its
        // bottom sits the font's descent plus line spacing above the window bottom.
        float frameLeft = scaledWidth - outsize * scale + offset;
        top = scaledHeight - outsize * scale / aspect - descent - lineSpacing;
        spriteHeight = scaledHeight - descent - lineSpacing - top;

        // Sheets wider than a sprite are cropped on the left, by at most OLD_SHEET_CROP columns
        int crop = sheet[0] > Leap.SPRITE_WIDTH ? Math.min(OLD_SHEET_CROP, sheet[0] - Leap.SPRITE_WIDTH) : 0;
        // Since outsize is sheet[0], pixelsPerColumn equals scale. Example: a 206-column sheet
        // gives crop 55 and 151 columns, so u0 = 55/206 ≈ 0.267 and u1 = 1; a sheet of at most 151
        // columns is used whole.
        int columns = Math.min(Leap.SPRITE_WIDTH, sheet[0]);
        float pixelsPerColumn = (float) (outsize * scale) / sheet[0];
        left = frameLeft + crop * pixelsPerColumn;
        spriteWidth = columns * pixelsPerColumn;
        u0 = (float) crop / sheet[0];
        u1 = (float) (crop + columns) / sheet[0];
    }

    /** Null unless the window has the expected shape.*/
    public static ClassicFox of(Object displayWindow) {
        Field framecount = Reflect.field(displayWindow.getClass(), "framecount");
        if (framecount == null || !(Reflect.get(displayWindow, "elements") instanceof List<?> elements)) return null;

        Object context = Reflect.call(displayWindow, "context");
        Object font = Reflect.get(displayWindow, "font");
        Object width = Reflect.call(context, "width");
        Object height = Reflect.call(context, "height");
        Object scale = Reflect.call(context, "scale");
        Integer lineSpacing = Reflect.getInt(font, "lineSpacing");
        Integer descent = Reflect.getInt(font, "descent");
        if (!(width instanceof Integer w) || !(height instanceof Integer h)
                || !(scale instanceof Integer s) || lineSpacing == null || descent == null) return null;

        // Find the fox by the sheet size its renderer captured, not by name
        for (Object element : List.copyOf(elements)) {
            Object renderer = Reflect.get(element, "renderer");
            // An element qualifies if its renderer directly captures a positive two-entry int[],
            // taken as sheet width and height, and reaches the font's class within two synthetic
            // levels; the first match wins.
            int[] sheet = captured(renderer, int[].class, 0);
            if (sheet == null || sheet.length != 2 || sheet[0] <= 0 || sheet[1] <= 0
                    || captured(renderer, font.getClass(), 2) == null) continue;
            return new ClassicFox(displayWindow, elements, element, framecount, w, h, s, lineSpacing, descent, sheet);
        }
        return null;
    }

    /**
     * Walks the instance fields of lambda, recursing into synthetic-class values while depth
     * allows; unreadable fields, including ones setAccessible rejects, are skipped.
     */
    private static <T> T captured(Object lambda, Class<T> type, int depth) {
        if (lambda == null) return null;
        for (Field field : lambda.getClass().getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers())) continue;
            try {
                field.setAccessible(true);
                Object value = field.get(lambda);
                if (type.isInstance(value)) return type.cast(value);
                if (depth > 0 && value != null && value.getClass().isSynthetic()) {
                    T inner = captured(value, type, depth - 1);
                    if (inner != null) return inner;
                }
            } catch (ReflectiveOperationException | RuntimeException ignored) {
            }
        }
        return null;
    }

    public boolean isFor(Object displayWindow) {
        return window == displayWindow;
    }

    /** Once loading is done, takes the fox out of the window as soon as it faces left,
     * or at the latest after Leap.LATEST_START_MILLIS.
     */
    public void beforePaint(long sinceDoneMillis, long now) {
        // Returns early before loading is done, or once the leap is started or abandoned, so the
        // element is removed at most once.
        if (sinceDoneMillis < 0 || leapNanos >= 0) return;
        try {
            int frame = framecount.getInt(window);
            // Example: framecount 49 is 21 mod 28, facing left, so the leap starts now; 45 (17 mod
            // 28) waits for a left frame or LATEST_START_MILLIS.
            if (Leap.facesLeft(frame) || sinceDoneMillis >= Leap.LATEST_START_MILLIS) {
                elements.remove(element);
                leapFrame = Math.floorMod(frame, Leap.FRAMES);
                leapNanos = now;
            }
        } catch (ReflectiveOperationException | RuntimeException ignored) {
            // Long.MAX_VALUE ends further attempts and keeps leapMillis at -1.
            leapNanos = Long.MAX_VALUE;
        }
    }

    public float leapMillis(long now) {
        return leapNanos >= 0 && now >= leapNanos ? (now - leapNanos) / 1_000_000f : -1f;
    }

    public int leapFrame() {
        return leapFrame;
    }

    public float u0() {
        return u0;
    }

    public float u1() {
        return u1;
    }

    public boolean springsNow(float leapMillis) {
        if (!meowed && Leap.airborne(leapMillis)) {
            meowed = true;
            return true;
        }
        return false;
    }

    /** Maps sprite-local pixels to framebuffer pixels.*/
    public Affine toWindow(Affine screen, int framebufferWidth, int framebufferHeight) {
        // Applied after screen: place the picture box, scale window pixels into it, move to the
        // sprite's corner, then scale SPRITE_WIDTH by SPRITE_HEIGHT sprite pixels to spriteWidth
        // by spriteHeight.
        float[] box = screenBox(framebufferWidth, framebufferHeight);
        return screen
                .translate(box[0], box[1])
                .scale((box[2] - box[0]) / (width * scale), (box[3] - box[1]) / (height * scale))
                .translate(left, top)
                .scale(spriteWidth / Leap.SPRITE_WIDTH, spriteHeight / Leap.SPRITE_HEIGHT);
    }

    /** Framebuffer bounds of the window's picture, clamped to the framebuffer.
     */
    public float[] screenBox(int framebufferWidth, int framebufferHeight) {
        float wscale = (float) framebufferWidth / width;
        float hscale = (float) framebufferHeight / height;
        // The box keeps the window's aspect ratio and is centred. Example: an 854 by 480 window at
        // scale 1 on a 1920 by 960 framebuffer gives ratios about 2.25 and 2, fit 1, and box 106,
        // 0, 1814, 960.
        float fit = scale * Math.min(wscale, hscale) / 2f;
        float wleft = clamp(framebufferWidth * 0.5f - fit * width, framebufferWidth);
        float wtop = clamp(framebufferHeight * 0.5f - fit * height, framebufferHeight);
        float wright = clamp(framebufferWidth * 0.5f + fit * width, framebufferWidth);
        float wbottom = clamp(framebufferHeight * 0.5f + fit * height, framebufferHeight);
        return new float[]{wleft, wtop, wright, wbottom};
    }

    private static float clamp(float value, float max) {
        return Math.max(0f, Math.min(value, max));
    }
}
