// Stand-in for Minecraft's LoadingOverlay, the overlay shown while the game loads its resources.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.GuiGraphicsExtractor;

public class LoadingOverlay {
    private final boolean fadeIn;
    /** -1 until the fade-out starts; protected as NeoForge widens it. */
    protected long fadeOutStart = -1L;

    public LoadingOverlay(boolean fadeIn) {
        this.fadeIn = fadeIn;
    }

    /**
     * Draws nothing, unlike Minecraft's overlay.
     */
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
    }
}
