// Stand-in for Minecraft (the host), which cannot be had here.
package net.minecraft.world.item;

import net.minecraft.nbt.CompoundTag;

/** A count of one item; empty when the count is 0. */
public class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0);

    private final Item item;
    private int count;

    public ItemStack(final Item item, final int count) {
        this.item = item;
        this.count = count;
    }

    public boolean isEmpty() {
        return this.item == null || this.count <= 0;
    }

    /** The item, or null when empty. */
    public Item m_41720_() {
        return isEmpty() ? null : this.item;
    }

    /** True when this holds {@code item}. */
    public boolean m_150930_(final Item item) {
        return m_41720_() == item;
    }

    public int m_41613_() {
        return isEmpty() ? 0 : this.count;
    }

    public void m_41774_(final int amount) {
        this.count -= amount;
    }

    /** Writes the item id and count into {@code tag} and returns it. */
    public CompoundTag m_41739_(final CompoundTag tag) {
        tag.m_128359_("id", String.valueOf(m_41720_()));
        tag.putInt("Count", m_41613_());
        return tag;
    }
}
