// Stand-in for Brigadier (com.mojang:brigadier), which no reachable registry serves.
package com.mojang.brigadier.exceptions;

/** A typed command line that cannot be parsed or run; carries the message shown to its source. */
public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(final String message) {
        super(message);
    }
}
