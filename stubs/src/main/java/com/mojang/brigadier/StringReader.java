// Stand-in for Brigadier (com.mojang:brigadier), which no reachable registry serves.
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

/** A cursor over a typed command line, reading one word or one quoted phrase at a time. */
public class StringReader {
    private final String input;
    private int cursor;

    public StringReader(final String input) {
        this.input = input;
    }

    public boolean canRead() {
        return this.cursor < this.input.length();
    }

    public char peek() {
        return this.input.charAt(this.cursor);
    }

    public void skip() {
        this.cursor++;
    }

    public int getCursor() {
        return this.cursor;
    }

    public void setCursor(final int cursor) {
        this.cursor = cursor;
    }

    /** Reads up to the next space or the end. */
    public String readUnquotedString() {
        int start = this.cursor;
        while (canRead() && peek() != ' ') {
            skip();
        }
        return this.input.substring(start, this.cursor);
    }

    /** Reads a "quoted phrase" (backslash escapes the next character) or, unquoted, one word. */
    public String readString() throws CommandSyntaxException {
        if (!canRead() || peek() != '"') {
            return readUnquotedString();
        }
        skip();
        StringBuilder text = new StringBuilder();
        while (canRead()) {
            char c = peek();
            skip();
            if (c == '"') {
                return text.toString();
            }
            if (c == '\\' && canRead()) {
                c = peek();
                skip();
            }
            text.append(c);
        }
        throw new CommandSyntaxException("Unclosed quoted string");
    }
}
