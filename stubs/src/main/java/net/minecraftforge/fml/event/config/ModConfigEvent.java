// Stand-in for Forge (the mod loader and host API), which cannot be had here.
package net.minecraftforge.fml.event.config;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.config.ModConfig;

/** Posted on the MOD bus when a config's values are read. */
public class ModConfigEvent extends Event {
    private final ModConfig config;

    protected ModConfigEvent(final ModConfig config) {
        this.config = config;
    }

    public ModConfig getConfig() {
        return this.config;
    }

    /** The first reading of the file. */
    public static class Loading extends ModConfigEvent {
        public Loading(final ModConfig config) {
            super(config);
        }
    }
}
