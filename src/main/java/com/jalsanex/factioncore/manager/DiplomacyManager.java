/*
 * Handles alliances and war/peace votes between factions, keeping pending alliance offers and at
 * most one vote per faction in two static maps. proposeAlly records an offer that acceptAlly must
 * match before both factions get the ALLY relation, and breakAlly sets both sides back to NEUTRAL.
 * startVote opens a timed vote and castVote collects ballots, resolving early once every member
 * has voted; tick resolves votes whose time has run out. Both paths end in applyOutcome, which
 * sets the relation on both factions. onFactionRemoved must run when a faction goes away so
 * neither map keeps entries naming it.
 */
package com.jalsanex.factioncore.manager;

import com.jalsanex.factioncore.config.FactionConfig;
import com.jalsanex.factioncore.data.FactionSavedData;
import com.jalsanex.factioncore.faction.Faction;
import com.jalsanex.factioncore.faction.FactionResult;
import com.jalsanex.factioncore.faction.RelationType;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/**
 * Alliances and war/peace votes. Votes are in-memory and time-boxed; they do
 * not survive a server restart.
 */
public final class DiplomacyManager {
    private DiplomacyManager() {}

    // proposed faction id -> proposing faction id
    private static final Map<UUID, UUID> ALLY_OFFERS = new HashMap<>();
    // faction id -> its single active vote
    private static final Map<UUID, Vote> ACTIVE_VOTES = new HashMap<>();

    public enum VoteKind { WAR, PEACE }

    /**
     * One open vote. endTime is wall-clock milliseconds from System.currentTimeMillis, and ballots
     * maps each voting player's UUID to TRUE for yes or FALSE for no, so a player holds at most
     * one ballot.
     */
    private static final class Vote {
        final UUID targetFactionId;
        final VoteKind kind;
        final long endTime;
        final Map<UUID, Boolean> ballots = new HashMap<>();

        Vote(UUID targetFactionId, VoteKind kind, long endTime) {
            this.targetFactionId = targetFactionId;
            this.kind = kind;
            this.endTime = endTime;
        }
    }

    // --- Alliances ---

    public static FactionResult proposeAlly(MinecraftServer server, Faction faction, Faction target) {
        // Identity comparison, so it relies on callers passing the same Faction instance for the
        // same faction.
        if (faction == target) {
            return FactionResult.fail(Component.m_237113_("You cannot ally your own faction.").m_130940_(ChatFormatting.RED));
        }
        // Only this faction's side of the relation is checked; acceptAlly and breakAlly always set
        // both sides together, which keeps the two sides matching.
        if (faction.getRelation(target.getId()) == RelationType.ALLY) {
            return FactionResult.fail(Component.m_237113_("You are already allied with them.").m_130940_(ChatFormatting.RED));
        }
        // The map holds one offer per target, so a newer proposal to the same faction replaces any
        // earlier one, and only the latest proposer can be accepted.
        ALLY_OFFERS.put(target.getId(), faction.getId());
        FactionManager.notifyMembers(server, target,
                Component.m_237113_(faction.getName() + " proposes an alliance. Your leader can use /faction ally accept "
                        + faction.getName()).m_130940_(ChatFormatting.AQUA));
        return FactionResult.ok(Component.m_237113_("Alliance proposed to " + target.getName()).m_130940_(ChatFormatting.GREEN));
    }

    /**
     * Succeeds only if the stored offer for this faction names exactly this proposer; the offer is
     * consumed so it cannot be accepted twice.
     */
    public static FactionResult acceptAlly(MinecraftServer server, Faction faction, Faction proposer) {
        UUID expected = ALLY_OFFERS.get(faction.getId());
        if (expected == null || !expected.equals(proposer.getId())) {
            return FactionResult.fail(Component.m_237113_("No pending alliance offer from that faction.").m_130940_(ChatFormatting.RED));
        }
        // Both directions are set because arePvpProtected reads only the attacker's side of the
        // relation.
        faction.setRelation(proposer.getId(), RelationType.ALLY);
        proposer.setRelation(faction.getId(), RelationType.ALLY);
        ALLY_OFFERS.remove(faction.getId());
        FactionSavedData.get(server).m_77762_();
        Component msg = Component.m_237113_(faction.getName() + " and " + proposer.getName() + " are now allied.")
                .m_130940_(ChatFormatting.GREEN);
        FactionManager.notifyMembers(server, faction, msg);
        FactionManager.notifyMembers(server, proposer, msg);
        return FactionResult.ok(Component.m_237113_("Alliance formed with " + proposer.getName()).m_130940_(ChatFormatting.GREEN));
    }

    public static FactionResult breakAlly(MinecraftServer server, Faction faction, Faction target) {
        // Fails unless this faction currently records ALLY toward the target; both sides then
        // become NEUTRAL.
        if (faction.getRelation(target.getId()) != RelationType.ALLY) {
            return FactionResult.fail(Component.m_237113_("You are not allied with them.").m_130940_(ChatFormatting.RED));
        }
        faction.setRelation(target.getId(), RelationType.NEUTRAL);
        target.setRelation(faction.getId(), RelationType.NEUTRAL);
        FactionSavedData.get(server).m_77762_();
        Component msg = Component.m_237113_("Alliance broken: " + faction.getName() + " and " + target.getName())
                .m_130940_(ChatFormatting.YELLOW);
        FactionManager.notifyMembers(server, faction, msg);
        FactionManager.notifyMembers(server, target, msg);
        return FactionResult.ok(Component.m_237113_("Alliance with " + target.getName() + " ended.").m_130940_(ChatFormatting.YELLOW));
    }

    // --- Votes ---

    public static FactionResult startVote(MinecraftServer server, Faction faction, Faction target, VoteKind kind) {
        if (faction == target) {
            return FactionResult.fail(Component.m_237113_("You cannot declare that on your own faction.").m_130940_(ChatFormatting.RED));
        }
        // One vote per faction regardless of target, so a second vote against a different faction
        // is refused until the first resolves or expires.
        if (ACTIVE_VOTES.containsKey(faction.getId())) {
            return FactionResult.fail(Component.m_237113_("Your faction already has an active vote.").m_130940_(ChatFormatting.RED));
        }
        // The war vote needs any relation other than WAR, so an ally can be voted on directly; a
        // peace vote needs current WAR.
        RelationType current = faction.getRelation(target.getId());
        if (kind == VoteKind.WAR && current == RelationType.WAR) {
            return FactionResult.fail(Component.m_237113_("You are already at war with them.").m_130940_(ChatFormatting.RED));
        }
        if (kind == VoteKind.PEACE && current != RelationType.WAR) {
            return FactionResult.fail(Component.m_237113_("You are not at war with them.").m_130940_(ChatFormatting.RED));
        }
        // The 1000L makes the multiplication long. For example, voteDurationSeconds of 60 gives an
        // endTime 60000 ms after now.
        long endTime = System.currentTimeMillis() + FactionConfig.voteDurationSeconds * 1000L;
        Vote vote = new Vote(target.getId(), kind, endTime);
        // The leader's yes ballot is pre-filled, so in a one-member faction the first castVote
        // already meets the everyone-voted check.
        vote.ballots.put(faction.getLeader(), Boolean.TRUE); // leader starts with yes
        ACTIVE_VOTES.put(faction.getId(), vote);

        String label = kind == VoteKind.WAR ? "war on " : "peace with ";
        FactionManager.notifyMembers(server, faction,
                Component.m_237113_("Vote started: " + label + target.getName() + ". Use /faction vote yes | no")
                        .m_130940_(ChatFormatting.GOLD));
        return FactionResult.ok(Component.m_237113_("Vote started.").m_130940_(ChatFormatting.GREEN));
    }

    public static FactionResult castVote(MinecraftServer server, Faction faction, ServerPlayer player, boolean yes) {
        Vote vote = ACTIVE_VOTES.get(faction.getId());
        if (vote == null) {
            return FactionResult.fail(Component.m_237113_("Your faction has no active vote.").m_130940_(ChatFormatting.RED));
        }
        // A repeat vote by the same player overwrites the earlier ballot instead of adding one.
        vote.ballots.put(player.m_20148_(), yes);
        // Ballots of players who have since left or been kicked no longer count.
        vote.ballots.keySet().removeIf(id -> !faction.isMember(id));
        FactionManager.notifyMembers(server, faction,
                Component.m_237113_(player.m_6302_() + " voted " + (yes ? "YES" : "NO"))
                        .m_130940_(ChatFormatting.GRAY));
        // Everyone has voted -> resolve immediately
        if (vote.ballots.size() >= faction.size()) {
            resolve(server, faction, vote);
        }
        return FactionResult.ok(Component.m_237113_("Vote cast.").m_130940_(ChatFormatting.GREEN));
    }

    /** Resolves votes that have expired. */
    public static void tick(MinecraftServer server) {
        // Cheap exit for the common case; callers may run this every tick.
        if (ACTIVE_VOTES.isEmpty()) return;
        long now = System.currentTimeMillis();
        FactionSavedData data = FactionSavedData.get(server);
        Iterator<Map.Entry<UUID, Vote>> it = ACTIVE_VOTES.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<UUID, Vote> entry = it.next();
            Vote vote = entry.getValue();
            // Votes not yet due stay in the map untouched.
            if (now < vote.endTime) continue;
            // The entry is removed through the iterator before the outcome is applied, which
            // avoids a ConcurrentModificationException; if the voting faction is gone, the vote is
            // dropped without any message.
            Faction faction = data.getById(entry.getKey());
            it.remove();
            if (faction != null) {
                applyOutcome(server, faction, vote);
            }
        }
    }

    // --- Resolution ---

    private static void resolve(MinecraftServer server, Faction faction, Vote vote) {
        // Removing the entry first frees the faction to start a new vote, and keeps tick from
        // resolving it a second time.
        ACTIVE_VOTES.remove(faction.getId());
        applyOutcome(server, faction, vote);
    }

    private static void applyOutcome(MinecraftServer server, Faction faction, Vote vote) {
        FactionSavedData data = FactionSavedData.get(server);
        // The target is looked up again at resolution time because it may have been removed while
        // the vote was open.
        Faction target = data.getById(vote.targetFactionId);
        if (target == null) {
            FactionManager.notifyMembers(server, faction,
                    Component.m_237113_("The target faction no longer exists; vote cancelled.").m_130940_(ChatFormatting.GRAY));
            return;
        }
        // Pruned again because members may have left after their last ballot was cast.
        vote.ballots.keySet().removeIf(id -> !faction.isMember(id));
        long yesVotes = vote.ballots.values().stream().filter(Boolean::booleanValue).count();
        // Threshold against full faction size, not ballots cast, so members who never voted count
        // as no. For example, 5 members at 60 percent need ceil(3.0) = 3 yes votes; Math.max keeps
        // at least 1 even at 0 percent.
        int needed = Math.max(1, (int) Math.ceil(faction.size() * FactionConfig.votePassThresholdPercent / 100.0));
        boolean passed = yesVotes >= needed;
        if (!passed) {
            FactionManager.notifyMembers(server, faction,
                    Component.m_237113_("Vote failed (" + yesVotes + "/" + needed + " needed).").m_130940_(ChatFormatting.YELLOW));
            return;
        }
        // A passed peace vote yields NEUTRAL, not ALLY.
        RelationType result = vote.kind == VoteKind.WAR ? RelationType.WAR : RelationType.NEUTRAL;
        faction.setRelation(target.getId(), result);
        target.setRelation(faction.getId(), result);
        data.m_77762_();
        Component msg = vote.kind == VoteKind.WAR
                ? Component.m_237113_(faction.getName() + " declared war on " + target.getName()).m_130940_(ChatFormatting.RED)
                : Component.m_237113_(faction.getName() + " made peace with " + target.getName()).m_130940_(ChatFormatting.GREEN);
        FactionManager.notifyMembers(server, faction, msg);
        FactionManager.notifyMembers(server, target, msg);
    }

    // --- Cleanup on faction removal ---

    public static void onFactionRemoved(UUID factionId) {
        // Clears votes and offers made by the removed faction, then drops any offer it proposed
        // and any vote aimed at it, so applyOutcome never reports a missing target for it.
        ACTIVE_VOTES.remove(factionId);
        ALLY_OFFERS.remove(factionId);
        ALLY_OFFERS.values().removeIf(factionId::equals);
        ACTIVE_VOTES.values().removeIf(v -> v.targetFactionId.equals(factionId));
    }
}
