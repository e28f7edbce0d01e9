// Stand-in for Minecraft (the host), which cannot be had here.
package net.minecraft.nbt;

import java.io.Serializable;

/** A stored value with a type id: 9 list, 10 compound, 11 int array. */
public interface Tag extends Serializable {
    int getId();

    /** A deep copy. */
    Tag m_6426_();
}
