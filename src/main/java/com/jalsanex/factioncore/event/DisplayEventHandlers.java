/*
 * Rewrites a player's display name in chat and in the tab list by passing the current name through
 * the faction decoration helper. Both handlers feed the same decoration call, so chat and the tab
 * list show a matching faction tag.
 */
package com.jalsanex.factioncore.event;

import com.jalsanex.factioncore.FactionCore;
import com.jalsanex.factioncore.util.FactionDisplay;

import net.minecraft.network.chat.Component;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Decorates server-authoritative player names with faction decoration
 * in chat and the tab list.
 */
@Mod.EventBusSubscriber(modid = FactionCore.MODID, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class DisplayEventHandlers {

    private DisplayEventHandlers() {
    }

    /** Chat name. */
    @SubscribeEvent
    public static void onNameFormat(final PlayerEvent.NameFormat event) {
        event.setDisplayname(FactionDisplay.decorate(event.getEntity(), event.getDisplayname()));
    }

    /** Tab-list name. */
    @SubscribeEvent
    public static void onTabListNameFormat(final PlayerEvent.TabListNameFormat event) {
        Component current = event.getDisplayName();
        // The tab-list name is null when no handler has set one, so the player's own name
        // component is used as the base instead.
        Component base = current != null ? current : event.getEntity().m_7755_();
        event.setDisplayName(FactionDisplay.decorate(event.getEntity(), base));
    }
}
