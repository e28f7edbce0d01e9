// Stand-in for Forge (the mod loader and host API), which cannot be had here.
package net.minecraftforge.server;

import net.minecraft.server.MinecraftServer;

/** Knows the running server. */
public final class ServerLifecycleHooks {
    private static MinecraftServer currentServer;

    private ServerLifecycleHooks() {
    }

    /** The running server, or null. */
    public static MinecraftServer getCurrentServer() {
        return currentServer;
    }

    public static void setCurrentServer(final MinecraftServer server) {
        currentServer = server;
    }
}
