/*
 * Checks alliances and the war and peace votes between two factions founded before each test:
 * North with leader alice and member bob, and South with leader carol alone. An alliance needs one
 * leader's proposal and the other's accept, and it blocks attacks between the two; war and peace
 * go through a vote inside the calling faction that, once it passes, is announced to both factions
 * and changes whether attacks land. Expected outputs list each player's line in turn, so the order
 * in which members are told is part of what is tested.
 */
package com.jalsanex.factioncore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jalsanex.factioncore.data.FactionSavedData;

import java.util.List;

import net.minecraftforge.server.ServerLifecycleHooks;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Alliances and war/peace votes between North (alice, bob) and South (carol). */
class DiplomacyTest extends ConsoleTest {

    @BeforeEach
    void factions() {
        found("alice", "North", "bob");
        found("carol", "South");
    }

    @Test
    void allianceIsProposedAcceptedAndBroken() {
        // The filter drops info's header and Members lines, leaving the Allies line with its
        // trailing space.
        assertEquals(List.of("[carol] North proposes an alliance. Your leader can use /faction ally accept North",
                        "[alice] Alliance proposed to South", "[carol] South and North are now allied.",
                        "[alice] South and North are now allied.", "[bob] South and North are now allied.",
                        "[carol] Alliance formed with North", "alice could not hurt carol", "[carol] Allies: North "),
                run("alice: /faction ally South", "carol: /faction ally accept North", "attack alice carol", "carol: /faction info")
                        .stream().filter(l -> !l.contains("===") && !l.contains("Members")).toList());
        // The break is announced to all three players before carol's own reply, and attacks
        // between the factions land again.
        assertEquals(List.of("[carol] Alliance broken: South and North", "[alice] Alliance broken: South and North",
                        "[bob] Alliance broken: South and North", "[carol] Alliance with North ended.", "carol hurt alice"),
                run("carol: /faction ally break North", "attack carol alice"));
    }

    @Test
    void allianceErrors() {
        // bob fails as a plain member rather than the leader, and West fails as a name no faction
        // has.
        assertEquals(List.of("[alice] You cannot ally your own faction.", "[carol] No pending alliance offer from that faction.",
                        "[alice] You are not allied with them.", "[alice] No faction named West", "[bob] Only the faction leader can do that."),
                run("alice: /faction ally North", "carol: /faction ally accept North", "alice: /faction ally break South",
                        "alice: /faction ally West", "bob: /faction ally South"));
        run("alice: /faction ally South", "carol: /faction ally accept North");
        // A second proposal after the alliance has formed is refused.
        assertEquals(List.of("[alice] You are already allied with them."), run("alice: /faction ally South"));
    }

    @Test
    void warVotePassesThenPeaceVoteEndsIt() {
        // bob's yes, the only vote cast, ends the vote with war declared to both factions before
        // his own Vote cast. reply, and carol can then hurt bob.
        assertEquals(List.of("[alice] Vote started: war on South. Use /faction vote yes | no", "[bob] Vote started: war on South. Use /faction vote yes | no",
                        "[alice] Vote started.", "[alice] bob voted YES", "[bob] bob voted YES", "[alice] North declared war on South",
                        "[bob] North declared war on South", "[carol] North declared war on South", "[bob] Vote cast.", "carol hurt bob"),
                run("alice: /faction war South", "bob: /faction vote yes", "attack carol bob"));
        // get(2) is the line after info's header and Members lines.
        assertEquals("[alice] Wars: South ", run("alice: /faction info").get(2));
        // South has one member, so carol's vote decides: a no fails it at 0 of 1 needed and ends
        // it, so she can start another at once.
        assertEquals(List.of("[carol] Vote started: peace with North. Use /faction vote yes | no", "[carol] Vote started.",
                        "[carol] carol voted NO", "[carol] Vote failed (0/1 needed).", "[carol] Vote cast.",
                        "[carol] Vote started: peace with North. Use /faction vote yes | no", "[carol] Vote started.",
                        "[carol] carol voted YES", "[carol] South made peace with North", "[alice] South made peace with North",
                        "[bob] South made peace with North", "[carol] Vote cast."),
                run("carol: /faction peace North", "carol: /faction vote no", "carol: /faction peace North", "carol: /faction vote yes"));
    }

    @Test
    void oneVoteAtATimeAndOnlyFromTheRightRelation() {
        // Each guard refuses before any vote starts, so the last line finds no active vote.
        assertEquals(List.of("[alice] You are not at war with them.", "[alice] You cannot declare that on your own faction.",
                        "[alice] Your faction has no active vote."),
                run("alice: /faction peace South", "alice: /faction war North", "alice: /faction vote yes"));
        run("alice: /faction war South");
        // A second war call while the first vote is open is refused, even on the same target.
        assertEquals(List.of("[alice] Your faction already has an active vote."), run("alice: /faction war South"));
        run("bob: /faction vote yes");
        // bob's yes has passed the vote, so the same call is now refused as a war already under
        // way.
        assertEquals(List.of("[alice] You are already at war with them."), run("alice: /faction war South"));
    }

    @Test
    void votesNeedTheThresholdRoundedUp() {
        // With dave, North has three members, and the failure below reports 2 needed.
        run("login dave", "alice: /faction invite dave", "dave: /faction accept", "alice: /faction war South", "bob: /faction vote no");
        assertTrue(run("dave: /faction vote no").contains("[alice] Vote failed (1/2 needed)."));
        run("alice: /faction war South", "bob: /faction vote yes");
        // The result comes on dave's vote, the last one cast, and this time it passes although
        // dave votes no.
        assertTrue(run("dave: /faction vote no").contains("[carol] North declared war on South"));
    }

    @Test
    void disbandingClearsRelationsAndVotesOfOthers() {
        // dave alone leads West and opens a war vote on North; the later war vote on South is
        // accepted only because disbanding North cleared that open vote.
        run("login dave", "give dave minecraft:diamond 5", "dave: /faction create West");
        run("alice: /faction ally South", "carol: /faction ally accept North", "dave: /faction war North");
        run("alice: /faction disband");
        // South's relations are read straight from the saved data, where the alliance with North
        // must be gone.
        FactionSavedData data = FactionSavedData.get(ServerLifecycleHooks.getCurrentServer());
        assertTrue(data.getByName("South").getRelations().isEmpty());
        assertEquals(List.of("[dave] Vote started: war on South. Use /faction vote yes | no", "[dave] Vote started."),
                run("dave: /faction war South"));
    }
}
