// Stand-in for Minecraft's GuiGraphicsExtractor: prints what it is asked to draw instead of drawing it.
package net.minecraft.client.gui;

import java.util.Locale;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import net.minecraft.resources.Identifier;

import org.joml.Matrix3x2fStack;
import org.joml.Vector2f;

public final class GuiGraphicsExtractor {
    private final Matrix3x2fStack pose = new Matrix3x2fStack(16);

    public Matrix3x2fStack pose() {
        return pose;
    }

    /** Prints the texture, the quad's corners through the pose, the sprite row v and the colour's alpha. */
    public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v,
                     int width, int height, int textureWidth, int textureHeight, int color) {
        // The pipeline, u and the texture size are ignored here; Minecraft draws the quad with
        // them.
        StringBuilder line = new StringBuilder("blit " + texture);
        for (int[] corner : new int[][]{{x, y}, {x + width, y}, {x + width, y + height}, {x, y + height}}) {
            Vector2f point = pose.transformPosition(new Vector2f(corner[0], corner[1]));
            line.append(String.format(Locale.ROOT, " %.1f %.1f", point.x, point.y));
        }
        System.out.println(line.append(String.format(Locale.ROOT, " v %.0f alpha %.3f", v, (color >>> 24) / 255f)));
    }
}
