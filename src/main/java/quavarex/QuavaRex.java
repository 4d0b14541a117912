/*
 * Declares the mod's entry point, loaded only on the client, and its mod id.
 */
package quavarex;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.common.Mod;

/** Client-only mod entry point. */
@Mod(value = "quavarex", dist = Dist.CLIENT)
public final class QuavaRex {
    public static final String MODID = "quavarex";
}
