// Stand-in for Forge (the mod loader and host API), which cannot be had here.
package net.minecraftforge.event.entity.player;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.eventbus.api.Event;

/** Posted about a player. */
public class PlayerEvent extends Event {
    private final Player player;

    public PlayerEvent(final Player player) {
        this.player = player;
    }

    public Player getEntity() {
        return this.player;
    }

    /** Builds the player's chat name; listeners may replace it. */
    public static class NameFormat extends PlayerEvent {
        private Component displayname;

        public NameFormat(final Player player, final Component username) {
            super(player);
            this.displayname = username;
        }

        public Component getDisplayname() {
            return this.displayname;
        }

        public void setDisplayname(final Component displayname) {
            this.displayname = displayname;
        }
    }

    /** Builds the player's tab-list name; null means the plain name. */
    public static class TabListNameFormat extends PlayerEvent {
        private Component displayName;

        public TabListNameFormat(final Player player) {
            super(player);
        }

        public Component getDisplayName() {
            return this.displayName;
        }

        public void setDisplayName(final Component displayName) {
            this.displayName = displayName;
        }
    }

    /** Posted when a player joins. */
    public static class PlayerLoggedInEvent extends PlayerEvent {
        public PlayerLoggedInEvent(final Player player) {
            super(player);
        }
    }
}
