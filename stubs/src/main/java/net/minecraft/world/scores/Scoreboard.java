// Stand-in for Minecraft (the host), which cannot be had here.
package net.minecraft.world.scores;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Teams by name; a player is on at most one team. */
public class Scoreboard {
    private final Map<String, PlayerTeam> teams = new LinkedHashMap<>();
    private final Map<String, PlayerTeam> teamOfPlayer = new HashMap<>();

    /** The team of that name, or null. */
    public PlayerTeam m_83489_(final String name) {
        return this.teams.get(name);
    }

    /** Adds a team. */
    public PlayerTeam m_83492_(final String name) {
        PlayerTeam team = new PlayerTeam(name);
        this.teams.put(name, team);
        return team;
    }

    /** Puts a player on {@code team}, leaving any other team. */
    public boolean m_6546_(final String player, final PlayerTeam team) {
        PlayerTeam old = this.teamOfPlayer.put(player, team);
        if (old != null && old != team) {
            old.players.remove(player);
        }
        return team.players.add(player);
    }

    /** Removes a team and its players from it. */
    public void m_83475_(final PlayerTeam team) {
        this.teams.remove(team.m_5758_());
        team.players.forEach(this.teamOfPlayer::remove);
        team.players.clear();
    }

    /** Takes a player off {@code team}; as in the host, a player not on that team is an error. */
    public void m_6519_(final String player, final PlayerTeam team) {
        if (!this.teamOfPlayer.remove(player, team)) {
            throw new IllegalStateException(player + " is not on team " + team.m_5758_());
        }
        team.players.remove(player);
    }

    /** The player's team, or null. */
    public PlayerTeam m_83500_(final String player) {
        return this.teamOfPlayer.get(player);
    }

    public Collection<PlayerTeam> getTeams() {
        return List.copyOf(this.teams.values());
    }
}
