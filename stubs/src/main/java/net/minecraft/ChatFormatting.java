// Stand-in for Minecraft (the host), which cannot be had here.
package net.minecraft;

import java.util.Locale;

/** Chat colours and formats. */
public enum ChatFormatting {
    BLACK(true), DARK_BLUE(true), DARK_GREEN(true), DARK_AQUA(true), DARK_RED(true), DARK_PURPLE(true),
    GOLD(true), GRAY(true), DARK_GRAY(true), BLUE(true), GREEN(true), AQUA(true), RED(true),
    LIGHT_PURPLE(true), YELLOW(true), WHITE(true),
    OBFUSCATED(false), BOLD(false), STRIKETHROUGH(false), UNDERLINE(false), ITALIC(false), RESET(false);

    private final boolean color;

    ChatFormatting(final boolean color) {
        this.color = color;
    }

    /** True for a colour, false for a format. */
    public boolean m_126664_() {
        return this.color;
    }

    /** The lower-case name, such as "dark_red". */
    public String m_126666_() {
        return name().toLowerCase(Locale.ROOT);
    }

    /** The entry of that name (any case), or null. */
    public static ChatFormatting m_126657_(final String name) {
        for (ChatFormatting f : values()) {
            if (f.name().equalsIgnoreCase(name)) {
                return f;
            }
        }
        return null;
    }
}
