package com.jalsanex.factioncore.data;

import com.jalsanex.factioncore.faction.Faction;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.storage.DimensionDataStorage;

/**
 * All faction data for the level, stored in the overworld's {@link SavedData}.
 *
 * <p>Holds every {@link Faction} keyed by its id. Mutations mark the data dirty
 * so it is persisted.</p>
 */
public final class FactionSavedData extends SavedData {

    /**
     * This is the storage key for the saved file. Renaming it leaves existing faction data unread.
     */
    private static final String DATA_NAME = "factioncore_factions";

    /**
     * Keyed by faction id. HashMap iteration order is unspecified, so the scans below return
     * whichever match they reach first.
     */
    private final Map<UUID, Faction> factions = new HashMap<>();

    /** Loads (or creates) the singleton instance from the overworld's data storage. */
    public static FactionSavedData get(final MinecraftServer server) {
        // Always uses the overworld, so every dimension shares one instance.
        ServerLevel level = server.m_129783_();
        DimensionDataStorage storage = level.m_8895_();
        return storage.m_164861_(FactionSavedData::load, FactionSavedData::new, DATA_NAME);
    }

    // --- lookup ---

    @Nullable
    public Faction getById(final UUID id) {
        return this.factions.get(id);
    }

    /**
     * Matches ignoring case. If two names differ only by case, which one is returned depends on
     * map order.
     */
    @Nullable
    public Faction getByName(final String name) {
        for (Faction f : this.factions.values()) {
            if (f.getName().equalsIgnoreCase(name)) {
                return f;
            }
        }
        return null;
    }

    /** The faction {@code player} belongs to (as leader or member), or null. */
    @Nullable
    public Faction getByPlayer(final UUID player) {
        // Linear scan. If a player were in several factions, the first one found wins.
        for (Faction f : this.factions.values()) {
            if (f.isMember(player)) {
                return f;
            }
        }
        return null;
    }

    public Collection<Faction> all() {
        // Read-only view backed by the map, so it reflects later add and remove calls. Changing
        // the map while iterating the view throws ConcurrentModificationException.
        return Collections.unmodifiableCollection(this.factions.values());
    }

    // --- mutation ---

    public void add(final Faction faction) {
        // An existing faction with the same id is replaced.
        this.factions.put(faction.getId(), faction);
        this.m_77762_();
    }

    public void remove(final UUID factionId) {
        Faction removed = this.factions.remove(factionId);
        // An unknown id changes nothing and does not mark the data dirty.
        if (removed != null) {
            // Drop any relations pointing at the dissolved faction.
            for (Faction other : this.factions.values()) {
                // The faction is removed first, so this loop only clears the other factions'
                // entries.
                other.clearRelationWith(factionId);
            }
            this.m_77762_();
        }
    }

    // --- persistence ---

    @Override
    public CompoundTag m_7176_(final CompoundTag tag) {
        ListTag list = new ListTag();
        for (Faction f : this.factions.values()) {
            list.add(f.save());
        }
        tag.m_128365_("Factions", list);
        return tag;
    }

    public static FactionSavedData load(final CompoundTag tag) {
        FactionSavedData data = new FactionSavedData();
        ListTag list = tag.m_128437_("Factions", 10);
        for (int i = 0; i < list.size(); i++) {
            Faction f = Faction.load(list.m_128728_(i));
            // If two saved entries share an id, the later one wins.
            data.factions.put(f.getId(), f);
        }
        return data;
    }
}
