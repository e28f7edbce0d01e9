// Stand-in for Brigadier (com.mojang:brigadier), which no reachable registry serves.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/** A text argument: one unquoted word, or a word or a "quoted phrase". */
public final class StringArgumentType implements ArgumentType<String> {
    private final boolean quotable;

    private StringArgumentType(final boolean quotable) {
        this.quotable = quotable;
    }

    public static StringArgumentType word() {
        return new StringArgumentType(false);
    }

    public static StringArgumentType string() {
        return new StringArgumentType(true);
    }

    public static String getString(final CommandContext<?> context, final String name) {
        return context.getArgument(name, String.class);
    }

    @Override
    public String parse(final StringReader reader) throws CommandSyntaxException {
        // Unquoted words run to the next space here; Brigadier stops at any character other than
        // letters, digits and _-.+.
        String value = this.quotable ? reader.readString() : reader.readUnquotedString();
        if (value.isEmpty() && !this.quotable) {
            throw new CommandSyntaxException("Expected a word");
        }
        return value;
    }
}
