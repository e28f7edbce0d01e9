package com.jalsanex.factioncore.util;

import com.jalsanex.factioncore.data.FactionSavedData;
import com.jalsanex.factioncore.faction.Faction;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

/**
 * Stateless helpers for how a player <em>appears</em>: their name decorated
 * with a faction prefix in the faction's color.
 *
 * <p>Colors come from {@link com.jalsanex.factioncore.data.FactionSavedData}
 * (via {@link Faction#getColor()}); nothing is cached here.
 */
public final class FactionDisplay {

    private FactionDisplay() {}

    /**
     * Wrap {@code playerName} with the {@code [FactionName] } prefix styled
     * in the player's faction color, or return {@code playerName} unchanged
     * if the player has no faction.
     *
     * @param player         the player whose prefix should be applied
     * @param playerName     the base name component
     * @return               {@code playerName} unchanged on the client side,
     *                       with no server or no faction; otherwise
     *                       {@code [Name] } + playerName
     */
    public static Component decorate(Player player, Component playerName) {
        // Client-side callers get the plain name before any server lookup is attempted.
        if (player.m_9236_().m_5776_()) return playerName;

        MinecraftServer server = player.m_20194_();
        if (server == null) return playerName;

        Faction faction = FactionSavedData.get(server).getByPlayer(player.m_20148_());
        if (faction == null) return playerName;

        // For a faction named North, this yields "[North] " in the faction color, followed by
        // playerName.
        return Component.m_237113_("[" + faction.getName() + "] ")
                .m_130940_(faction.getColor())
                .m_7220_(playerName);
    }

    /**
     * Refresh the display name and tab-list name of {@code player} so a
     * change is visible immediately.
     */
    public static void refresh(ServerPlayer player) {
        // Nothing is cached, so call this after any membership or color change. Otherwise the old
        // prefix stays visible.
        player.refreshDisplayName();
        player.refreshTabListName();
    }

    /**
     * Refresh every <em>online</em> member of {@code faction}. Members
     * who are offline are skipped. Does <strong>not</strong> update
     * scoreboard teams — team membership is owned by {@link FactionTeams}.
     */
    public static void refreshFaction(MinecraftServer server, Faction faction) {
        for (UUID uuid : faction.getMembers()) {
            // A null result means this member is not online, so it is skipped.
            ServerPlayer member = server.m_6846_().m_11259_(uuid);
            if (member != null) refresh(member);
        }
    }
}
