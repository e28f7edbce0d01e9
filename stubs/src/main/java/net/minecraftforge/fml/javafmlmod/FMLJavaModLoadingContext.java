// Stand-in for Forge (the mod loader and host API), which cannot be had here.
package net.minecraftforge.fml.javafmlmod;

import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.api.EventBus;
import net.minecraftforge.fml.config.ModConfig;

/** What the loader hands a mod's constructor: its MOD bus and where it registers configs. */
public class FMLJavaModLoadingContext {
    private final String modId;
    private final EventBus modEventBus = new EventBus();
    private final List<ModConfig> configs = new ArrayList<>();

    public FMLJavaModLoadingContext(final String modId) {
        this.modId = modId;
    }

    public EventBus getModEventBus() {
        return this.modEventBus;
    }

    public void registerConfig(final ModConfig.Type type, final ForgeConfigSpec spec) {
        this.configs.add(new ModConfig(type, spec, this.modId));
    }

    public List<ModConfig> getConfigs() {
        return this.configs;
    }
}
