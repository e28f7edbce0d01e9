// Stand-in for Minecraft (the host), which cannot be had here.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;

/** Literal text with a colour and appended parts. */
public class MutableComponent implements Component {
    private final String text;
    private final List<Component> siblings = new ArrayList<>();
    private ChatFormatting color;

    MutableComponent(final String text) {
        this.text = text;
    }

    /** Sets the colour. */
    public MutableComponent m_130940_(final ChatFormatting color) {
        this.color = color;
        return this;
    }

    /** Appends a part. */
    public MutableComponent m_7220_(final Component sibling) {
        this.siblings.add(sibling);
        return this;
    }

    @Override
    public String getString() {
        StringBuilder all = new StringBuilder(this.text);
        for (Component sibling : this.siblings) {
            all.append(sibling.getString());
        }
        return all.toString();
    }
}
