// Stand-in for Minecraft (the host), which cannot be had here.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.ItemStack;

/** An entity that can be hurt and holds items. */
public abstract class LivingEntity extends Entity {
    protected LivingEntity(final MinecraftServer server, final UUID id, final String name) {
        super(server, id, name);
    }

    /** The stack in the main hand. */
    public abstract ItemStack m_21205_();
}
