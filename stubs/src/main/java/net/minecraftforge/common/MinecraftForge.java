// Stand-in for Forge (the mod loader and host API), which cannot be had here.
package net.minecraftforge.common;

import net.minecraftforge.eventbus.api.EventBus;

/** Holds the FORGE bus: game events. */
public final class MinecraftForge {
    public static final EventBus EVENT_BUS = new EventBus();

    private MinecraftForge() {
    }
}
