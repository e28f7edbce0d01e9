/*
 * Carries out faction actions that change membership and settings: creation behind name checks and
 * a creation charge, disbanding, kicking, leaving, and changes to name, color, banner and friendly
 * fire. Each action edits the Faction held in FactionSavedData, refreshes FactionTeams and
 * FactionDisplay where the change touches them, and in most cases calls m_77762_ on the saved
 * data. Results return as FactionResult messages. notifyMembers sends chat to online members and
 * is also used by DiplomacyManager, while arePvpProtected decides from membership and relations
 * whether damage between two players is blocked.
 */
package com.jalsanex.factioncore.manager;

import com.jalsanex.factioncore.config.FactionConfig;
import com.jalsanex.factioncore.data.FactionSavedData;
import com.jalsanex.factioncore.faction.Faction;
import com.jalsanex.factioncore.faction.FactionResult;
import com.jalsanex.factioncore.faction.RelationType;
import com.jalsanex.factioncore.util.FactionDisplay;
import com.jalsanex.factioncore.util.FactionTeams;

import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Core faction logic: creation, dissolution, membership, cosmetics
 * and friendly-fire.
 */
public final class FactionManager {
    private FactionManager() {}

    // --- Creation & dissolution ---

    public static FactionResult createFaction(ServerPlayer player, String name) {
        MinecraftServer server = player.m_20194_();
        // Without a server there is no saved data to consult, so creation fails early.
        if (server == null) return FactionResult.fail(Component.m_237113_("Server unavailable."));
        FactionSavedData data = FactionSavedData.get(server);

        // A player may belong to only one faction.
        if (data.getByPlayer(player.m_20148_()) != null) {
            return FactionResult.fail(Component.m_237113_("You are already in a faction.").m_130940_(ChatFormatting.RED));
        }
        // Length is counted in UTF-16 chars; both bounds are inclusive.
        int len = name.length();
        if (len < FactionConfig.minNameLength || len > FactionConfig.maxNameLength) {
            return FactionResult.fail(Component.m_237113_("Faction name must be between "
                    + FactionConfig.minNameLength + " and " + FactionConfig.maxNameLength + " characters.")
                    .m_130940_(ChatFormatting.RED));
        }
        if (data.getByName(name) != null) {
            return FactionResult.fail(Component.m_237113_("A faction with that name already exists.").m_130940_(ChatFormatting.RED));
        }
        // All validations run before the charge, so a player is never charged for a rejected name;
        // the charge itself is the last check that can fail.
        if (!chargeCost(player)) {
            return FactionResult.fail(Component.m_237113_(costDescription()).m_130940_(ChatFormatting.RED));
        }

        // The faction starts WHITE with the creator as leader and friendly fire from the config
        // default.
        Faction faction = new Faction(UUID.randomUUID(), name, ChatFormatting.WHITE, player.m_20148_(), FactionConfig.defaultFriendlyFire);
        data.add(faction);
        FactionTeams.apply(server, faction);
        FactionDisplay.refresh(player);
        return FactionResult.ok(Component.m_237113_("Faction created: " + name).m_130940_(ChatFormatting.GREEN));
    }

    public static void disband(MinecraftServer server, Faction faction) {
        // Members are told before the faction is removed, while it is still listed in the saved
        // data.
        notifyMembers(server, faction, Component.m_237113_("Your faction has been disbanded: " + faction.getName())
                .m_130940_(ChatFormatting.YELLOW));
        FactionTeams.remove(server, faction);
        FactionSavedData.get(server).remove(faction.getId());
        FactionDisplay.refreshFaction(server, faction);
        // Clears pending offers and open votes involving this id.
        DiplomacyManager.onFactionRemoved(faction.getId());
    }

    // --- Membership ---

    /** Kick a member. The leader may not be kicked. */
    public static FactionResult kick(MinecraftServer server, Faction faction, UUID target, String targetName) {
        // Checked before membership so the leader gets the specific message.
        if (faction.isLeader(target)) {
            return FactionResult.fail(Component.m_237113_("The leader cannot be kicked.").m_130940_(ChatFormatting.RED));
        }
        if (!faction.isMember(target)) {
            return FactionResult.fail(Component.m_237113_(targetName + " is not in your faction.").m_130940_(ChatFormatting.RED));
        }
        faction.removeMember(target);
        // Team and display updates are done only for an online player; an offline one is just
        // dropped from the member set.
        ServerPlayer online = server.m_6846_().m_11259_(target);
        if (online != null) {
            FactionTeams.removePlayer(server, faction, online);
            FactionDisplay.refresh(online);
            online.m_213846_(Component.m_237113_("You were kicked from " + faction.getName()).m_130940_(ChatFormatting.RED));
        }
        FactionSavedData.get(server).m_77762_();
        return FactionResult.ok(Component.m_237113_("Kicked " + targetName + " from the faction.").m_130940_(ChatFormatting.GREEN));
    }

    /**
     * Leave the player's faction. The leader leaving disbands the faction
     * instead.
     */
    public static FactionResult leave(ServerPlayer player) {
        MinecraftServer server = player.m_20194_();
        if (server == null) return FactionResult.fail(Component.m_237113_("Server unavailable."));
        FactionSavedData data = FactionSavedData.get(server);
        Faction faction = data.getByPlayer(player.m_20148_());
        if (faction == null) {
            return FactionResult.fail(Component.m_237113_("You are not in a faction.").m_130940_(ChatFormatting.RED));
        }
        // A leader cannot leave without the faction, so leaving disbands it and notifies every
        // online member.
        if (faction.isLeader(player.m_20148_())) {
            disband(server, faction);
            return FactionResult.ok(Component.m_237113_("You left and disbanded your faction.").m_130940_(ChatFormatting.YELLOW));
        }
        faction.removeMember(player.m_20148_());
        FactionTeams.removePlayer(server, faction, player);
        FactionDisplay.refresh(player);
        data.m_77762_();
        return FactionResult.ok(Component.m_237113_("You left the faction: " + faction.getName()).m_130940_(ChatFormatting.YELLOW));
    }

    // --- Cosmetics & settings ---

    public static FactionResult setName(MinecraftServer server, Faction faction, String newName) {
        int len = newName.length();
        if (len < FactionConfig.minNameLength || len > FactionConfig.maxNameLength) {
            return FactionResult.fail(Component.m_237113_("Invalid name length.").m_130940_(ChatFormatting.RED));
        }
        Faction existing = FactionSavedData.get(server).getByName(newName);
        // Allows the faction to be given a name that getByName already maps to this same faction.
        if (existing != null && existing != faction) {
            return FactionResult.fail(Component.m_237113_("That name is taken.").m_130940_(ChatFormatting.RED));
        }
        faction.setName(newName);
        FactionTeams.apply(server, faction);
        FactionDisplay.refreshFaction(server, faction);
        FactionSavedData.get(server).m_77762_();
        return FactionResult.ok(Component.m_237113_("Faction renamed to " + newName).m_130940_(ChatFormatting.GREEN));
    }

    public static FactionResult setColor(MinecraftServer server, Faction faction, ChatFormatting color) {
        // Rejects null and any value for which m_126664_ is false.
        if (color == null || !color.m_126664_()) {
            return FactionResult.fail(Component.m_237113_("That is not a valid color.").m_130940_(ChatFormatting.RED));
        }
        faction.setColor(color);
        FactionTeams.apply(server, faction);
        FactionDisplay.refreshFaction(server, faction);
        FactionSavedData.get(server).m_77762_();
        return FactionResult.ok(Component.m_237113_("Faction color updated.").m_130940_(color));
    }

    public static FactionResult setBanner(MinecraftServer server, Faction faction, ItemStack bannerStack) {
        // The banner is stored as the tag written by m_41739_ into a fresh CompoundTag, not as the
        // ItemStack itself.
        faction.setBannerData(bannerStack.m_41739_(new CompoundTag()));
        FactionSavedData.get(server).m_77762_();
        return FactionResult.ok(Component.m_237113_("Faction banner updated.").m_130940_(ChatFormatting.GREEN));
    }

    /**
     * FactionTeams.apply is called because it receives the faction with its new setting.
     */
    public static FactionResult setFriendlyFire(MinecraftServer server, Faction faction, boolean enabled) {
        faction.setFriendlyFire(enabled);
        FactionTeams.apply(server, faction);
        FactionSavedData.get(server).m_77762_();
        return FactionResult.ok(Component.m_237113_("In-faction PvP " + (enabled ? "enabled" : "disabled") + ".")
                .m_130940_(ChatFormatting.GREEN));
    }

    // --- Rules ---

    /**
     * True if PvP between two players must be cancelled: either they are
     * allied, or they share a faction with friendly fire disabled.
     */
    public static boolean arePvpProtected(MinecraftServer server, UUID attacker, UUID victim) {
        // Returns false if either player has no faction. Members of one faction are protected only
        // when friendly fire is off. Members of different factions are protected only when the
        // attacker's faction records ALLY toward the victim's faction.
        FactionSavedData data = FactionSavedData.get(server);
        Faction fa = data.getByPlayer(attacker);
        Faction fb = data.getByPlayer(victim);
        if (fa == null || fb == null) return false;
        if (fa == fb) {
            return !fa.isFriendlyFire();
        }
        return fa.getRelation(fb.getId()) == RelationType.ALLY;
    }

    // --- Messaging helpers ---

    public static void notifyMembers(MinecraftServer server, Faction faction, Component message) {
        // Offline members are skipped; the message is not kept for them.
        for (UUID member : faction.getMembers()) {
            ServerPlayer online = server.m_6846_().m_11259_(member);
            if (online != null) online.m_213846_(message);
        }
    }

    // --- Creation cost ---

    private static boolean chargeCost(ServerPlayer player) {
        // With XP cost type, f_36078_ must be at least costXpLevels and m_6749_ is called with the
        // negated amount. A zero or negative cost always passes.
        if (FactionConfig.costType == FactionConfig.CostType.XP) {
            int levels = FactionConfig.costXpLevels;
            if (levels <= 0) return true;
            if (player.f_36078_ >= levels) {
                player.m_6749_(-levels);
                return true;
            }
            return false;
        }
        // Item cost: a zero or negative amount always passes, and an item id the registry cannot
        // resolve also passes instead of blocking creation.
        int amount = FactionConfig.costItemAmount;
        if (amount <= 0) return true;
        Item item = ForgeRegistries.ITEMS.getValue(FactionConfig.costItem);
        if (item == null) return true; // misconfigured item -> do not block
        // Counting first means removeItem only runs when enough items exist, so it always takes
        // the full amount.
        if (countItem(player, item) >= amount) {
            removeItem(player, item, amount);
            return true;
        }
        return false;
    }

    /**
     * Sums stack sizes of matching items over every slot the inventory reports.
     */
    public static int countItem(ServerPlayer player, Item item) {
        int count = 0;
        Inventory inv = player.m_150109_();
        for (int i = 0; i < inv.m_6643_(); i++) {
            ItemStack stack = inv.m_8020_(i);
            if (stack.m_150930_(item)) count += stack.m_41613_();
        }
        return count;
    }

    public static void removeItem(ServerPlayer player, Item item, int amount) {
        Inventory inv = player.m_150109_();
        int remaining = amount;
        // Takes from slots in order until the amount is covered. For example, with 10 needed and
        // stacks of 6 then 8, it takes all 6, then 4, leaving 4 in the second stack.
        for (int i = 0; i < inv.m_6643_() && remaining > 0; i++) {
            ItemStack stack = inv.m_8020_(i);
            if (stack.m_150930_(item)) {
                int take = Math.min(remaining, stack.m_41613_());
                stack.m_41774_(take);
                remaining -= take;
            }
        }
    }

    /**
     * Mirrors the branches of chargeCost so the failure message names whichever cost type is
     * configured.
     */
    private static String costDescription() {
        if (FactionConfig.costType == FactionConfig.CostType.XP) {
            return "You need " + FactionConfig.costXpLevels + " experience levels to create a faction.";
        }
        return "You need " + FactionConfig.costItemAmount + " x " + FactionConfig.costItem + " to create a faction.";
    }
}
