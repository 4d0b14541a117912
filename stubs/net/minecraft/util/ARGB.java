// Stand-in for Minecraft's ARGB colour helpers.
package net.minecraft.util;

public final class ARGB {
    /** White with that alpha, 0 to 1. */
    public static int white(float alpha) {
        return Math.round(alpha * 255f) << 24 | 0xFFFFFF;
    }

    private ARGB() {
    }
}
