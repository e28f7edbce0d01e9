// Stand-in for Minecraft (the host), which cannot be had here.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/** Who runs a command: a player, or the console when the player is null. */
public class CommandSourceStack {
    private final MinecraftServer server;
    private final ServerPlayer player;

    public CommandSourceStack(final MinecraftServer server, final ServerPlayer player) {
        this.server = server;
        this.player = player;
    }

    public MinecraftServer m_81377_() {
        return this.server;
    }

    /** The player, or CommandSyntaxException for the console. */
    public ServerPlayer m_81375_() throws CommandSyntaxException {
        if (this.player == null) {
            throw new CommandSyntaxException("A player is required to run this command here");
        }
        return this.player;
    }

    /** A failure message to the source. */
    public void m_81352_(final Component message) {
        if (this.player != null) {
            this.player.m_213846_(message);
        } else {
            this.server.print("[Server] " + message.getString());
        }
    }

    /** A success message to the source. */
    public void m_288197_(final Supplier<Component> message, final boolean broadcastToOps) {
        m_81352_(message.get());
    }
}
