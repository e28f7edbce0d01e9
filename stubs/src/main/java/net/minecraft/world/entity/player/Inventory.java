// Stand-in for Minecraft (the host), which cannot be had here.
package net.minecraft.world.entity.player;

import java.util.Arrays;

import net.minecraft.world.item.ItemStack;

/** A player's 36 slots; slot 0 is the main hand. */
public class Inventory {
    private final ItemStack[] slots = new ItemStack[36];

    public Inventory() {
        Arrays.setAll(this.slots, i -> ItemStack.EMPTY);
    }

    public int m_6643_() {
        return this.slots.length;
    }

    /** The stack in a slot; an empty stack, never null. */
    public ItemStack m_8020_(final int slot) {
        return this.slots[slot];
    }

    /** Puts {@code stack} into the first empty slot; false when there is none. */
    public boolean add(final ItemStack stack) {
        for (int i = 0; i < this.slots.length; i++) {
            if (this.slots[i].isEmpty()) {
                this.slots[i] = stack;
                return true;
            }
        }
        return false;
    }
}
