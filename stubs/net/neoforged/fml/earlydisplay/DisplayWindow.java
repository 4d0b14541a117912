// Stand-in for NeoForge's early loading screen: its fox runs near the bottom right corner until it closes.
package net.neoforged.fml.earlydisplay;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;

import net.neoforged.fml.loading.EarlyLoadingScreenController;

public class DisplayWindow implements EarlyLoadingScreenController {
    private static DisplayWindow current;
    private final Renderer renderer = new Renderer();
    private final Future<Renderer> rendererFuture = CompletableFuture.completedFuture(renderer);
    private final Timer timer = new Timer("early display", true);

    public static DisplayWindow current() {
        return current;
    }

    /** Shows the screen; its fox's frame counts up every 50 ms. */
    public void show() {
        // Only a timer counts frames here, while NeoForge's early display opens a real GLFW window
        // and draws on it.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                renderer.animationFrame++;
            }
        }, 50, 50);
        current = this;
    }

    @Override
    public void close() {
        timer.cancel();
        current = null;
    }

    static final class Renderer {
        static final int LAYOUT_WIDTH = 854;
        static final int LAYOUT_HEIGHT = 480;
        final List<Element> elements = List.of(new Element("fox", new Texture(151, 128, new AnimationMetadata(28), 151, 128 * 28)));
        volatile int animationFrame;
    }

    record AnimationMetadata(int frameCount) {
    }

    record Texture(int width, int height, AnimationMetadata animationMetadata, int physicalWidth, int physicalHeight) {
    }

    record Bounds(float left, float top, float right, float bottom) {
    }

    record Element(String id, Texture texture) {
        /** At half its size, 10 layout pixels off the bottom right corner. */
        public Bounds resolveBounds(float availableWidth, float availableHeight, float intrinsicWidth, float intrinsicHeight) {
            float right = availableWidth - 10;
            float bottom = availableHeight - 10;
            return new Bounds(right - intrinsicWidth / 2, bottom - intrinsicHeight / 2, right, bottom);
        }
    }
}
