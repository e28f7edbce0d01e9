// Stand-in for Minecraft (the host), which cannot be had here.
package net.minecraft.server.level;

import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;

/** The server's world, with its saved data. */
public class ServerLevel extends Level {
    private final DimensionDataStorage dataStorage;

    public ServerLevel(final DimensionDataStorage dataStorage) {
        this.dataStorage = dataStorage;
    }

    public DimensionDataStorage m_8895_() {
        return this.dataStorage;
    }
}
