// Stand-in for NeoForge's Dist: the side a mod runs on.
package net.neoforged.api.distmarker;

public enum Dist {
    /**
     * Lacks DEDICATED_SERVER, which NeoForge's Dist also has.
     */
    CLIENT
}
