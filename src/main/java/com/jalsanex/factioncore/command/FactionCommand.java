/*
 * Builds the Brigadier command tree for /faction and its /f redirect, and gives each subcommand a
 * thin handler that checks the caller and delegates to FactionManager, InviteManager or
 * DiplomacyManager. Leader-only actions first go through requireLeaderFaction, which sends its own
 * red error and returns null, so the handler only has to return 0. Most manager calls return a
 * FactionResult, which feedback turns into a success or error message and a result of 1 or 0.
 * Factions are looked up through FactionSavedData on every call rather than held in this class, so
 * each command sees the current saved state.
 */
package com.jalsanex.factioncore.command;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import com.jalsanex.factioncore.data.FactionSavedData;
import com.jalsanex.factioncore.faction.Faction;
import com.jalsanex.factioncore.faction.FactionResult;
import com.jalsanex.factioncore.faction.RelationType;
import com.jalsanex.factioncore.manager.DiplomacyManager;
import com.jalsanex.factioncore.manager.FactionManager;
import com.jalsanex.factioncore.manager.InviteManager;

import java.util.Collection;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.BannerItem;
import net.minecraft.world.item.ItemStack;

/**
 * Single {@code /faction} command tree (alias {@code /f}).
 *
 * <p><b>Command map</b></p>
 * <pre>
 * /faction create &lt;name&gt;            Create a faction.
 * /faction invite &lt;player&gt;           (Leader) Invite a player to your faction.
 * /faction accept [faction]            Accept a pending faction invite (optionally by name).
 * /faction deny   [faction]            Decline a pending faction invite (optionally by name).
 * /faction leave                       Leave your faction.
 * /faction kick &lt;player&gt;             (Leader) Remove a member.
 * /faction disband                     (Leader) Disband the faction.
 * /faction setname &lt;name&gt;            (Leader) Rename the faction.
 * /faction setcolor &lt;color&gt;          (Leader) Set the faction color (chat color name).
 * /faction setbanner                   (Leader) Set the faction banner from the banner in the main hand.
 * /faction pvp on|off                  (Leader) Toggle friendly fire.
 * /faction ally &lt;faction&gt;            (Leader) Propose an ally contract.
 * /faction ally accept &lt;faction&gt;     (Leader) Accept a pending ally proposal.
 * /faction ally break &lt;faction&gt;      (Leader) Break an existing ally.
 * /faction war &lt;faction&gt;             (Leader) Start a war vote against a faction.
 * /faction peace &lt;faction&gt;           (Leader) Start a peace vote with a faction.
 * /faction vote yes|no                 Cast a vote on a pending war/peace proposal.
 * /faction info [faction]              Show faction info (defaults to your own).
 * /faction list                        List all factions.
 * </pre>
 *
 * <p>Invites are handled by {@link com.jalsanex.factioncore.manager.InviteManager}, diplomacy by
 * {@link com.jalsanex.factioncore.manager.DiplomacyManager}.</p>
 */
public final class FactionCommand {

    /**
     * Suggests the m_126666_ string of each ChatFormatting value that passes the m_126664_ filter.
     * It only helps with completion; setcolor still accepts any single word.
     */
    private static final SuggestionProvider<CommandSourceStack> COLOR_SUGGESTIONS = (ctx, builder) -> {
        for (ChatFormatting c : ChatFormatting.values()) {
            if (c.m_126664_()) builder.suggest(c.m_126666_());
        }
        return builder.buildFuture();
    };

    /**
     * Reads the server's saved faction data each time completion is requested, so a faction just
     * created or renamed is offered at once. Every faction is suggested, including the caller's
     * own.
     */
    private static final SuggestionProvider<CommandSourceStack> FACTION_SUGGESTIONS = (ctx, builder) -> {
        MinecraftServer server = ctx.getSource().m_81377_();
        for (Faction f : FactionSavedData.get(server).all()) {
            builder.suggest(f.getName());
        }
        return builder.buildFuture();
    };

    private FactionCommand() {}

    /**
     * Brigadier tries literal children before an argument at the same level, so under ally the
     * words accept and break reach their own nodes and only other words fall through to the
     * faction argument as a proposal. The create and setname names use string(), which also takes
     * a quoted phrase with spaces. Every other faction name uses word(), a single unquoted token.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        LiteralArgumentBuilder<CommandSourceStack> root = Commands.m_82127_("faction")
                .then(Commands.m_82127_("create")
                        .then(Commands.m_82129_("name", StringArgumentType.string())
                                .executes(ctx -> create(ctx.getSource(), StringArgumentType.getString(ctx, "name")))))
                .then(Commands.m_82127_("invite")
                        .then(Commands.m_82129_("target", EntityArgument.m_91466_())
                                .executes(ctx -> invite(ctx.getSource(), EntityArgument.m_91474_(ctx, "target")))))
                .then(Commands.m_82127_("accept")
                        .executes(ctx -> accept(ctx.getSource(), null))
                        .then(Commands.m_82129_("faction", StringArgumentType.word())
                                .suggests(FACTION_SUGGESTIONS)
                                .executes(ctx -> accept(ctx.getSource(), StringArgumentType.getString(ctx, "faction")))))
                .then(Commands.m_82127_("deny")
                        .executes(ctx -> deny(ctx.getSource(), null))
                        .then(Commands.m_82129_("faction", StringArgumentType.word())
                                .suggests(FACTION_SUGGESTIONS)
                                .executes(ctx -> deny(ctx.getSource(), StringArgumentType.getString(ctx, "faction")))))
                .then(Commands.m_82127_("leave").executes(ctx -> leave(ctx.getSource())))
                .then(Commands.m_82127_("kick")
                        .then(Commands.m_82129_("player", StringArgumentType.word())
                                .executes(ctx -> kick(ctx.getSource(), StringArgumentType.getString(ctx, "player")))))
                .then(Commands.m_82127_("disband").executes(ctx -> disband(ctx.getSource())))
                .then(Commands.m_82127_("setname")
                        .then(Commands.m_82129_("name", StringArgumentType.string())
                                .executes(ctx -> setName(ctx.getSource(), StringArgumentType.getString(ctx, "name")))))
                .then(Commands.m_82127_("setcolor")
                        .then(Commands.m_82129_("color", StringArgumentType.word())
                                .suggests(COLOR_SUGGESTIONS)
                                .executes(ctx -> setColor(ctx.getSource(), StringArgumentType.getString(ctx, "color")))))
                .then(Commands.m_82127_("setbanner").executes(ctx -> setBanner(ctx.getSource())))
                .then(Commands.m_82127_("pvp")
                        .then(Commands.m_82127_("on").executes(ctx -> setPvp(ctx.getSource(), true)))
                        .then(Commands.m_82127_("off").executes(ctx -> setPvp(ctx.getSource(), false))))
                .then(Commands.m_82127_("ally")
                        .then(Commands.m_82127_("accept")
                                .then(Commands.m_82129_("faction", StringArgumentType.word())
                                        .suggests(FACTION_SUGGESTIONS)
                                        .executes(ctx -> allyAccept(ctx.getSource(), StringArgumentType.getString(ctx, "faction")))))
                        .then(Commands.m_82127_("break")
                                .then(Commands.m_82129_("faction", StringArgumentType.word())
                                        .suggests(FACTION_SUGGESTIONS)
                                        .executes(ctx -> allyBreak(ctx.getSource(), StringArgumentType.getString(ctx, "faction")))))
                        .then(Commands.m_82129_("faction", StringArgumentType.word())
                                .suggests(FACTION_SUGGESTIONS)
                                .executes(ctx -> allyPropose(ctx.getSource(), StringArgumentType.getString(ctx, "faction")))))
                .then(Commands.m_82127_("war")
                        .then(Commands.m_82129_("faction", StringArgumentType.word())
                                .suggests(FACTION_SUGGESTIONS)
                                .executes(ctx -> vote(ctx.getSource(), StringArgumentType.getString(ctx, "faction"), DiplomacyManager.VoteKind.WAR))))
                .then(Commands.m_82127_("peace")
                        .then(Commands.m_82129_("faction", StringArgumentType.word())
                                .suggests(FACTION_SUGGESTIONS)
                                .executes(ctx -> vote(ctx.getSource(), StringArgumentType.getString(ctx, "faction"), DiplomacyManager.VoteKind.PEACE))))
                .then(Commands.m_82127_("vote")
                        .then(Commands.m_82127_("yes").executes(ctx -> castVote(ctx.getSource(), true)))
                        .then(Commands.m_82127_("no").executes(ctx -> castVote(ctx.getSource(), false))))
                .then(Commands.m_82127_("info")
                        .executes(ctx -> info(ctx.getSource(), null))
                        .then(Commands.m_82129_("faction", StringArgumentType.word())
                                .suggests(FACTION_SUGGESTIONS)
                                .executes(ctx -> info(ctx.getSource(), StringArgumentType.getString(ctx, "faction")))))
                .then(Commands.m_82127_("list").executes(ctx -> list(ctx.getSource())));

        // The root has to be registered before the alias, because the redirect below looks up the
        // already registered faction child of the dispatcher root.
        dispatcher.register(root);
        // The redirect forwards everything after /f into the same tree, so /f info Red runs
        // exactly like /faction info Red.
        dispatcher.register(Commands.m_82127_("f").redirect(dispatcher.getRoot().getChild("faction")));
    }

    // ---- create/invite/accept/deny/leave/kick/disband ----

    private static int create(CommandSourceStack source, String name) throws CommandSyntaxException {
        // No membership or leader check happens here; the caller and the raw name go straight to
        // FactionManager.createFaction.
        return feedback(source, FactionManager.createFaction(source.m_81375_(), name));
    }

    private static int invite(CommandSourceStack source, ServerPlayer target) throws CommandSyntaxException {
        ServerPlayer player = source.m_81375_();
        // Only a leader may invite. The target comes from the entity argument as a ServerPlayer,
        // unlike kick, which takes a plain name.
        Faction faction = requireLeaderFaction(source, player);
        if (faction == null) return 0;
        return feedback(source, InviteManager.invite(source.m_81377_(), faction, target));
    }

    private static int accept(CommandSourceStack source, @Nullable String factionName) throws CommandSyntaxException {
        ServerPlayer player = source.m_81375_();
        // factionName is null when the optional name is left off, and choosing which pending
        // invite that means is left to InviteManager.accept.
        return feedback(source, InviteManager.accept(source.m_81377_(), player, factionName));
    }

    private static int deny(CommandSourceStack source, @Nullable String factionName) throws CommandSyntaxException {
        ServerPlayer player = source.m_81375_();
        // Same null convention as accept: an omitted name reaches InviteManager.deny as null.
        return feedback(source, InviteManager.deny(source.m_81377_(), player, factionName));
    }

    private static int leave(CommandSourceStack source) throws CommandSyntaxException {
        ServerPlayer player = source.m_81375_();
        // Leave has no leader gate in this handler; any caller is passed straight to
        // FactionManager.leave.
        return feedback(source, FactionManager.leave(player));
    }

    private static int kick(CommandSourceStack source, String targetName) throws CommandSyntaxException {
        ServerPlayer player = source.m_81375_();
        Faction faction = requireLeaderFaction(source, player);
        if (faction == null) return 0;
        MinecraftServer server = source.m_81377_();
        // The target is a plain name rather than an entity selector. It is turned into a profile
        // through the server's name lookup, so the target need not be an online entity. When
        // m_129927_ yields null, the lookup is treated as finding nothing.
        Optional<GameProfile> profile =
                server.m_129927_() == null
                        ? Optional.empty()
                        : server.m_129927_().m_10996_(targetName);
        // An unknown name stops here with an error and result 0, before FactionManager is touched.
        if (profile.isEmpty()) {
            source.m_81352_(Component.m_237113_("Unknown player: " + targetName).m_130940_(ChatFormatting.RED));
            return 0;
        }
        // The member is identified by the looked-up profile UUID, and the typed name goes along
        // with it. For example, /faction kick Steve resolves Steve's profile id and hands that id
        // to FactionManager.kick for the leader's faction.
        return feedback(source, FactionManager.kick(server, faction, profile.get().getId(), targetName));
    }

    private static int disband(CommandSourceStack source) throws CommandSyntaxException {
        ServerPlayer player = source.m_81375_();
        Faction faction = requireLeaderFaction(source, player);
        if (faction == null) return 0;
        // Disband returns no FactionResult, so once the leader check passes this handler always
        // reports success and returns 1.
        FactionManager.disband(source.m_81377_(), faction);
        source.m_288197_(() -> Component.m_237113_("Faction disbanded.").m_130940_(ChatFormatting.YELLOW), false);
        return 1;
    }

    // ---- Appearance ----

    private static int setName(CommandSourceStack source, String name) throws CommandSyntaxException {
        ServerPlayer player = source.m_81375_();
        Faction faction = requireLeaderFaction(source, player);
        if (faction == null) return 0;
        // Because the name argument uses string(), a quoted name containing spaces is accepted
        // here, whereas commands that take an existing faction name read a single word.
        return feedback(source, FactionManager.setName(source.m_81377_(), faction, name));
    }

    private static int setColor(CommandSourceStack source, String colorName) throws CommandSyntaxException {
        ServerPlayer player = source.m_81375_();
        Faction faction = requireLeaderFaction(source, player);
        if (faction == null) return 0;
        // The color word is converted with ChatFormatting.m_126657_ and passed to
        // FactionManager.setColor without any check in this method.
        ChatFormatting color = ChatFormatting.m_126657_(colorName);
        return feedback(source, FactionManager.setColor(source.m_81377_(), faction, color));
    }

    private static int setBanner(CommandSourceStack source) throws CommandSyntaxException {
        ServerPlayer player = source.m_81375_();
        Faction faction = requireLeaderFaction(source, player);
        if (faction == null) return 0;
        ItemStack held = player.m_21205_();
        // Only the item type is checked. Any main-hand stack whose item is a BannerItem passes,
        // and the whole held stack is handed to FactionManager.setBanner.
        if (!(held.m_41720_() instanceof BannerItem)) {
            source.m_81352_(Component.m_237113_("Hold a banner in your main hand to set it.").m_130940_(ChatFormatting.RED));
            return 0;
        }
        return feedback(source, FactionManager.setBanner(source.m_81377_(), faction, held));
    }

    // ---- PvP ----

    private static int setPvp(CommandSourceStack source, boolean enabled) throws CommandSyntaxException {
        ServerPlayer player = source.m_81375_();
        Faction faction = requireLeaderFaction(source, player);
        if (faction == null) return 0;
        // enabled is fixed by the literal matched in register: true for /faction pvp on, false for
        // off.
        return feedback(source, FactionManager.setFriendlyFire(source.m_81377_(), faction, enabled));
    }

    // ---- Diplomacy ----

    private static int allyPropose(CommandSourceStack source, String target) throws CommandSyntaxException {
        ServerPlayer player = source.m_81375_();
        Faction faction = requireLeaderFaction(source, player);
        if (faction == null) return 0;
        // The caller's own faction is checked first, so a non-leader sees the leader error even
        // when the target name is also wrong.
        Faction targetFaction = requireFactionByName(source, target);
        if (targetFaction == null) return 0;
        return feedback(source, DiplomacyManager.proposeAlly(source.m_81377_(), faction, targetFaction));
    }

    private static int allyAccept(CommandSourceStack source, String proposer) throws CommandSyntaxException {
        ServerPlayer player = source.m_81375_();
        Faction faction = requireLeaderFaction(source, player);
        if (faction == null) return 0;
        // Here the named faction is the proposer; it is passed to acceptAlly after the caller's
        // faction, which is the one accepting.
        Faction proposerFaction = requireFactionByName(source, proposer);
        if (proposerFaction == null) return 0;
        return feedback(source, DiplomacyManager.acceptAlly(source.m_81377_(), faction, proposerFaction));
    }

    private static int allyBreak(CommandSourceStack source, String target) throws CommandSyntaxException {
        ServerPlayer player = source.m_81375_();
        Faction faction = requireLeaderFaction(source, player);
        if (faction == null) return 0;
        Faction targetFaction = requireFactionByName(source, target);
        if (targetFaction == null) return 0;
        // Like the other diplomacy handlers, this needs both a leader caller and an existing
        // target faction before DiplomacyManager is asked.
        return feedback(source, DiplomacyManager.breakAlly(source.m_81377_(), faction, targetFaction));
    }

    /**
     * Starting a war vote and a peace vote share this handler. Only kind differs: WAR comes from
     * /faction war and PEACE from /faction peace.
     */
    private static int vote(CommandSourceStack source, String target, DiplomacyManager.VoteKind kind)
            throws CommandSyntaxException {
        ServerPlayer player = source.m_81375_();
        Faction faction = requireLeaderFaction(source, player);
        if (faction == null) return 0;
        Faction targetFaction = requireFactionByName(source, target);
        if (targetFaction == null) return 0;
        return feedback(source, DiplomacyManager.startVote(source.m_81377_(), faction, targetFaction, kind));
    }

    private static int castVote(CommandSourceStack source, boolean yes) throws CommandSyntaxException {
        ServerPlayer player = source.m_81375_();
        // Casting a vote needs only membership, not leadership. This repeats the first check of
        // requireLeaderFaction and skips the leader check.
        Faction faction = FactionSavedData.get(source.m_81377_()).getByPlayer(player.m_20148_());
        if (faction == null) {
            source.m_81352_(Component.m_237113_("You are not in a faction.").m_130940_(ChatFormatting.RED));
            return 0;
        }
        return feedback(source, DiplomacyManager.castVote(source.m_81377_(), faction, player, yes));
    }

    // ---- Info/list ----

    private static int info(CommandSourceStack source, @Nullable String factionName) throws CommandSyntaxException {
        MinecraftServer server = source.m_81377_();
        FactionSavedData data = FactionSavedData.get(server);
        Faction faction;
        // With a name, the lookup is by name and the caller need not be in any faction. Without
        // one, the caller's own faction is used.
        if (factionName != null) {
            faction = data.getByName(factionName);
        } else {
            ServerPlayer player = source.m_81375_();
            faction = data.getByPlayer(player.m_20148_());
        }
        // A name that matches nothing and a caller without a faction both end in the same "Faction
        // not found." error.
        if (faction == null) {
            source.m_81352_(Component.m_237113_("Faction not found.").m_130940_(ChatFormatting.RED));
            return 0;
        }
        // faction is assigned in two branches, so it is not effectively final and cannot be
        // captured by the message lambdas. shown is a final copy for them to use.
        Faction shown = faction;
        source.m_288197_(() -> Component.m_237113_("=== " + shown.getName() + " ===").m_130940_(shown.getColor()), false);
        source.m_288197_(() -> Component.m_237113_("Members: " + shown.size() + " | PvP: "
                + (shown.isFriendlyFire() ? "on" : "off")).m_130940_(ChatFormatting.GRAY), false);
        StringBuilder allies = new StringBuilder();
        StringBuilder wars = new StringBuilder();
        // Relations are split by type into two space-separated name lists: ALLY entries go to
        // allies, WAR entries go to wars, and any other type is left out. For example, allies Red
        // and Blue give "Allies: Red Blue " with a trailing space.
        for (Map.Entry<UUID, RelationType> entry : shown.getRelations().entrySet()) {
            Faction other = data.getById(entry.getKey());
            // A relation whose id no longer resolves to a faction in the saved data is skipped
            // rather than shown.
            if (other == null) continue;
            if (entry.getValue() == RelationType.ALLY) {
                allies.append(other.getName()).append(' ');
            } else if (entry.getValue() == RelationType.WAR) {
                wars.append(other.getName()).append(' ');
            }
        }
        // An empty list sends no line at all, so a faction with no allies or wars shows only the
        // header and the member line.
        if (allies.length() > 0) {
            // The text is fixed into a String here, so the message carries the list as it stands
            // at this point instead of reading the builder later.
            String a = allies.toString();
            source.m_288197_(() -> Component.m_237113_("Allies: " + a).m_130940_(ChatFormatting.GREEN), false);
        }
        if (wars.length() > 0) {
            String w = wars.toString();
            source.m_288197_(() -> Component.m_237113_("Wars: " + w).m_130940_(ChatFormatting.RED), false);
        }
        return 1;
    }

    private static int list(CommandSourceStack source) {
        MinecraftServer server = source.m_81377_();
        Collection<Faction> factions = FactionSavedData.get(server).all();
        // A server with no factions still counts as success and returns 1, with a gray notice in
        // place of the list.
        if (factions.isEmpty()) {
            source.m_288197_(() -> Component.m_237113_("No factions exist yet.").m_130940_(ChatFormatting.GRAY), false);
            return 1;
        }
        for (Faction f : factions) {
            // Each line shows the name and member count in the faction's color, for example "- Red
            // (3)" for a three-member faction. The loop variable is effectively final, so the
            // lambda can capture f directly.
            source.m_288197_(() -> Component.m_237113_("- " + f.getName() + " (" + f.size() + ")")
                    .m_130940_(f.getColor()), false);
        }
        return 1;
    }

    // ---- helpers ----

    private static int feedback(CommandSourceStack source, FactionResult result) {
        // On success the message is handed over as the supplier result::message. On failure it
        // goes through m_81352_, the same call the handlers use for their red errors.
        if (result.success()) source.m_288197_(result::message, false);
        else source.m_81352_(result.message());
        // 1 on success and 0 on failure; each handler returns this to Brigadier as the command
        // result.
        return result.success() ? 1 : 0;
    }

    /**
     * Returns the caller's faction only when the caller is in one and is its leader. In both
     * failure cases the matching red error has already been sent, so callers just return 0 on
     * null.
     */
    @Nullable
    private static Faction requireLeaderFaction(CommandSourceStack source, ServerPlayer player) {
        Faction faction = FactionSavedData.get(source.m_81377_()).getByPlayer(player.m_20148_());
        if (faction == null) {
            source.m_81352_(Component.m_237113_("You are not in a faction.").m_130940_(ChatFormatting.RED));
            return null;
        }
        if (!faction.isLeader(player.m_20148_())) {
            source.m_81352_(Component.m_237113_("Only the faction leader can do that.").m_130940_(ChatFormatting.RED));
            return null;
        }
        return faction;
    }

    /**
     * Resolves a name through FactionSavedData.getByName. When nothing matches it sends "No
     * faction named" plus the name and returns null, so callers only need a null check.
     */
    @Nullable
    private static Faction requireFactionByName(CommandSourceStack source, String name) {
        Faction f = FactionSavedData.get(source.m_81377_()).getByName(name);
        if (f == null) {
            source.m_81352_(Component.m_237113_("No faction named " + name).m_130940_(ChatFormatting.RED));
        }
        return f;
    }
}
