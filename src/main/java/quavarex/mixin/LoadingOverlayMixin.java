package quavarex.mixin;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.LoadingOverlay;
import net.minecraft.util.Util;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import quavarex.client.LoadingFox;

/**
 * Draws the fox at the end of every loading-overlay extractRenderState, unless the overlay fades in.
 * Passes the time since the fade-out started, or -1 when no fade-out is running.
 */
@Mixin(LoadingOverlay.class)
public abstract class LoadingOverlayMixin {

    @Shadow @Final private boolean fadeIn;
    @Shadow protected long fadeOutStart;

    /**
     * TAIL runs after the overlay has extracted its own content, so the fox comes last.
     */
    @Inject(method = "extractRenderState", at = @At("TAIL"))
    private void quavarex$drawTheFox(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick, CallbackInfo ci) {
        if (!this.fadeIn) {
            // A fadeOutStart of -1 means no fade-out has started; otherwise the fox gets elapsed
            // milliseconds, e.g. start 1000, now 1250 gives 250.
            LoadingFox.render(graphics, this.fadeOutStart > -1L ? Util.getMillis() - this.fadeOutStart : -1L);
        }
    }
}
