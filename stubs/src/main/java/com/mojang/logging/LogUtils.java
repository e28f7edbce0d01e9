// Stand-in for Mojang's logging helper (com.mojang.logging), which no reachable registry serves.
package com.mojang.logging;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Hands on to slf4j. */
public final class LogUtils {
    private LogUtils() {
    }

    /** The logger named after the calling class. */
    public static Logger getLogger() {
        return LoggerFactory.getLogger(StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE).getCallerClass());
    }
}
