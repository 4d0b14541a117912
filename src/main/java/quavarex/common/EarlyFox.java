/*
 * Pulls the fox out of NeoForge's early loading renderer by reflection: its layout size, its
 * bounds in that layout, the frame count, the current animation frame stamped with
 * System.nanoTime, and the sheet's physical size. capture returns null when the renderer, the fox
 * element or the texture size can't be found. toFramebuffer then letterboxes the layout into a
 * framebuffer and maps sprite pixels onto the fox's bounds there.
 */
package quavarex.common;

import java.lang.reflect.Method;
import java.util.List;

/**
 * The fox captured out of NeoForge's early loading screen.
 */
public final class EarlyFox {
    public final float layoutWidth;
    public final float layoutHeight;
    public final float left;
    public final float top;
    public final float width;
    public final float height;
    public final int frames;
    public final int frame;
    public final long nanos;
    /** 0 when it can't be read. */
    public final int sheetWidth;
    public final int sheetHeight;

    private EarlyFox(
            float layoutWidth, float layoutHeight, float left, float top, float width, float height,
            int frames, int frame, long nanos, int sheetWidth, int sheetHeight
    ) {
        this.layoutWidth = layoutWidth;
        this.layoutHeight = layoutHeight;
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
        this.frames = frames;
        this.frame = frame;
        this.nanos = nanos;
        this.sheetWidth = sheetWidth;
        this.sheetHeight = sheetHeight;
    }

    /** Null on any mismatch.**/
    public static EarlyFox capture(Object screen) throws ReflectiveOperationException {
        // A null rendererFuture value falls back to Reflect.find with "elements"; either way the
        // renderer must hold an elements List.
        Object renderer = Reflect.get(screen, "rendererFuture");
        if (renderer == null) renderer = Reflect.find(screen, "elements");
        if (renderer == null || !(Reflect.get(renderer, "elements") instanceof List<?> elements)) return null;

        Object fox = null;
        for (Object element : elements) if ("fox".equals(Reflect.call(element, "id"))) {
            fox = element;
            break;
        }
        if (fox == null) return null;

        // Read right after finding the fox and paired with animationFrame, so later code can
        // extrapolate the frame from this instant.
        long nanos = System.nanoTime();
        Integer frame = Reflect.getInt(renderer, "animationFrame");
        Integer layoutWidth = Reflect.getInt(renderer, "screenWidth");
        Integer layoutHeight = Reflect.getInt(renderer, "screenHeight");
        // If either size field is missing, both come from the static LAYOUT_WIDTH and
        // LAYOUT_HEIGHT, each falling back to 854 by 480.
        if (layoutWidth == null || layoutHeight == null) {
            Object w = Reflect.getStatic(renderer.getClass(), "LAYOUT_WIDTH");
            Object h = Reflect.getStatic(renderer.getClass(), "LAYOUT_HEIGHT");
            layoutWidth = w instanceof Integer i ? i : 854;
            layoutHeight = h instanceof Integer i ? i : 480;
        }

        Object texture = Reflect.get(fox, "texture");
        Object textureWidth = Reflect.call(texture, "width");
        Object textureHeight = Reflect.call(texture, "height");
        Object frames = Reflect.call(Reflect.call(texture, "animationMetadata"), "frameCount");
        if (!(textureWidth instanceof Integer tw) || !(textureHeight instanceof Integer th)) return null;

        Method resolve = fox.getClass().getMethod("resolveBounds", float.class, float.class, float.class, float.class);
        resolve.setAccessible(true);
        // The fox's own bounds logic places it in the layout for the texture's size; the four
        // Float results are unboxed by the casts.
        Object bounds = resolve.invoke(
                fox, (float) layoutWidth, (float) layoutHeight, (float) tw, (float) th);
        float left = (float) Reflect.call(bounds, "left");
        float top = (float) Reflect.call(bounds, "top");
        float right = (float) Reflect.call(bounds, "right");
        float bottom = (float) Reflect.call(bounds, "bottom");
        Object sheetWidth = Reflect.call(texture, "physicalWidth");
        Object sheetHeight = Reflect.call(texture, "physicalHeight");

        // frames falls back to Leap.FRAMES when absent or not positive, frame to 0, and a sheet
        // size that can't be read to 0.
        return new EarlyFox(
                layoutWidth, layoutHeight, left, top, right - left, bottom - top,
                frames instanceof Integer n && n > 0 ? n : Leap.FRAMES,
                frame == null ? 0 : frame,
                nanos,
                sheetWidth instanceof Integer w ? w : 0,
                sheetHeight instanceof Integer h ? h : 0);
    }

    /** Maps sprite-local pixels to framebuffer pixels, letterboxed to the layout's aspect ratio.
     */
    public Affine toFramebuffer(Affine screen, int framebufferWidth, int framebufferHeight, boolean bottomUp) {
        float desiredAspectRatio = layoutWidth / layoutHeight;
        float actualAspectRatio = (float) framebufferWidth / framebufferHeight;
        int offsetX;
        int offsetY;
        int viewportWidth;
        int viewportHeight;
        // Wider framebuffers get side bars, others top and bottom bars; the int cast comes before
        // the halving. Example: an 854 by 480 layout on 1000 by 1000 gives actualHeight ≈ 562.06,
        // offsetY = 437 / 2 = 218 and a 1000 by 562 viewport.
        if (actualAspectRatio > desiredAspectRatio) {
            float actualWidth = desiredAspectRatio * framebufferHeight;
            offsetX = (int) (framebufferWidth - actualWidth) / 2;
            offsetY = 0;
            viewportWidth = (int) actualWidth;
            viewportHeight = framebufferHeight;
        } else {
            float actualHeight = framebufferWidth / desiredAspectRatio;
            offsetX = 0;
            offsetY = (int) (framebufferHeight - actualHeight) / 2;
            viewportWidth = framebufferWidth;
            viewportHeight = (int) actualHeight;
        }

        // With bottomUp the viewport's top is measured from the opposite edge, 1000 - 218 - 562 =
        // 220 in that example; only the offset changes, not the axis direction.
        float top = bottomUp ? framebufferHeight - offsetY - viewportHeight : offsetY;
        return screen
                .translate(offsetX, top)
                .scale(viewportWidth / layoutWidth, viewportHeight / layoutHeight)
                .translate(left, this.top)
                .scale(width / Leap.SPRITE_WIDTH, height / Leap.SPRITE_HEIGHT);
    }
}
