// Stand-in for Minecraft (the host), which cannot be had here.
package net.minecraft.world.level.saveddata;

import net.minecraft.nbt.CompoundTag;

/** Data saved with the world; written back when marked dirty. */
public abstract class SavedData {
    private boolean dirty;

    /** Writes the data into {@code tag} and returns it. */
    public abstract CompoundTag m_7176_(CompoundTag tag);

    /** Marks the data dirty. */
    public void m_77762_() {
        this.dirty = true;
    }

    public boolean isDirty() {
        return this.dirty;
    }

    public void setDirty(final boolean dirty) {
        this.dirty = dirty;
    }
}
