package com.jalsanex.factioncore.util;

import com.jalsanex.factioncore.data.FactionSavedData;
import com.jalsanex.factioncore.faction.Faction;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraft.world.scores.Scoreboard;

/**
 * Helpers for synchronizing faction membership with vanilla Minecraft
 * scoreboard {@link PlayerTeam}s.
 *
 * <p>Team names are prefixed with {@value #TEAM_PREFIX} so FactionCore only
 * manages teams it owns.
 *
 * <p>Methods are split into two tiers:
 * <ul>
 *   <li><strong>Faction-level</strong> ({@link #teamName}, {@link #apply},
 *       {@link #remove}) — operate on a {@link Faction} object whose members
 *       may or may not be online.</li>
 *   <li><strong>Player-level</strong> ({@link #removePlayer},
 *       {@link #syncPlayer}) — operate on a single {@link ServerPlayer}.</li>
 * </ul>
 */
public final class FactionTeams {

    /** Prefix that identifies FactionCore-managed scoreboard teams. */
    private static final String TEAM_PREFIX = "fc_";

    private FactionTeams() {}

    /**
     * Returns the vanilla scoreboard team name for {@code faction}.
     *
     * <p>The name is derived from the most significant 64 bits of the
     * faction's UUID rendered as a hex string, prefixed with {@value #TEAM_PREFIX},
     * so it does not change when the faction is renamed.
     *
     * @param faction the faction whose team name is needed
     * @return the team name
     */
    public static String teamName(Faction faction) {
        // Only the upper 64 bits are used, so two factions whose UUIDs share that half map to the
        // same team. Leading zeros are dropped: 0x1ff gives "fc_1ff", while -1 gives
        // "fc_ffffffffffffffff".
        return TEAM_PREFIX + Long.toHexString(faction.getId().getMostSignificantBits());
    }

    /**
     * Create the team for {@code faction} if it does not yet exist, then
     * synchronize its color and friendly-fire flag and add the faction's
     * online members to it.
     *
     * @param server  the running server
     * @param faction the faction whose team should be synchronized
     */
    public static void apply(MinecraftServer server, Faction faction) {
        Scoreboard scoreboard = server.m_129896_();
        String name = teamName(faction);

        // Get-or-create. After this block, team is never null.
        PlayerTeam team = scoreboard.m_83489_(name);
        if (team == null) {
            team = scoreboard.m_83492_(name);
        }

        // Color and friendly-fire are rewritten on every call, so changed faction settings reach
        // an existing team.
        team.m_83351_(faction.getColor());
        team.m_83355_(faction.isFriendlyFire());

        // Teams are keyed by scoreboard name, so iterate online players
        // rather than member UUIDs.
        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            if (faction.isMember(player.m_20148_())) {
                scoreboard.m_6546_(player.m_6302_(), team);
            }
        }
    }

    /**
     * Remove the team for {@code faction} from the scoreboard.
     * Does nothing if the team does not exist.
     *
     * @param server  the running server
     * @param faction the faction whose team should be removed
     */
    public static void remove(MinecraftServer server, Faction faction) {
        Scoreboard scoreboard = server.m_129896_();
        PlayerTeam team = scoreboard.m_83489_(teamName(faction));
        if (team != null) {
            // Does nothing when the team is missing, so calling it twice is harmless.
            scoreboard.m_83475_(team);
        }
    }

    /**
     * Remove a single player from their faction's scoreboard team.
     * Does nothing if the team does not exist or the player is not on it.
     *
     * @param server  the running server
     * @param faction the faction whose team the player should leave
     * @param player  the player to remove
     */
    public static void removePlayer(MinecraftServer server, Faction faction, ServerPlayer player) {
        Scoreboard scoreboard = server.m_129896_();
        PlayerTeam team = scoreboard.m_83489_(teamName(faction));
        // Only touches this faction's team. A player on some other team is left where they are.
        if (team != null && scoreboard.m_83500_(player.m_6302_()) == team) {
            scoreboard.m_6519_(player.m_6302_(), team);
        }
    }

    /**
     * Synchronize a single player's scoreboard team with their <em>current</em>
     * faction membership.
     *
     * <ul>
     *   <li>If the player belongs to a faction: ensures the faction team
     *       exists with correct color and membership via {@link #apply}
     *       (which syncs <em>all</em> online members, not just this player).</li>
     *   <li>If the player is not in any faction: removes them from their
     *       current team if it is an {@code fc_*} team.</li>
     * </ul>
     *
     * @param server the running server
     * @param player the player whose team state needs to be reconciled
     */
    public static void syncPlayer(MinecraftServer server, ServerPlayer player) {
        Scoreboard scoreboard = server.m_129896_();

        FactionSavedData data = FactionSavedData.get(server);
        Faction faction = data.getByPlayer(player.m_20148_());

        // apply resyncs every online member, so the cost grows with the online player count, not
        // with this one player.
        if (faction != null) {
            // Player is in a faction: create / update team for all online members
            apply(server, faction);
        } else {
            // Player is not in a faction: remove from a stale fc_* team only,
            // so teams not managed here are never touched.
            PlayerTeam current = scoreboard.m_83500_(player.m_6302_());
            // Any team whose name starts with fc_ counts as managed here, whoever created it.
            if (current != null && current.m_5758_().startsWith(TEAM_PREFIX)) {
                scoreboard.m_6519_(player.m_6302_(), current);
            }
        }
    }
}
