// Stand-in for Minecraft (the host), which cannot be had here.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

/** Where damage comes from. */
public class DamageSource {
    private final Entity entity;

    public DamageSource(final Entity entity) {
        this.entity = entity;
    }

    /** The entity responsible, or null. */
    public Entity m_7639_() {
        return this.entity;
    }
}
