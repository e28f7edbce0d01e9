// Stand-in for Forge (the mod loader and host API), which cannot be had here.
package net.minecraftforge.registries;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BannerItem;
import net.minecraft.world.item.Item;

/** The game's registries; here, a handful of items. */
public final class ForgeRegistries {
    public static final Registry<Item> ITEMS = new Registry<>();

    static {
        for (String id : new String[] {"diamond", "emerald", "iron_ingot", "gold_ingot"}) {
            ITEMS.add(new Item(new ResourceLocation(id)));
        }
        for (String id : new String[] {"white_banner", "red_banner", "blue_banner"}) {
            ITEMS.add(new BannerItem(new ResourceLocation(id)));
        }
    }

    private ForgeRegistries() {
    }

    /** Entries by id. */
    public static final class Registry<V> {
        private final Map<ResourceLocation, V> entries = new HashMap<>();

        private void add(final V entry) {
            this.entries.put(new ResourceLocation(entry.toString()), entry);
        }

        /** The entry of that id, or null for an unknown id. */
        public V getValue(final ResourceLocation id) {
            return this.entries.get(id);
        }
    }
}
