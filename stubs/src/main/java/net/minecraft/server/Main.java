// Stand-in for the Minecraft dedicated server (the host), which cannot be had here: a console that
// loads the mod as Forge does and lets a person join players, type their commands and chat.
package net.minecraft.server;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * Starts the server on a world folder (argument 1, default "world"), loads the mods, then runs 20
 * ticks a second; each tick runs the console lines that have arrived, then posts the server tick
 * events. The end of standard input acts as "stop".
 */
public final class Main {
    private final MinecraftServer server;
    private final Queue<String> pending = new ConcurrentLinkedQueue<>();
    private boolean running = true;

    public Main(final Path world, final PrintStream out) throws Exception {
        this.server = new MinecraftServer(world, out);
        ServerLifecycleHooks.setCurrentServer(this.server);
        ModLoader.load(this.server, world);
    }

    public static void main(final String[] args) throws Exception {
        // The world folder is the first plain argument, unlike the real server, which takes it
        // from a --world option or the level-name server property.
        Main main = new Main(Path.of(args.length > 0 ? args[0] : "world"), System.out);
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line = in.readLine(); line != null; line = in.readLine()) {
                    main.pending.add(line);
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            } finally {
                main.pending.add("stop");
            }
        }, "Console reader");
        reader.setDaemon(true);
        reader.start();
        while (main.running) {
            long next = System.currentTimeMillis() + 50;
            main.tick();
            Thread.sleep(Math.max(0, next - System.currentTimeMillis()));
        }
    }

    /** One server tick: the console lines that have arrived, then the tick events. */
    public void tick() {
        for (String line = this.pending.poll(); line != null && this.running; line = this.pending.poll()) {
            handle(line);
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START));
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
    }

    /** Runs one console line. */
    public void handle(final String input) {
        String line = input.strip();
        if (line.isEmpty() || line.startsWith("#")) {
            return;
        }
        if (line.startsWith("/")) {
            // Only lines starting with a slash run as console commands; the real console runs
            // every line as a command, the slash being optional.
            run(new CommandSourceStack(this.server, null), line.substring(1));
            return;
        }
        String[] words = line.split(" +");
        try {
            if (words[0].endsWith(":")) {
                ServerPlayer player = player(words[0].substring(0, words[0].length() - 1));
                String text = line.substring(words[0].length()).strip();
                if (player == null) {
                    return;
                } else if (text.startsWith("/")) {
                    run(player.createCommandSourceStack(), text.substring(1));
                } else {
                    this.server.print("<" + player.getDisplayName().getString() + "> " + text);
                }
                return;
            }
            switch (words[0]) {
                case "login" -> login(words[1]);
                case "logout" -> {
                    ServerPlayer player = player(words[1]);
                    if (player != null) {
                        this.server.m_6846_().remove(player);
                        this.server.print(player.m_6302_() + " left the game");
                    }
                }
                case "give" -> give(words);
                case "xp" -> {
                    ServerPlayer player = player(words[1]);
                    if (player != null) {
                        player.m_6749_(Integer.parseInt(words[2]));
                        this.server.print(player.m_6302_() + " is now level " + player.f_36078_);
                    }
                }
                case "attack" -> {
                    ServerPlayer attacker = player(words[1]);
                    ServerPlayer victim = player(words[2]);
                    if (attacker != null && victim != null) {
                        // Only the Forge attack event is posted and no damage is dealt, whereas a
                        // real attack goes on to hurt the victim when the event is not canceled.
                        boolean canceled = MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(victim, new DamageSource(attacker)));
                        this.server.print(attacker.m_6302_() + (canceled ? " could not hurt " : " hurt ") + victim.m_6302_());
                    }
                }
                case "tab" -> {
                    ServerPlayer player = player(words[1]);
                    if (player != null) {
                        String partial = input.stripLeading().split(" +", 3)[2].replaceFirst("^/", "");
                        this.server.print("suggestions: " + String.join(" ",
                                this.server.getCommands().complete(partial, player.createCommandSourceStack())));
                    }
                }
                case "players" -> this.server.m_6846_().m_11314_().forEach(p -> this.server.print(p.m_6302_() + " tab: "
                        + (p.getTabListDisplayName() != null ? p.getTabListDisplayName() : p.m_7755_()).getString()));
                case "teams" -> {
                    for (PlayerTeam team : this.server.m_129896_().getTeams()) {
                        this.server.print("team " + team.m_5758_() + " color=" + team.getColor().m_126666_()
                                + " friendlyFire=" + team.isAllowFriendlyFire() + " members=" + String.join(",", team.getPlayers()));
                    }
                }
                case "inventory" -> {
                    ServerPlayer player = player(words[1]);
                    if (player != null) {
                        StringBuilder text = new StringBuilder(player.m_6302_() + " level=" + player.f_36078_);
                        Inventory inventory = player.m_150109_();
                        for (int i = 0; i < inventory.m_6643_(); i++) {
                            ItemStack stack = inventory.m_8020_(i);
                            if (!stack.isEmpty()) {
                                text.append(' ').append(stack.m_41720_()).append(" x").append(stack.m_41613_());
                            }
                        }
                        this.server.print(text.toString());
                    }
                }
                case "stop" -> stop();
                default -> this.server.print("Unknown console line: " + line);
            }
        } catch (ArrayIndexOutOfBoundsException | NumberFormatException | CommandSyntaxException e) {
            this.server.print("Cannot read console line: " + line);
        }
    }

    /** Saves the world and ends the tick loop. */
    public void stop() {
        // Only the level's saved data under the data folder is written; the real server also saves
        // players, chunks and level data before stopping.
        this.server.save();
        this.running = false;
        this.server.print("Stopped the server");
    }

    private void login(final String name) {
        if (this.server.m_6846_().getPlayerByName(name) != null) {
            this.server.print(name + " is already online");
            return;
        }
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        GameProfile profile = new GameProfile(id, name);
        ServerPlayer player = new ServerPlayer(this.server, profile);
        this.server.m_6846_().add(player);
        this.server.m_129927_().add(profile);
        this.server.print(name + " joined the game");
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    private void give(final String[] words) {
        ServerPlayer player = player(words[1]);
        ResourceLocation id = ResourceLocation.m_135820_(words[2]);
        Item item = id == null ? null : ForgeRegistries.ITEMS.getValue(id);
        int count = words.length > 3 ? Integer.parseInt(words[3]) : 1;
        if (player == null) {
            return;
        } else if (item == null) {
            this.server.print("Unknown item " + words[2]);
        } else if (player.m_150109_().add(new ItemStack(item, count))) {
            this.server.print("Gave " + count + " " + item + " to " + player.m_6302_());
        } else {
            this.server.print(player.m_6302_() + "'s inventory is full");
        }
    }

    /** The online player of that name, or null after saying so. */
    private ServerPlayer player(final String name) {
        ServerPlayer player = this.server.m_6846_().getPlayerByName(name);
        if (player == null) {
            this.server.print("No player named " + name + " is online");
        }
        return player;
    }

    private void run(final CommandSourceStack source, final String command) {
        try {
            this.server.getCommands().execute(command, source);
        } catch (CommandSyntaxException e) {
            source.m_81352_(Component.m_237113_(e.getMessage()));
        }
    }
}
