package com.jalsanex.factioncore.faction;

import net.minecraft.network.chat.Component;

/**
 * Outcome of a faction operation: whether it succeeded and a feedback message.
 */
public record FactionResult(boolean success, Component message) {

    /**
     * Both factories carry a message and differ only in the success flag.
     */
    public static FactionResult ok(final Component message) {
        return new FactionResult(true, message);
    }

    public static FactionResult fail(final Component message) {
        return new FactionResult(false, message);
    }
}
