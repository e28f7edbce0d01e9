// Stand-in for Forge (the mod loader and host API), which cannot be had here.
package net.minecraftforge.event;

import net.minecraftforge.eventbus.api.Event;

/** Posted at the start and end of each tick. */
public class TickEvent extends Event {
    public final Phase phase;

    public TickEvent(final Phase phase) {
        this.phase = phase;
    }

    public enum Phase { START, END }

    /** A server tick. */
    public static class ServerTickEvent extends TickEvent {
        public ServerTickEvent(final Phase phase) {
            super(phase);
        }
    }
}
