// Stand-in for Minecraft (the host), which cannot be had here.
package net.minecraft.world.entity.player;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

/** A player: experience, inventory and the chat name that Forge's NameFormat event leaves. */
public abstract class Player extends LivingEntity {
    /** Experience level. */
    public int f_36078_;
    private final Inventory inventory = new Inventory();
    private Component displayName;

    protected Player(final MinecraftServer server, final UUID id, final String name) {
        super(server, id, name);
    }

    /** Adds levels (negative takes them), never below 0. */
    public void m_6749_(final int levels) {
        this.f_36078_ = Math.max(0, this.f_36078_ + levels);
    }

    public Inventory m_150109_() {
        return this.inventory;
    }

    @Override
    public ItemStack m_21205_() {
        return this.inventory.m_8020_(0);
    }

    /** The scoreboard name: the player name. */
    public String m_6302_() {
        return this.name;
    }

    /** Rebuilds the chat name through PlayerEvent.NameFormat. */
    public void refreshDisplayName() {
        PlayerEvent.NameFormat event = new PlayerEvent.NameFormat(this, m_7755_());
        MinecraftForge.EVENT_BUS.post(event);
        this.displayName = event.getDisplayname();
    }

    /** The chat name as NameFormat last left it. */
    public Component getDisplayName() {
        if (this.displayName == null) {
            refreshDisplayName();
        }
        return this.displayName;
    }
}
