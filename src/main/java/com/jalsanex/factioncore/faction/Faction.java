/*
 * Holds one faction's state: its fixed id, name, chat color, leader, ordered member set,
 * friendly-fire flag, optional banner tag, and its relations toward other faction ids. The public
 * constructor puts the leader into the member set, and the private id-only constructor is used by
 * load, which fills the remaining fields straight from a tag. save writes the same keys that load
 * reads, so a key renamed in one must be renamed in the other. Relations are one-sided: changing
 * one here does not update the other faction.
 */
package com.jalsanex.factioncore.faction;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.Tag;

/**
 * A faction: a named group of players with a leader, a color, a banner snapshot,
 * and relations toward other factions.
 */
public final class Faction {

    private final UUID id;
    private String name;
    private ChatFormatting color;
    private UUID leader;
    /**
     * Insertion-ordered, so the member list keeps join order with the founding leader first, and
     * saves and loads in that order.
     */
    private final Set<UUID> members = new LinkedHashSet<>();
    private boolean friendlyFire;
    @Nullable
    private CompoundTag bannerData;

    /** Other faction id to this faction's relation toward it. Missing entries are NEUTRAL. */
    private final Map<UUID, RelationType> relations = new LinkedHashMap<>();

    public Faction(final UUID id, final String name, final ChatFormatting color,
                   final UUID leader, final boolean friendlyFire) {
        this.id = id;
        this.name = name;
        // A null color becomes WHITE, so getColor never returns null.
        this.color = color != null ? color : ChatFormatting.WHITE;
        this.leader = leader;
        this.friendlyFire = friendlyFire;
        // The leader counts as a member, which makes size include the leader.
        this.members.add(leader);
    }

    /**
     * Leaves name and leader null for load to assign; only the color gets a default here.
     */
    private Faction(final UUID id) {
        this.id = id;
        this.color = ChatFormatting.WHITE;
    }

    // --- identity ---

    public UUID getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public ChatFormatting getColor() {
        return this.color;
    }

    public void setColor(final ChatFormatting color) {
        this.color = color != null ? color : ChatFormatting.WHITE;
    }

    public UUID getLeader() {
        return this.leader;
    }

    public void setLeader(final UUID leader) {
        // Only changes the leader field and does not add the new leader to the member set.
        this.leader = leader;
    }

    public boolean isLeader(final UUID player) {
        return this.leader.equals(player);
    }

    // --- membership ---

    public boolean isMember(final UUID player) {
        return this.members.contains(player);
    }

    public Set<UUID> getMembers() {
        // Read-only view of the live set, so later membership changes show through it.
        return Collections.unmodifiableSet(this.members);
    }

    public int size() {
        return this.members.size();
    }

    public void addMember(final UUID player) {
        this.members.add(player);
    }

    public void removeMember(final UUID player) {
        this.members.remove(player);
    }

    // --- pvp ---

    public boolean isFriendlyFire() {
        return this.friendlyFire;
    }

    public void setFriendlyFire(final boolean friendlyFire) {
        this.friendlyFire = friendlyFire;
    }

    // --- banner ---

    @Nullable
    public CompoundTag getBannerData() {
        return this.bannerData;
    }

    public void setBannerData(@Nullable final CompoundTag bannerData) {
        this.bannerData = bannerData;
    }

    // --- relations ---

    public RelationType getRelation(final UUID otherFactionId) {
        // Ids with no entry, including unknown or dissolved factions, report NEUTRAL.
        return this.relations.getOrDefault(otherFactionId, RelationType.NEUTRAL);
    }

    public void setRelation(final UUID otherFactionId, final RelationType relation) {
        // NEUTRAL and null both remove the entry, so the map only ever stores ALLY or WAR and the
        // saved relation list stays short.
        if (relation == null || relation == RelationType.NEUTRAL) {
            this.relations.remove(otherFactionId);
        } else {
            this.relations.put(otherFactionId, relation);
        }
    }

    public void clearRelationWith(final UUID otherFactionId) {
        this.relations.remove(otherFactionId);
    }

    public Map<UUID, RelationType> getRelations() {
        return Collections.unmodifiableMap(this.relations);
    }

    // --- persistence ---

    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.m_128362_("Id", this.id);
        tag.m_128359_("Name", this.name);
        tag.m_128359_("Color", this.color.m_126666_());
        tag.m_128362_("Leader", this.leader);
        tag.m_128379_("FriendlyFire", this.friendlyFire);

        ListTag memberList = new ListTag();
        for (UUID m : this.members) {
            memberList.add(NbtUtils.m_129226_(m));
        }
        tag.m_128365_("Members", memberList);

        if (this.bannerData != null) {
            tag.m_128365_("Banner", this.bannerData.m_6426_());
        }

        ListTag relationList = new ListTag();
        // Each relation is written as a small compound holding the other faction's id and the enum
        // constant name.
        for (Map.Entry<UUID, RelationType> e : this.relations.entrySet()) {
            CompoundTag rel = new CompoundTag();
            rel.m_128362_("Id", e.getKey());
            // Stored by constant name, which load resolves with valueOf, so renaming a
            // RelationType constant drops existing entries of that type on load.
            rel.m_128359_("Rel", e.getValue().name());
            relationList.add(rel);
        }
        tag.m_128365_("Relations", relationList);
        return tag;
    }

    public static Faction load(final CompoundTag tag) {
        Faction faction = new Faction(tag.m_128342_("Id"));
        faction.name = tag.m_128461_("Name");
        // An unknown or missing color name parses to null and falls back to WHITE, as the
        // constructor does.
        ChatFormatting parsed = ChatFormatting.m_126657_(tag.m_128461_("Color"));
        faction.color = parsed != null ? parsed : ChatFormatting.WHITE;
        faction.leader = tag.m_128342_("Leader");
        faction.friendlyFire = tag.m_128471_("FriendlyFire");

        ListTag memberList = tag.m_128437_("Members", 11);
        for (Tag t : memberList) {
            faction.members.add(NbtUtils.m_129233_(t));
        }

        // The banner stays null when the tag holds no banner compound.
        if (tag.m_128425_("Banner", 10)) {
            faction.bannerData = tag.m_128469_("Banner").m_6426_();
        }

        ListTag relationList = tag.m_128437_("Relations", 10);
        for (int i = 0; i < relationList.size(); i++) {
            CompoundTag rel = relationList.m_128728_(i);
            // A failed lookup skips only that entry; the remaining relations still load.
            try {
                // Entries are put directly, bypassing the NEUTRAL removal in setRelation.
                faction.relations.put(rel.m_128342_("Id"), RelationType.valueOf(rel.m_128461_("Rel")));
            } catch (IllegalArgumentException ignored) {
                // unknown relation types are skipped
            }
        }
        return faction;
    }
}
