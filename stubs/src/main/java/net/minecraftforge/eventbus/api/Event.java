// Stand-in for Forge (the mod loader and host API), which cannot be had here.
package net.minecraftforge.eventbus.api;

/** Something posted on a bus; a listener may cancel it. */
public class Event {
    private boolean canceled;

    public boolean isCanceled() {
        return this.canceled;
    }

    public void setCanceled(final boolean canceled) {
        this.canceled = canceled;
    }
}
