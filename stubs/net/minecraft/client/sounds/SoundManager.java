// Stand-in for Minecraft's SoundManager: prints what it is asked to play.
package net.minecraft.client.sounds;

import net.minecraft.client.resources.sounds.SimpleSoundInstance;

public final class SoundManager {
    /**
     * Only prints; Minecraft's plays the sound.
     */
    public void play(SimpleSoundInstance sound) {
        System.out.println("play " + sound.event().location());
    }
}
