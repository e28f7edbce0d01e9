package com.jalsanex.factioncore;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.server.Main;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Boots the stand-in server console on a temporary world, loading the mod as the start does, and
 * feeds it console lines.
 */
abstract class ConsoleTest {
    @TempDir
    Path world;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private Main server;

    @BeforeEach
    void boot() throws Exception {
        start();
    }

    /** Starts the server again on the same world, with {@code config} as its config file when given. */
    void start(final String... config) throws Exception {
        if (config.length > 0) {
            Files.write(world.resolve("serverconfig/factioncore-server.toml"), List.of(config));
        }
        server = new Main(world, new PrintStream(out, true, StandardCharsets.UTF_8));
    }

    /** Runs console lines and returns what they printed. */
    List<String> run(final String... lines) {
        out.reset();
        for (String line : lines) {
            server.handle(line);
        }
        return out.toString(StandardCharsets.UTF_8).lines().toList();
    }

    /** Runs server ticks and returns what they printed. */
    List<String> ticks(final int count) {
        out.reset();
        for (int i = 0; i < count; i++) {
            server.tick();
        }
        return out.toString(StandardCharsets.UTF_8).lines().toList();
    }

    /** {@code leader} joins and creates faction {@code name}, then each member joins it. */
    void found(final String leader, final String name, final String... members) {
        run("login " + leader, "give " + leader + " minecraft:diamond 5", leader + ": /faction create " + name);
        for (String member : members) {
            run("login " + member, leader + ": /faction invite " + member, member + ": /faction accept");
        }
    }
}
