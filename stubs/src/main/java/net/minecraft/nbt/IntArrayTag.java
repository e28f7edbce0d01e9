// Stand-in for Minecraft (the host), which cannot be had here.
package net.minecraft.nbt;

/** An array of ints (type 11); how a UUID is stored. */
public class IntArrayTag implements Tag {
    private final int[] data;

    public IntArrayTag(final int[] data) {
        this.data = data;
    }

    public int[] getAsIntArray() {
        return this.data;
    }

    @Override
    public int getId() {
        return 11;
    }

    @Override
    public IntArrayTag m_6426_() {
        return new IntArrayTag(this.data.clone());
    }
}
