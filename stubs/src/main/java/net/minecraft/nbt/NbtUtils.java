// Stand-in for Minecraft (the host), which cannot be had here.
package net.minecraft.nbt;

import java.util.UUID;

/** Writes a UUID as four ints and reads it back. */
public final class NbtUtils {
    private NbtUtils() {
    }

    public static IntArrayTag m_129226_(final UUID id) {
        long most = id.getMostSignificantBits();
        long least = id.getLeastSignificantBits();
        return new IntArrayTag(new int[] {(int) (most >> 32), (int) most, (int) (least >> 32), (int) least});
    }

    public static UUID m_129233_(final Tag tag) {
        int[] a = ((IntArrayTag) tag).getAsIntArray();
        return new UUID((long) a[0] << 32 | a[1] & 0xFFFFFFFFL, (long) a[2] << 32 | a[3] & 0xFFFFFFFFL);
    }
}
