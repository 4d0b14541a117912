package quavarex.mixin;

import net.neoforged.neoforge.client.loading.ClientModLoader;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import quavarex.client.LoadingFox;

/**
 * Hooks {@code ClientModLoader.finish} right before the early loading screen is closed and lets
 * {@link LoadingFox} capture its handoff state.
 */
@Mixin(ClientModLoader.class)
public abstract class ClientModLoaderMixin {

    /**
     * An INVOKE injection runs just before close() is called, so the handoff state is captured
     * while the early loading screen still exists.
     */
    @Inject(method = "finish", at = @At(value = "INVOKE",
            target = "Lnet/neoforged/fml/loading/EarlyLoadingScreenController;close()V"))
    private static void quavarex$catchTheFox(CallbackInfo ci) {
        LoadingFox.captureHandoff();
    }
}
