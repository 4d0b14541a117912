// Stand-in for Minecraft's client: its window, sound manager and texture manager.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.sounds.SoundManager;

public final class Minecraft {
    private static Minecraft instance;
    private final Window window;
    private final SoundManager soundManager = new SoundManager();
    private final TextureManager textureManager = new TextureManager();

    /**
     * Takes a window that is already made, while Minecraft's own constructor creates its window
     * from the game's configuration.
     */
    public Minecraft(Window window) {
        this.window = window;
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public Window getWindow() {
        return window;
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }

    public TextureManager getTextureManager() {
        return textureManager;
    }
}
