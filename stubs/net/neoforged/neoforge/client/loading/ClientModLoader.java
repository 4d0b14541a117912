// Stand-in for NeoForge's ClientModLoader: finishing mod loading closes the early loading screen.
package net.neoforged.neoforge.client.loading;

import net.neoforged.fml.loading.EarlyLoadingScreenController;

public final class ClientModLoader {
    public static void finish() {
        EarlyLoadingScreenController screen = EarlyLoadingScreenController.current();
        if (screen != null) screen.close();
    }

    private ClientModLoader() {
    }
}
