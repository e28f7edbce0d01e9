// Stand-in for Minecraft (the host), which cannot be had here.
package net.minecraft.nbt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** An ordered list of tags (type 9). */
public class ListTag implements Tag, Iterable<Tag> {
    private final List<Tag> list = new ArrayList<>();

    public boolean add(final Tag tag) {
        return this.list.add(tag);
    }

    public int size() {
        return this.list.size();
    }

    /** The compound at {@code index}, or an empty one when there is none. */
    public CompoundTag m_128728_(final int index) {
        return index < this.list.size() && this.list.get(index) instanceof CompoundTag c ? c : new CompoundTag();
    }

    /** True when every element has type {@code type}. */
    boolean holds(final int type) {
        return this.list.stream().allMatch(t -> t.getId() == type);
    }

    @Override
    public Iterator<Tag> iterator() {
        return this.list.iterator();
    }

    @Override
    public int getId() {
        return 9;
    }

    @Override
    public ListTag m_6426_() {
        ListTag copy = new ListTag();
        this.list.forEach(t -> copy.add(t.m_6426_()));
        return copy;
    }
}
