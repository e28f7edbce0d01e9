/*
 * Mod entry point: on construction it registers FactionConfig.SPEC as the SERVER config with the
 * mod loading context, then logs that the mod has initialized. No other setup happens here;
 * commands and saved data are wired up elsewhere.
 */
package com.jalsanex.factioncore;

import com.mojang.logging.LogUtils;
import com.jalsanex.factioncore.config.FactionConfig;

import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;

@Mod(FactionCore.MODID)
public class FactionCore {
    public static final String MODID = "factioncore";
    private static final Logger LOGGER = LogUtils.getLogger();

    public FactionCore(FMLJavaModLoadingContext context) {
        context.registerConfig(ModConfig.Type.SERVER, FactionConfig.SPEC);
        LOGGER.info("FactionCore initialized");
    }
}
