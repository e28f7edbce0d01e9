/*
 * Checks what outlasts a server run and what config and time change: factions reloaded after stop
 * and a fresh start on the same world, a Faction written to a CompoundTag and read back, the
 * config file's keys and their effect on cost and friendly fire, and invite expiry and vote
 * resolution during ticks.
 */
package com.jalsanex.factioncore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jalsanex.factioncore.faction.Faction;
import com.jalsanex.factioncore.faction.RelationType;

import java.nio.file.Files;
import java.util.List;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;

import org.junit.jupiter.api.Test;

/** Saved data, the config file and the server ticks. */
class PersistenceTest extends ConsoleTest {

    @Test
    void factionsSurviveARestartAndTeamsComeBackAtLogin() throws Exception {
        found("alice", "North", "bob");
        // stop must save the faction with its gold colour before start boots a new server on the
        // same folder.
        run("alice: /faction setcolor gold", "stop");
        start();
        assertEquals(List.of("[Server] - North (2)"), run("/faction list"));
        run("login alice");
        // The team line lists only alice, the one player who logged in since the restart, in the
        // saved colour.
        assertTrue(run("teams").get(0).matches("team fc_[0-9a-f]+ color=gold friendlyFire=false members=alice"));
    }

    @Test
    void aFactionSavesAndLoadsWhole() {
        UUID leader = UUID.randomUUID();
        UUID member = UUID.randomUUID();
        UUID other = UUID.randomUUID();
        // The last argument sets friendly fire, which isFriendlyFire must read back as true.
        Faction faction = new Faction(UUID.randomUUID(), "North", ChatFormatting.AQUA, leader, true);
        faction.addMember(member);
        faction.setRelation(other, RelationType.WAR);
        CompoundTag banner = new CompoundTag();
        banner.m_128359_("id", "minecraft:red_banner");
        faction.setBannerData(banner);
        Faction loaded = Faction.load(faction.save());
        // Members come back leader first, then member, so save and load must keep their order.
        assertEquals(List.of(faction.getId(), "North", ChatFormatting.AQUA, leader, List.of(leader, member), true, RelationType.WAR,
                        "minecraft:red_banner"),
                List.of(loaded.getId(), loaded.getName(), loaded.getColor(), loaded.getLeader(), List.copyOf(loaded.getMembers()),
                        loaded.isFriendlyFire(), loaded.getRelation(other), loaded.getBannerData().m_128461_("id")));
    }

    @Test
    void theConfigFileIsWrittenAndItsValuesAreUsed() throws Exception {
        String file = Files.readString(world.resolve("serverconfig/factioncore-server.toml"));
        for (String key : List.of("costType", "costItem", "costItemAmount", "costXpLevels", "maxMembers", "minNameLength",
                "maxNameLength", "inviteExpirySeconds", "defaultFriendlyFire", "voteDurationSeconds", "votePassThresholdPercent")) {
            assertTrue(file.contains("\n" + key + " = "), key);
        }
        assertTrue(file.contains("# How the faction creation cost is paid"));
        // Two levels fall short of three; two more make level 4, and creating takes three, leaving
        // level 1; defaultFriendlyFire turns PvP on.
        start("costType = \"XP\"", "costXpLevels = 3", "defaultFriendlyFire = true");
        // subList(2, 8) skips login and the first xp line, and the filter drops info's header.
        assertEquals(List.of("[alice] You need 3 experience levels to create a faction.", "alice is now level 4",
                        "[alice] Faction created: North", "alice level=1", "[Server] Members: 1 | PvP: on"),
                run("login alice", "xp alice 2", "alice: /faction create North", "xp alice 2", "alice: /faction create North",
                        "inventory alice", "/faction info North").subList(2, 8).stream().filter(l -> !l.contains("===")).toList());
    }

    @Test
    void aMisconfiguredCostItemDoesNotBlock() throws Exception {
        // An item id that names no item leaves create free: alice, holding nothing, still creates
        // her faction.
        start("costItem = \"minecraft:no_such_item\"");
        assertEquals(List.of("[alice] Faction created: North"), run("login alice", "alice: /faction create North").subList(1, 2));
    }

    @Test
    void ticksExpireInvitesAndResolveVotes() throws Exception {
        start("inviteExpirySeconds = 5", "voteDurationSeconds = 10");
        found("alice", "North");
        found("carol", "South");
        run("login bob", "alice: /faction invite bob", "alice: /faction war South");
        // Twenty ticks pass at once without effect, so expiry goes by elapsed time rather than by
        // tick count.
        assertEquals(List.of(), ticks(20));
        // 10.1 seconds outlast both the 10-second vote and the 5-second invite.
        Thread.sleep(10_100);
        // alice is North's only member, and the vote she opened passes when it runs out.
        assertEquals(List.of("[alice] North declared war on South", "[carol] North declared war on South"), ticks(20));
        assertEquals(List.of("[bob] You have no pending invites."), run("bob: /faction accept"));
    }
}
