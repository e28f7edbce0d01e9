/*
 * Declares the faction settings (creation cost, member and name limits, invite expiry, default
 * friendly fire, vote timing and pass threshold) as one Forge config spec, and copies the resolved
 * values into public static fields whenever a config event for that spec arrives. Every define
 * call runs in the static initializer on the shared builder, and the spec is built only after all
 * of them, so each new setting must be defined above the line that builds the spec. Until the
 * first event, the static fields hold the hard-coded defaults.
 */
package com.jalsanex.factioncore.config;

import com.jalsanex.factioncore.FactionCore;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.config.ModConfigEvent;

/**
 * FactionCore config.
 *
 * <p>Values are read on config load into plain fields so the rest of the mod can
 * access them without unwrapping {@link ForgeConfigSpec.ConfigValue}s directly.</p>
 */
@Mod.EventBusSubscriber(modid = FactionCore.MODID, bus = Mod.EventBusSubscriber.Bus.MOD)
public final class FactionConfig {

    /**
     * Selects which cost settings apply: ITEM uses costItem and costItemAmount, XP uses
     * costXpLevels.
     */
    public enum CostType {
        ITEM, XP
    }

    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();

    // --- Cost ---
    private static final ForgeConfigSpec.EnumValue<CostType> COST_TYPE = BUILDER
            .comment("How the faction creation cost is paid: ITEM (consume an item) or XP (consume experience levels).")
            .defineEnum("costType", CostType.ITEM);

    private static final ForgeConfigSpec.ConfigValue<String> COST_ITEM = BUILDER
            .comment("Item consumed to create a faction when costType = ITEM (resource location).")
            .define("costItem", "minecraft:diamond");

    /**
     * Capped at 64 and allows 0.
     */
    private static final ForgeConfigSpec.IntValue COST_ITEM_AMOUNT = BUILDER
            .comment("Amount of the cost item consumed when costType = ITEM.")
            .defineInRange("costItemAmount", 5, 0, 64);

    private static final ForgeConfigSpec.IntValue COST_XP_LEVELS = BUILDER
            .comment("Experience levels consumed to create a faction when costType = XP.")
            .defineInRange("costXpLevels", 10, 0, Integer.MAX_VALUE);

    // --- Limits ---
    private static final ForgeConfigSpec.IntValue MAX_MEMBERS = BUILDER
            .comment("Maximum number of members a faction may have (including the leader).")
            .defineInRange("maxMembers", 20, 1, Integer.MAX_VALUE);

    private static final ForgeConfigSpec.IntValue MIN_NAME_LENGTH = BUILDER
            .comment("Minimum length of a faction name.")
            .defineInRange("minNameLength", 3, 1, 32);

    private static final ForgeConfigSpec.IntValue MAX_NAME_LENGTH = BUILDER
            .comment("Maximum length of a faction name.")
            .defineInRange("maxNameLength", 16, 1, 32);

    // --- Invites ---
    private static final ForgeConfigSpec.IntValue INVITE_EXPIRY_SECONDS = BUILDER
            .comment("How long (seconds) a pending invite stays valid before expiring.")
            .defineInRange("inviteExpirySeconds", 120, 5, 3600);

    // --- PvP / friendly fire ---
    private static final ForgeConfigSpec.BooleanValue DEFAULT_FRIENDLY_FIRE = BUILDER
            .comment("Default state of in-faction PvP (friendly fire) for newly created factions.")
            .define("defaultFriendlyFire", false);

    // --- Diplomacy votes ---
    private static final ForgeConfigSpec.IntValue VOTE_DURATION_SECONDS = BUILDER
            .comment("How long (seconds) a war/peace vote stays open before it resolves.")
            .defineInRange("voteDurationSeconds", 60, 10, 3600);

    /**
     * Compared against a faction's member count; at the default 50, a ten-member faction needs
     * five YES votes if the threshold is inclusive.
     */
    private static final ForgeConfigSpec.IntValue VOTE_PASS_THRESHOLD_PERCENT = BUILDER
            .comment("Percentage of a faction's members that must vote YES for a vote to pass.")
            .defineInRange("votePassThresholdPercent", 50, 1, 100);

    /**
     * Must stay after every define call, because settings defined after build() are not part of
     * this spec.
     */
    public static final ForgeConfigSpec SPEC = BUILDER.build();

    // --- Resolved runtime values ---
    public static CostType costType = CostType.ITEM;
    /**
     * These initial values repeat the spec defaults so code that reads them before the first load
     * sees the same numbers, and a changed default must be edited in both places.
     */
    public static ResourceLocation costItem = new ResourceLocation("minecraft:diamond");
    public static int costItemAmount = 5;
    public static int costXpLevels = 10;
    public static int maxMembers = 20;
    public static int minNameLength = 3;
    public static int maxNameLength = 16;
    public static int inviteExpirySeconds = 120;
    public static boolean defaultFriendlyFire = false;
    public static int voteDurationSeconds = 60;
    public static int votePassThresholdPercent = 50;

    private FactionConfig() {
    }

    /**
     * ModConfigEvent is the common parent of the loading and reloading events, so this handler
     * runs on the first load and again each time the file is reloaded.
     */
    @SubscribeEvent
    static void onLoad(final ModConfigEvent event) {
        // The mod bus delivers events for every config the mod registers, and only this spec's
        // values may be read here.
        if (event.getConfig().getSpec() != SPEC) {
            return;
        }
        costType = COST_TYPE.get();
        // A malformed string is replaced by diamond rather than left unset.
        costItem = parseItem(COST_ITEM.get());
        costItemAmount = COST_ITEM_AMOUNT.get();
        costXpLevels = COST_XP_LEVELS.get();
        maxMembers = MAX_MEMBERS.get();
        minNameLength = MIN_NAME_LENGTH.get();
        maxNameLength = MAX_NAME_LENGTH.get();
        inviteExpirySeconds = INVITE_EXPIRY_SECONDS.get();
        defaultFriendlyFire = DEFAULT_FRIENDLY_FIRE.get();
        voteDurationSeconds = VOTE_DURATION_SECONDS.get();
        votePassThresholdPercent = VOTE_PASS_THRESHOLD_PERCENT.get();
    }

    /** Parses the config string to a {@link ResourceLocation}, defaulting to diamond on bad input. */
    private static ResourceLocation parseItem(final String raw) {
        // The parse call returns null for an id it cannot accept, for example one containing
        // spaces, and that case falls back to diamond.
        ResourceLocation parsed = ResourceLocation.m_135820_(raw);
        return parsed != null ? parsed : new ResourceLocation("minecraft:diamond");
    }
}
