// Stand-in for Forge (the mod loader and host API), which cannot be had here.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.Event;

/** Posted before an entity is hurt; cancelling it stops the hit. */
public class LivingAttackEvent extends Event {
    private final LivingEntity entity;
    private final DamageSource source;

    public LivingAttackEvent(final LivingEntity entity, final DamageSource source) {
        this.entity = entity;
        this.source = source;
    }

    public LivingEntity getEntity() {
        return this.entity;
    }

    public DamageSource getSource() {
        return this.source;
    }
}
