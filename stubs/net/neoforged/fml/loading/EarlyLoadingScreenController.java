// Stand-in for NeoForge's EarlyLoadingScreenController: the early loading screen while it is shown.
package net.neoforged.fml.loading;

import net.neoforged.fml.earlydisplay.DisplayWindow;

public interface EarlyLoadingScreenController {
    /** The early screen that is shown, or null. */
    static EarlyLoadingScreenController current() {
        return DisplayWindow.current();
    }

    void close();
}
