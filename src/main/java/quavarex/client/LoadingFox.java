package quavarex.client;

import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.ARGB;
import net.neoforged.fml.loading.EarlyLoadingScreenController;

import org.joml.Matrix3x2f;
import org.jspecify.annotations.Nullable;

import quavarex.QuavaRex;
import quavarex.common.Affine;
import quavarex.common.CarriedFox;
import quavarex.common.EarlyFox;
import quavarex.common.FoxSprite;
import quavarex.common.Leap;

/** Draws the fox carried over from the early loading screen until its leap is over. */
public final class LoadingFox {
    private static final Identifier TEXTURE = Identifier.fromNamespaceAndPath(QuavaRex.MODID, "loading_fox");
    private static final SoundEvent MEOW =
            SoundEvent.createVariableRangeEvent(Identifier.withDefaultNamespace("entity.cat.ambient"));
    /**
     * Makes toFramebuffer measure the viewport's top from the framebuffer's bottom edge.
     */
    private static final boolean BOTTOM_UP = true;
    /** The handoff result; null when there is nothing (more) to draw. */
    private static @Nullable CarriedFox fox;
    /** The early screen's class; its jar holds the sprite sheet. */
    private static @Nullable Class<?> earlyDisplay;
    /**
     * Set once the texture is registered, so the sheet is read at most once on success.
     */
    private static boolean texture;
    /**
     * Once set, the fox is never drawn again.
     */
    private static boolean broken;

    /**
     * Captures the fox from the early loading screen, if there is one.
     */
    public static void captureHandoff() {
        try {
            EarlyLoadingScreenController screen = EarlyLoadingScreenController.current();
            if (screen == null) return;
            EarlyFox early = EarlyFox.capture(screen);
            if (early == null) return;
            earlyDisplay = screen.getClass();
            fox = new CarriedFox(early);
        } catch (Throwable ignored) {
            // Better no fox than no game.
        }
    }

    /**
     * sinceDone is in milliseconds since loading finished and is below 0 while loading is still
     * running.
     */
    public static void render(GuiGraphicsExtractor graphics, long sinceDone) {
        CarriedFox fox = LoadingFox.fox;
        if (fox == null || broken || !prepare(fox.fox)) return;
        if (!fox.update(System.nanoTime(), sinceDone)) {
            LoadingFox.fox = null; // The leap is over
            return;
        }
        if (fox.springsNow()) {
            Minecraft.getInstance().getSoundManager().play(SimpleSoundInstance.forUI(MEOW, 1f, 1f));
        }

        // Framebuffer pixels, brought back into GUI space by the GUI scale
        Window window = Minecraft.getInstance().getWindow();
        int width = window.getWidth();
        int height = window.getHeight();
        // For example, at GUI scale 2 a framebuffer x of 1920 becomes GUI x 960.
        int guiScale = window.getGuiScale();
        Affine pose = Leap.pose(
                fox.fox.toFramebuffer(new Affine().scale(1f / guiScale, 1f / guiScale), width, height, BOTTOM_UP),
                fox.leapMillis);

        graphics.pose().pushMatrix();
        // Affine's a..f order matches Matrix3x2f's m00, m01, m10, m11, m20, m21, so the pose
        // carries over unchanged.
        graphics.pose().mul(new Matrix3x2f(pose.a, pose.b, pose.c, pose.d, pose.e, pose.f));
        // The sheet is one sprite wide with frames stacked down it, so frame n starts at v = n *
        // SPRITE_HEIGHT and the sheet is frames * SPRITE_HEIGHT tall.
        graphics.blit(
                RenderPipelines.GUI_TEXTURED,
                TEXTURE, 0, 0, 0f, fox.frame * Leap.SPRITE_HEIGHT,
                Leap.SPRITE_WIDTH, Leap.SPRITE_HEIGHT, Leap.SPRITE_WIDTH,
                Leap.SPRITE_HEIGHT * fox.fox.frames, ARGB.white(Leap.alpha(fox.leapMillis)));
        graphics.pose().popMatrix();
    }

    /** Loads our own copy of the early screen's sprite sheet once; false if that isn't possible. */
    private static boolean prepare(EarlyFox early) {
        if (texture) return true;
        try {
            NativeImage image = NativeImage.read(FoxSprite.read(earlyDisplay));
            // A sheetWidth of 0 means the early screen's size was unreadable, so any image is
            // accepted.
            if (early.sheetWidth > 0 && (image.getWidth() != early.sheetWidth || image.getHeight() != early.sheetHeight)) {
                // Nothing else holds the rejected image, so it is closed here.
                image.close();
                broken = true; // Not the sheet the early screen was drawing
                return false;
            }
            Minecraft.getInstance().getTextureManager().register(TEXTURE, new DynamicTexture(TEXTURE::toString, image));
            texture = true;
            return true;
        } catch (Throwable t) {
            // Any failure, including an unreadable jar, disables the fox for good.
            broken = true;
            return false;
        }
    }

    private LoadingFox() {
    }
}
