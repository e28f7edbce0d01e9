// Stand-in for Minecraft (the host), which cannot be had here.
package net.minecraft.server.players;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;

/** The online players. */
public class PlayerList {
    private final Map<UUID, ServerPlayer> players = new LinkedHashMap<>();

    /** The online player with that id, or null. */
    public ServerPlayer m_11259_(final UUID id) {
        return this.players.get(id);
    }

    public List<ServerPlayer> m_11314_() {
        return List.copyOf(this.players.values());
    }

    /** The online player of that name (any case), or null. */
    public ServerPlayer getPlayerByName(final String name) {
        return this.players.values().stream().filter(p -> p.m_6302_().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    public void add(final ServerPlayer player) {
        this.players.put(player.m_20148_(), player);
    }

    public void remove(final ServerPlayer player) {
        this.players.remove(player.m_20148_());
    }
}
