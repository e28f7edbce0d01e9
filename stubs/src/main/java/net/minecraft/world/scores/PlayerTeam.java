// Stand-in for Minecraft (the host), which cannot be had here.
package net.minecraft.world.scores;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.ChatFormatting;

/** A scoreboard team: its players, colour and friendly fire. */
public class PlayerTeam {
    private final String name;
    final Set<String> players = new LinkedHashSet<>();
    private ChatFormatting color = ChatFormatting.RESET;
    private boolean friendlyFire = true;

    PlayerTeam(final String name) {
        this.name = name;
    }

    public String m_5758_() {
        return this.name;
    }

    public void m_83351_(final ChatFormatting color) {
        this.color = color;
    }

    public void m_83355_(final boolean friendlyFire) {
        this.friendlyFire = friendlyFire;
    }

    public ChatFormatting getColor() {
        return this.color;
    }

    public boolean isAllowFriendlyFire() {
        return this.friendlyFire;
    }

    /**
     * This returns a copy, while Minecraft hands back the team's live set.
     */
    public List<String> getPlayers() {
        return List.copyOf(this.players);
    }
}
