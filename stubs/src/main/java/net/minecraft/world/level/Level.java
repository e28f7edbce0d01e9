// Stand-in for Minecraft (the host), which cannot be had here.
package net.minecraft.world.level;

/** A world; this one is always the server's. */
public class Level {
    /** True on the client side. */
    public boolean m_5776_() {
        return false;
    }
}
