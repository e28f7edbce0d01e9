// Stand-in for Minecraft (the host), which cannot be had here.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;

/** A banner. */
public class BannerItem extends Item {
    public BannerItem(final ResourceLocation id) {
        super(id);
    }
}
