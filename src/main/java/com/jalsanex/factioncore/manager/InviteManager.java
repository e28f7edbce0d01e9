package com.jalsanex.factioncore.manager;

import com.jalsanex.factioncore.config.FactionConfig;
import com.jalsanex.factioncore.data.FactionSavedData;
import com.jalsanex.factioncore.faction.Faction;
import com.jalsanex.factioncore.faction.FactionResult;
import com.jalsanex.factioncore.util.FactionDisplay;
import com.jalsanex.factioncore.util.FactionTeams;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/**
 * Server-authoritative faction invitations.
 *
 * <p>Design notes:
 * <ul>
 *   <li>State is in-memory only and is not written to
 *       {@link com.jalsanex.factioncore.data.FactionSavedData}. Invites are
 *       transient.</li>
 *   <li>Each invitation is scoped to a specific faction. A player may hold
 *       invites from multiple factions simultaneously.</li>
 *   <li>{@link #cleanup(MinecraftServer)} purges expired invites and invites
 *       from factions that no longer exist.</li>
 *   <li>{@link #accept} routes through {@link Faction#addMember} +
 *       {@link FactionTeams#apply} so the player is placed on the faction's
 *       vanilla team immediately.</li>
 * </ul>
 */
public final class InviteManager {

    /** playerId → (factionId → expiryEpochMillis). */
    private static final Map<UUID, Map<UUID, Long>> PENDING = new HashMap<>();

    /**
     * Static-only holder; all invite state lives in PENDING.
     */
    private InviteManager() {}

    /**
     * Send an invite to {@code target} on behalf of {@code faction}.
     *
     * <p>The invite is stored in memory and expires after the configured
     * {@code inviteExpirySeconds}. Re-inviting the same player to the same faction refreshes the
     * expiry timer.
     */
    public static FactionResult invite(MinecraftServer server, Faction faction, ServerPlayer target) {
        FactionSavedData data = FactionSavedData.get(server);
        // Refused before anything is stored, so a player who is already in a faction never gets a
        // pending entry.
        if (data.getByPlayer(target.m_20148_()) != null) {
            return FactionResult.fail(Component.m_237113_(target.m_6302_() + " is already in a faction.").m_130940_(ChatFormatting.RED));
        }
        // Checked only when the invite is sent. accept checks again, because the faction can fill
        // up before the invite is used.
        if (faction.size() >= FactionConfig.maxMembers) {
            return FactionResult.fail(Component.m_237113_("Your faction is full.").m_130940_(ChatFormatting.RED));
        }
        // The 1000L makes the multiplication run in long. For example, 300 seconds gives now +
        // 300000 ms.
        long expiry = System.currentTimeMillis() + FactionConfig.inviteExpirySeconds * 1000L;
        // put replaces any earlier expiry for this same faction, so a re-invite refreshes the
        // timer instead of adding a second entry. Invites from other factions stay untouched.
        PENDING.computeIfAbsent(target.m_20148_(), k -> new HashMap<>()).put(faction.getId(), expiry);
        target.m_213846_(Component.m_237113_("You have been invited to " + faction.getName()
                        + ". Use /faction accept " + faction.getName() + " to join.")
                .m_130940_(ChatFormatting.AQUA));
        return FactionResult.ok(Component.m_237113_("Invited " + target.m_6302_() + " to the faction.").m_130940_(ChatFormatting.GREEN));
    }

    /**
     * Accept a pending invite and join the faction.
     *
     * <p>If {@code factionName} is non-null the invite is matched by faction name.
     * If the player has only one pending invite it is chosen
     * automatically; if there are multiple and no name is given the call fails.
     */
    public static FactionResult accept(MinecraftServer server, ServerPlayer player, @Nullable String factionName) {
        FactionSavedData data = FactionSavedData.get(server);
        if (data.getByPlayer(player.m_20148_()) != null) {
            return FactionResult.fail(Component.m_237113_("You are already in a faction.").m_130940_(ChatFormatting.RED));
        }

        // This prunes expired invites and invites from deleted factions first. An expired invite
        // therefore fails as if it had never been sent.
        Faction faction = resolveInvite(server, player, factionName);
        if (faction == null) {
            // Must run after resolveInvite, so the message reflects the pruned map.
            return FactionResult.fail(inviteResolutionError(player, factionName));
        }
        // Re-checked because the faction may have filled since the invite was sent.
        if (faction.size() >= FactionConfig.maxMembers) {
            return FactionResult.fail(Component.m_237113_("That faction is now full.").m_130940_(ChatFormatting.RED));
        }

        faction.addMember(player.m_20148_());
        // Drops every pending invite for this player, not just the accepted one. Any other invite
        // would be refused at accept anyway while the player is in a faction.
        PENDING.remove(player.m_20148_());

        // Team must exist (created if missing) and include the new member,
        // so apply it after addMember.
        FactionTeams.apply(server, faction);
        // Runs after addMember, so decorate finds the new faction when the name is rebuilt.
        FactionDisplay.refresh(player);

        data.m_77762_();
        FactionManager.notifyMembers(server, faction,
                Component.m_237113_(player.m_6302_() + " joined the faction.")
                        .m_130940_(ChatFormatting.GREEN));
        return FactionResult.ok(Component.m_237113_("You joined " + faction.getName()).m_130940_(ChatFormatting.GREEN));
    }

    /**
     * Deny (discard) a pending invite without joining.
     *
     * <p>Same lookup semantics as {@link #accept}.
     */
    public static FactionResult deny(MinecraftServer server, ServerPlayer player, @Nullable String factionName) {
        Faction faction = resolveInvite(server, player, factionName);
        if (faction == null) {
            return FactionResult.fail(inviteResolutionError(player, factionName));
        }
        // If resolveInvite returned a faction, this map is non-empty, so the null check only
        // guards the shape.
        Map<UUID, Long> invites = PENDING.get(player.m_20148_());
        if (invites != null) {
            invites.remove(faction.getId());
            // Empty inner maps are removed, so a player with no invites has no PENDING entry at
            // all.
            if (invites.isEmpty()) PENDING.remove(player.m_20148_());
        }
        return FactionResult.ok(Component.m_237113_("You declined the invite from " + faction.getName()).m_130940_(ChatFormatting.YELLOW));
    }

    /**
     * Purge expired invites and invites pointing at factions that no longer
     * exist.
     */
    public static void cleanup(MinecraftServer server) {
        FactionSavedData data = FactionSavedData.get(server);
        long now = System.currentTimeMillis();
        // Outer entries are removed through the iterator, because removing from PENDING directly
        // during iteration would throw ConcurrentModificationException.
        var it = PENDING.entrySet().iterator();
        while (it.hasNext()) {
            var entry = it.next();
            Map<UUID, Long> invites = entry.getValue();
            // An invite stays valid while its expiry is still at or after now.
            invites.entrySet().removeIf(e -> e.getValue() < now || data.getById(e.getKey()) == null);
            if (invites.isEmpty()) it.remove();
        }
    }

    /**
     * Resolve which pending invite this call refers to.
     *
     * @param factionName when non-null, matched by name
     * @return matched {@link Faction} or {@code null} if no unambiguous
     *   match exists
     */
    @Nullable
    private static Faction resolveInvite(MinecraftServer server, ServerPlayer player,
                                         @Nullable String factionName) {
        FactionSavedData data = FactionSavedData.get(server);
        Map<UUID, Long> invites = PENDING.get(player.m_20148_());
        if (invites == null) return null;

        // Prune expired / dangling references before resolving
        long now = System.currentTimeMillis();
        // Same pruning rule as cleanup, so this is correct even if cleanup has not run recently.
        invites.entrySet().removeIf(e -> e.getValue() < now || data.getById(e.getKey()) == null);
        if (invites.isEmpty()) { PENDING.remove(player.m_20148_()); return null; }

        if (factionName == null) {
            // Auto-selectable only when a single invite is pending
            if (invites.size() != 1) return null;
            // After pruning, exactly one key remains and its faction exists, so this is non-null.
            return data.getById(invites.keySet().iterator().next());
        }

        // Fails when no faction has that name, or when that faction sent no live invite.
        Faction named = data.getByName(factionName);
        if (named != null && invites.containsKey(named.getId())) return named;
        return null;
    }

    /** Produces a contextual error {@link Component} for failed invite resolution. */
    private static Component inviteResolutionError(ServerPlayer player, @Nullable String factionName) {
        Map<UUID, Long> invites = PENDING.get(player.m_20148_());
        if (invites == null || invites.isEmpty())
            return Component.m_237113_("You have no pending invites.").m_130940_(ChatFormatting.RED);
        // With invites left and no name given, resolution can only have failed because more than
        // one invite is pending.
        if (factionName == null)
            return Component.m_237113_("You have multiple invites. Specify a faction name.").m_130940_(ChatFormatting.RED);
        return Component.m_237113_("No pending invite from that faction.").m_130940_(ChatFormatting.RED);
    }
}
