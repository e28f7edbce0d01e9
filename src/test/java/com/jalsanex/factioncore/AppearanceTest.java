/*
 * Checks through console lines how a faction looks and behaves to players: the [Name] prefix in
 * chat and the tab list, colour and banner setting, the pvp toggle that drives both attacks and
 * the team's friendlyFire flag, and the list, info and completion commands. Each test founds a
 * faction with found, then compares the lines run printed, often sliced or filtered down to the
 * ones of interest.
 */
package com.jalsanex.factioncore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

/** Names, colours, banners, friendly fire and the read-only commands. */
class AppearanceTest extends ConsoleTest {

    @Test
    void chatAndTabNamesCarryTheFactionPrefix() {
        found("alice", "North");
        // subList(1, 4) drops bob's login line, leaving the chat line and one tab line for each
        // player.
        assertEquals(List.of("<[North] alice> hi", "alice tab: [North] alice", "bob tab: bob"),
                run("login bob", "alice: hi", "players").subList(1, 4));
        // Lines starting with "[" are messages to a player, such as the rename and disband
        // replies; dropping them leaves the two chat lines and alice's tab entry, and subList(0,
        // 3) cuts bob's.
        assertEquals(List.of("<[Far North] alice> hi", "<alice> hi", "alice tab: alice"),
                run("alice: /faction setname \"Far North\"", "alice: hi", "alice: /faction disband", "alice: hi", "players")
                        .stream().filter(l -> !l.startsWith("[")).toList().subList(0, 3));
    }

    @Test
    void setColorTakesColoursOnly() {
        found("alice", "North");
        // Bold is refused just like an unknown word, so a formatting code that is not a colour is
        // invalid.
        assertEquals(List.of("[alice] Faction color updated.", "[alice] That is not a valid color.",
                        "[alice] That is not a valid color."),
                run("alice: /faction setcolor DARK_RED", "alice: /faction setcolor bold", "alice: /faction setcolor nope"));
        // The team line shows the colour in lower case, dark_red, though it was typed in upper
        // case.
        assertTrue(run("teams").get(0).contains(" color=dark_red "));
    }

    @Test
    void setBannerTakesTheBannerInTheMainHand() {
        found("alice", "North");
        run("give alice minecraft:emerald");
        assertEquals(List.of("[alice] Hold a banner in your main hand to set it."), run("alice: /faction setbanner"));
        run("login bob", "give bob minecraft:blue_banner", "give bob minecraft:diamond 5", "bob: /faction create South");
        assertEquals(List.of("[bob] Faction banner updated."), run("bob: /faction setbanner"));
    }

    @Test
    void pvpTogglesFriendlyFireAndAttacksFollowIt() {
        found("alice", "North", "bob");
        run("login carol");
        // Only attacks inside one faction are blocked: carol has no faction, and an attack on
        // oneself lands.
        assertEquals(List.of("alice could not hurt bob", "alice hurt carol", "carol hurt alice", "alice hurt alice"),
                run("attack alice bob", "attack alice carol", "attack carol alice", "attack alice alice"));
        assertEquals(List.of("[alice] In-faction PvP enabled.", "alice hurt bob"), run("alice: /faction pvp on", "attack alice bob"));
        // The toggle writes through to the faction's scoreboard team.
        assertTrue(run("teams").get(0).contains(" friendlyFire=true "));
        assertEquals(List.of("[alice] In-faction PvP disabled.", "bob could not hurt alice"), run("alice: /faction pvp off", "attack bob alice"));
    }

    @Test
    void infoAndListShowFactions() {
        assertEquals(List.of("[Server] No factions exist yet."), run("/faction list"));
        found("alice", "North", "bob");
        // Without a name, info reports the caller's own faction, so the console needs a player;
        // list gives the member count in brackets.
        assertEquals(List.of("[bob] === North ===", "[bob] Members: 2 | PvP: off", "[Server] - North (2)",
                        "[Server] Faction not found.", "[Server] A player is required to run this command here"),
                run("bob: /faction info", "/faction list", "/faction info South", "/faction info"));
    }

    @Test
    void theAliasAndCompletionsReachTheSameTree() {
        found("alice", "North");
        // f reaches the same commands and completions as faction; colour suggestions keep names
        // starting with d, and n completes to North whatever its case.
        assertEquals(List.of("[alice] - North (1)", "suggestions: dark_blue dark_green dark_aqua dark_red dark_purple dark_gray",
                        "suggestions: North", "suggestions: accept ally"),
                run("alice: /f list", "tab alice /faction setcolor d", "tab alice /f info n", "tab alice /faction a"));
    }
}
