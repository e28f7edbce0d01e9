// Stand-in for Minecraft (the host), which cannot be had here.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/** Named values (type 10): strings, booleans, ints and tags. */
public class CompoundTag implements Tag {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public void m_128362_(final String key, final UUID value) {
        this.values.put(key, NbtUtils.m_129226_(value));
    }

    public void m_128359_(final String key, final String value) {
        this.values.put(key, value);
    }

    public void m_128379_(final String key, final boolean value) {
        this.values.put(key, value);
    }

    public void putInt(final String key, final int value) {
        this.values.put(key, value);
    }

    public Tag m_128365_(final String key, final Tag value) {
        this.values.put(key, value);
        return value;
    }

    public UUID m_128342_(final String key) {
        return NbtUtils.m_129233_((Tag) this.values.get(key));
    }

    /** The string, or "" when missing. */
    public String m_128461_(final String key) {
        return this.values.get(key) instanceof String s ? s : "";
    }

    public boolean m_128471_(final String key) {
        return this.values.get(key) instanceof Boolean b && b;
    }

    /** The list whose elements have type {@code type}, or an empty list. */
    public ListTag m_128437_(final String key, final int type) {
        return this.values.get(key) instanceof ListTag l && l.holds(type) ? l : new ListTag();
    }

    /** True when {@code key} holds a tag of type {@code type}. */
    public boolean m_128425_(final String key, final int type) {
        return this.values.get(key) instanceof Tag t && t.getId() == type;
    }

    public CompoundTag m_128469_(final String key) {
        return this.values.get(key) instanceof CompoundTag c ? c : new CompoundTag();
    }

    @Override
    public int getId() {
        return 10;
    }

    @Override
    public CompoundTag m_6426_() {
        CompoundTag copy = new CompoundTag();
        this.values.forEach((k, v) -> copy.values.put(k, v instanceof Tag t ? t.m_6426_() : v));
        return copy;
    }
}
