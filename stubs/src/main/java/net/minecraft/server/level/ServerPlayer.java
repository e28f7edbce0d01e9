// Stand-in for Minecraft (the host), which cannot be had here.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

/** A player joined to the server, with the tab-list name that TabListNameFormat leaves. */
public class ServerPlayer extends Player {
    private Component tabListDisplayName;

    public ServerPlayer(final MinecraftServer server, final GameProfile profile) {
        super(server, profile.getId(), profile.getName());
    }

    /** Rebuilds the tab-list name through PlayerEvent.TabListNameFormat. */
    public void refreshTabListName() {
        PlayerEvent.TabListNameFormat event = new PlayerEvent.TabListNameFormat(this);
        MinecraftForge.EVENT_BUS.post(event);
        this.tabListDisplayName = event.getDisplayName();
    }

    /** The tab-list name, or null for the plain name. */
    public Component getTabListDisplayName() {
        return this.tabListDisplayName;
    }

    /** The source for commands this player types. */
    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(m_20194_(), this);
    }
}
