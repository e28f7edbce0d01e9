// Stand-in for Minecraft (the host), which cannot be had here.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;

/** An item kind, known by its registry id. */
public class Item {
    private final ResourceLocation id;

    public Item(final ResourceLocation id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return this.id.toString();
    }
}
