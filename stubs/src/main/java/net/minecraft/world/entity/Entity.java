// Stand-in for Minecraft (the host), which cannot be had here.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;

/** Something in the world with an id and a name. */
public abstract class Entity {
    private final MinecraftServer server;
    private final UUID id;
    protected final String name;

    protected Entity(final MinecraftServer server, final UUID id, final String name) {
        this.server = server;
        this.id = id;
        this.name = name;
    }

    public UUID m_20148_() {
        return this.id;
    }

    public MinecraftServer m_20194_() {
        return this.server;
    }

    public Level m_9236_() {
        return this.server.m_129783_();
    }

    /** The plain name. */
    public Component m_7755_() {
        return Component.m_237113_(this.name);
    }

    /** A system message to this entity, printed as "[NAME] TEXT". */
    public void m_213846_(final Component message) {
        this.server.print("[" + this.name + "] " + message.getString());
    }
}
