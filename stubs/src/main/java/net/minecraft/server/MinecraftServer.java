// Stand-in for Minecraft (the host), which cannot be had here.
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;

import java.io.PrintStream;
import java.nio.file.Path;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.GameProfileCache;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.scores.Scoreboard;

/** The server: one world folder, its players, scoreboard and commands; prints what people see. */
public class MinecraftServer {
    private final ServerLevel overworld;
    private final PlayerList playerList = new PlayerList();
    private final Scoreboard scoreboard = new Scoreboard();
    private final GameProfileCache profileCache = new GameProfileCache();
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    private final PrintStream out;

    public MinecraftServer(final Path world, final PrintStream out) {
        this.overworld = new ServerLevel(new DimensionDataStorage(world.resolve("data")));
        this.out = out;
    }

    public ServerLevel m_129783_() {
        return this.overworld;
    }

    public PlayerList m_6846_() {
        return this.playerList;
    }

    public Scoreboard m_129896_() {
        return this.scoreboard;
    }

    public GameProfileCache m_129927_() {
        return this.profileCache;
    }

    public CommandDispatcher<CommandSourceStack> getCommands() {
        return this.dispatcher;
    }

    /** One line of output. */
    public void print(final String line) {
        this.out.println(line);
    }

    /** Writes the dirty saved data into the world folder. */
    public void save() {
        this.overworld.m_8895_().save();
    }
}
