/*
 * Checks the faction lifecycle through console lines: creating with its item cost and name rules,
 * inviting, accepting and denying, leaving, kicking and disbanding, and how these keep the
 * faction's scoreboard team in step with its members. A refused command must leave the player's
 * items untouched, only the leader may manage the faction, and the leader leaving ends it.
 */
package com.jalsanex.factioncore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.world.scores.Scoreboard;
import net.minecraftforge.server.ServerLifecycleHooks;

import org.junit.jupiter.api.Test;

/** Creating, joining and leaving factions, and the rules those rest on. */
class MembershipTest extends ConsoleTest {

    @Test
    void createTakesTheItemCost() {
        // Creating costs five diamonds, so seven leave two; the inventory line gives the level and
        // then each stack.
        assertEquals(List.of("alice joined the game", "Gave 7 minecraft:diamond to alice",
                        "[alice] Faction created: North", "alice level=0 minecraft:diamond x2"),
                run("login alice", "give alice minecraft:diamond 7", "alice: /faction create North", "inventory alice"));
    }

    @Test
    void nameLengthAndCaseInsensitiveDuplicatesAreRefusedWithoutCost() {
        found("alice", "North");
        run("login bob", "give bob minecraft:diamond 5");
        // ab has two characters and the quoted name seventeen, counting its space, outside 3 to
        // 16; nORTH clashes with North ignoring case, and bob still holds all five diamonds
        // afterwards.
        assertEquals(List.of("[bob] Faction name must be between 3 and 16 characters.",
                        "[bob] Faction name must be between 3 and 16 characters.",
                        "[bob] A faction with that name already exists.", "bob level=0 minecraft:diamond x5"),
                run("bob: /faction create ab",
                        "bob: /faction create \"Seventeen letters\"", "bob: /faction create nORTH", "inventory bob"));
        run("bob: /faction create South");
        // setname keeps the same rules with its own wording, and changing only the case of one's
        // own name is allowed, as South becomes south.
        assertEquals(List.of("[alice] Invalid name length.", "[bob] That name is taken.", "[bob] Faction renamed to south"),
                run("alice: /faction setname ab", "bob: /faction setname NORTH", "bob: /faction setname south"));
    }

    @Test
    void anItemShortfallTakesNothing() {
        // subList(2, 4) skips the login and give lines; four diamonds are one short of five, and
        // none are taken.
        assertEquals(List.of("[alice] You need 5 x minecraft:diamond to create a faction.", "alice level=0 minecraft:diamond x4"),
                run("login alice", "give alice minecraft:diamond 4", "alice: /faction create North", "inventory alice").subList(2, 4));
    }

    @Test
    void inviteThenAcceptJoinsTheFaction() {
        found("alice", "North");
        // bob is told of the invite before alice's reply, and the join is announced to both
        // members, the newcomer included, before bob's own line.
        assertEquals(List.of("bob joined the game", "[bob] You have been invited to North. Use /faction accept North to join.",
                        "[alice] Invited bob to the faction.", "[alice] bob joined the faction.", "[bob] bob joined the faction.",
                        "[bob] You joined North"),
                run("login bob", "alice: /faction invite bob", "bob: /faction accept"));
    }

    @Test
    void denyDropsTheInvite() {
        found("alice", "North");
        // subList(3, 5) skips login, the invite notice and alice's reply; after deny no invite is
        // left for accept.
        assertEquals(List.of("[bob] You declined the invite from North", "[bob] You have no pending invites."),
                run("login bob", "alice: /faction invite bob", "bob: /faction deny", "bob: /faction accept").subList(3, 5));
    }

    @Test
    void invitesRefuseMembersAndFullFactionsAndNeedANameWhenSeveral() throws Exception {
        // start boots a new server on the same world with factions capped at two members.
        start("maxMembers = 2");
        found("alice", "North");
        found("carol", "South");
        // carol already leads South, and zed never logged in.
        assertEquals(List.of("[alice] carol is already in a faction.", "[alice] No player was found"),
                run("alice: /faction invite carol", "alice: /faction invite zed"));
        // bob now holds invites from North and South, and dave one from North.
        run("login bob", "login dave", "alice: /faction invite bob", "carol: /faction invite bob", "alice: /faction invite dave");
        // With two invites, accept needs a faction name, and deny of a faction that sent none is
        // refused.
        assertEquals(List.of("[bob] You have multiple invites. Specify a faction name.", "[bob] No pending invite from that faction."),
                run("bob: /faction accept", "bob: /faction deny West"));
        // get(2) is bob's own line, after the join announcements to alice and bob.
        assertEquals("[bob] You joined North", run("bob: /faction accept North").get(2));
        // bob filled North to its cap of two, so dave's earlier invite can no longer be accepted
        // and new invites are refused.
        assertEquals(List.of("[dave] That faction is now full.", "[alice] Your faction is full."),
                run("dave: /faction accept", "alice: /faction invite dave"));
    }

    @Test
    void leaveRemovesTheMember() {
        found("alice", "North", "bob");
        assertEquals(List.of("[bob] You left the faction: North", "[Server] - North (1)"),
                run("bob: /faction leave", "/faction list"));
    }

    @Test
    void kickRemovesOnlineAndOfflineMembersButNeverTheLeader() {
        found("alice", "North", "bob", "carol");
        // The online member is told of the kick before the leader's reply.
        assertEquals(List.of("[bob] You were kicked from North", "[alice] Kicked bob from the faction."),
                run("alice: /faction kick bob"));
        // carol is kicked while offline and her name is matched as Carol despite the case; Bob is
        // known but no longer a member, zed is unknown, and the leader is refused, leaving one
        // member.
        assertEquals(List.of("carol left the game", "[alice] Kicked Carol from the faction.", "[alice] Bob is not in your faction.",
                        "[alice] Unknown player: zed", "[alice] The leader cannot be kicked.", "[Server] - North (1)"),
                run("logout carol", "alice: /faction kick Carol", "alice: /faction kick Bob", "alice: /faction kick zed",
                        "alice: /faction kick alice", "/faction list"));
    }

    @Test
    void onlyTheLeaderManagesAndTheLeaderLeavingDisbands() {
        found("alice", "North", "bob");
        assertEquals(List.of("[bob] Only the faction leader can do that.", "[carol] You are not in a faction."),
                run("login carol", "bob: /faction kick alice", "carol: /faction disband").subList(1, 3));
        // Every member is told of the disband before the leader's own reply, and no faction
        // remains.
        assertEquals(List.of("[alice] Your faction has been disbanded: North", "[bob] Your faction has been disbanded: North",
                        "[alice] You left and disbanded your faction.", "[Server] No factions exist yet."),
                run("alice: /faction leave", "/faction list"));
    }

    @Test
    void disbandRemovesTheFactionAndItsTeam() {
        found("alice", "North", "bob");
        // teams prints nothing once the faction's team is removed, and bob's chat loses the
        // prefix.
        assertEquals(List.of("[alice] Your faction has been disbanded: North", "[bob] Your faction has been disbanded: North",
                        "[alice] Faction disbanded.", "[Server] No factions exist yet.", "<bob> hi"),
                run("alice: /faction disband", "/faction list", "teams", "bob: hi"));
    }

    @Test
    void teamsFollowMembersAndAreSyncedAtLogin() {
        found("alice", "North", "bob");
        run("logout bob", "alice: /faction kick bob");
        // bob was offline when kicked, so the team, named fc_ and hex digits, still lists him
        // until his login drops him.
        assertTrue(run("teams").get(0).matches("team fc_[0-9a-f]+ color=white friendlyFire=false members=alice,bob"));
        run("login bob");
        assertTrue(run("teams").get(0).endsWith(" members=alice"));
        // An operator puts carol on a team of their own; leaving the faction leaves her there.
        run("login carol", "alice: /faction invite carol", "carol: /faction accept");
        Scoreboard scoreboard = ServerLifecycleHooks.getCurrentServer().m_129896_();
        scoreboard.m_6546_("carol", scoreboard.m_83492_("red"));
        // Only the leave reply and the third line, the red team, are compared.
        List<String> out = run("carol: /faction leave", "teams");
        assertEquals(List.of("[carol] You left the faction: North", "team red color=reset friendlyFire=true members=carol"),
                List.of(out.get(0), out.get(2)));
    }
}
