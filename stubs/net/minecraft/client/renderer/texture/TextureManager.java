// Stand-in for Minecraft's TextureManager: prints what it is asked to register.
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.Identifier;

public final class TextureManager {
    /**
     * Only prints; Minecraft's stores the texture under the id.
     */
    public void register(Identifier id, DynamicTexture texture) {
        System.out.println("register " + id + " " + texture.image().getWidth() + " " + texture.image().getHeight());
    }
}
