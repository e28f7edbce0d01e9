// Stand-in for Forge (the mod loader and host API), which cannot be had here.
package net.minecraftforge.fml.config;

import java.util.Locale;

import net.minecraftforge.common.ForgeConfigSpec;

/** A mod's config of one type, kept in the file MODID-TYPE.toml. */
public class ModConfig {
    private final Type type;
    private final ForgeConfigSpec spec;
    private final String modId;

    public ModConfig(final Type type, final ForgeConfigSpec spec, final String modId) {
        this.type = type;
        this.spec = spec;
        this.modId = modId;
    }

    public ForgeConfigSpec getSpec() {
        return this.spec;
    }

    public String getFileName() {
        return this.modId + "-" + this.type.name().toLowerCase(Locale.ROOT) + ".toml";
    }

    /** SERVER configs are kept per world, in WORLD/serverconfig. */
    public enum Type { COMMON, CLIENT, SERVER }
}
