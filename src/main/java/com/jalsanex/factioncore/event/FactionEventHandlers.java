/*
 * Connects faction rules to server events. It registers the faction command, cancels
 * player-on-player attacks that the faction manager marks as protected, and re-syncs the
 * scoreboard team and name display when a player logs in. A server-tick counter runs vote
 * resolution and invite pruning about once a second instead of every tick.
 */
package com.jalsanex.factioncore.event;

import com.jalsanex.factioncore.FactionCore;
import com.jalsanex.factioncore.command.FactionCommand;
import com.jalsanex.factioncore.manager.DiplomacyManager;
import com.jalsanex.factioncore.manager.FactionManager;
import com.jalsanex.factioncore.manager.InviteManager;
import com.jalsanex.factioncore.util.FactionDisplay;
import com.jalsanex.factioncore.util.FactionTeams;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * Game-side integration: PvP protection, team sync on join, invite expiry, and
 * war/peace vote resolution.
 */
@Mod.EventBusSubscriber(modid = FactionCore.MODID, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class FactionEventHandlers {

    /** Cadence (in server ticks) of the diplomacy/invite housekeeping. ~1 second. */
    private static final int RESOLVE_INTERVAL_TICKS = 20;

    /**
     * Static and touched only by the tick handler; it is not reset when a server stops, so the
     * first pulse after a restart may come early.
     */
    private static int tickCounter;

    private FactionEventHandlers() {
    }

    @SubscribeEvent
    public static void onRegisterCommands(final RegisterCommandsEvent event) {
        FactionCommand.register(event.getDispatcher());
    }

    /**
     * Cancels player-vs-player damage when the faction rules protect the victim
     * from the attacker.
     */
    @SubscribeEvent
    public static void onLivingAttack(final LivingAttackEvent event) {
        // Protection is decided only on the server-side level; client copies of the event are
        // ignored.
        if (event.getEntity().m_9236_().m_5776_()) {
            return;
        }
        if (!(event.getEntity() instanceof Player victim)) {
            return;
        }
        DamageSource source = event.getSource();
        Entity responsible = source.m_7639_();
        // The source's responsible entity is used rather than the direct one, so damage from a
        // projectile is attributed to the player who fired it; self-inflicted damage is never
        // blocked.
        if (!(responsible instanceof Player attacker) || attacker == victim) {
            return;
        }
        MinecraftServer server = victim.m_20194_();
        if (server == null) {
            return;
        }
        // Argument order is attacker then victim, matching the manager's parameters.
        if (FactionManager.arePvpProtected(server, attacker.m_20148_(), victim.m_20148_())) {
            event.setCanceled(true);
        }
    }

    /** Re-adds the player to their faction's scoreboard team and refreshes chat/tab name. */
    @SubscribeEvent
    public static void onPlayerLogin(final PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        MinecraftServer server = player.m_20194_();
        if (server != null) {
            FactionTeams.syncPlayer(server, player);
            FactionDisplay.refresh(player);
        }
    }

    /** Server tick pulse: resolves elapsed war/peace votes and prunes expired invites. */
    @SubscribeEvent
    public static void onServerTick(final TickEvent.ServerTickEvent event) {
        // Ticks fire in both START and END phases; filtering to END counts each server tick once.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        // Pre-increment means the counter reaches 20 on the twentieth END tick, so work runs on
        // that tick and the counter resets, giving one pulse per 20 ticks.
        if (++tickCounter < RESOLVE_INTERVAL_TICKS) {
            return;
        }
        tickCounter = 0;

        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) {
            return;
        }
        DiplomacyManager.tick(server);
        InviteManager.cleanup(server);
    }
}
