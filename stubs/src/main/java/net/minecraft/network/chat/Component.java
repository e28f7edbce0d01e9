// Stand-in for Minecraft (the host), which cannot be had here.
package net.minecraft.network.chat;

/** Chat text. */
public interface Component {
    /** The whole text, appended parts included. */
    String getString();

    /** Literal text. */
    static MutableComponent m_237113_(final String text) {
        return new MutableComponent(text);
    }
}
