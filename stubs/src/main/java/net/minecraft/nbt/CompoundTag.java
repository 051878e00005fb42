// Stand-in for Minecraft's CompoundTag: a string-keyed typed map; a missing key reads 0, "", false or an empty tag.
package net.minecraft.nbt;

import org.jetbrains.annotations.Nullable;

import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class CompoundTag implements Tag {
    private final Map<String, Tag> tags;

    /**
     * Entries keep the order they were put in (LinkedHashMap), so they are written and printed in
     * that order; Minecraft's compound is backed by a HashMap, which keeps no set order.
     */
    public CompoundTag() { this(new LinkedHashMap<>()); }

    private CompoundTag(Map<String, Tag> tags) { this.tags = tags; }

    @Override public byte m_7060_() { return TAG_COMPOUND; }

    /** put */
    @Nullable public Tag m_128365_(String key, Tag value) {
        if (value == null) throw new NullPointerException("Invalid null NBT value with key " + key);
        return tags.put(key, value);
    }

    /** putByte */
    public void m_128344_(String key, byte v) { tags.put(key, ByteTag.m_128266_(v)); }

    /** putShort */
    public void m_128376_(String key, short v) { tags.put(key, ShortTag.m_129258_(v)); }

    /** putInt */
    public void m_128405_(String key, int v) { tags.put(key, IntTag.m_128679_(v)); }

    /** putLong */
    public void m_128356_(String key, long v) { tags.put(key, LongTag.m_128882_(v)); }

    /** putFloat */
    public void m_128350_(String key, float v) { tags.put(key, FloatTag.m_128566_(v)); }

    /** putDouble */
    public void m_128347_(String key, double v) { tags.put(key, DoubleTag.m_128500_(v)); }

    /** putString */
    public void m_128359_(String key, String v) { tags.put(key, StringTag.m_129297_(v)); }

    /** putBoolean */
    public void m_128379_(String key, boolean v) { tags.put(key, ByteTag.m_128266_((byte) (v ? 1 : 0))); }

    /** putByteArray */
    public void m_128382_(String key, byte[] v) { tags.put(key, new ByteArrayTag(v)); }

    /** putUUID */
    public void m_128362_(String key, UUID id) {
        long m = id.getMostSignificantBits(), l = id.getLeastSignificantBits();
        tags.put(key, new IntArrayTag(new int[]{(int) (m >> 32), (int) m, (int) (l >> 32), (int) l}));
    }

    /** get */
    @Nullable public Tag m_128423_(String key) { return tags.get(key); }

    /** getTagType */
    public byte m_128435_(String key) {
        Tag t = tags.get(key);
        return t == null ? TAG_END : t.m_7060_();
    }

    /** contains */
    public boolean m_128441_(String key) { return tags.containsKey(key); }

    /** contains(key, type) */
    public boolean m_128425_(String key, int type) {
        int actual = m_128435_(key);
        if (actual == type) return true;
        return type == TAG_ANY_NUMERIC && actual >= TAG_BYTE && actual <= TAG_DOUBLE;
    }

    /** hasUUID */
    public boolean m_128403_(String key) {
        return tags.get(key) instanceof IntArrayTag a && a.m_128648_().length == 4;
    }

    /** getUUID */
    public UUID m_128342_(String key) {
        if (!m_128403_(key)) throw new IllegalArgumentException("Expected UUID-Tag to be of length 4");
        int[] a = ((IntArrayTag) tags.get(key)).m_128648_();
        return new UUID((long) a[0] << 32 | (a[1] & 0xFFFFFFFFL), (long) a[2] << 32 | (a[3] & 0xFFFFFFFFL));
    }

    private @Nullable NumericTag number(String key) {
        return tags.get(key) instanceof NumericTag n ? n : null;
    }

    /** getByte */
    public byte m_128445_(String key) { NumericTag n = number(key); return n == null ? 0 : n.m_7063_(); }

    /** getShort */
    public short m_128448_(String key) { NumericTag n = number(key); return n == null ? 0 : n.m_7053_(); }

    /** getInt */
    public int m_128451_(String key) { NumericTag n = number(key); return n == null ? 0 : n.m_7047_(); }

    /** getLong */
    public long m_128454_(String key) { NumericTag n = number(key); return n == null ? 0L : n.m_7046_(); }

    /** getFloat */
    public float m_128457_(String key) { NumericTag n = number(key); return n == null ? 0F : n.m_7057_(); }

    /** getDouble */
    public double m_128459_(String key) { NumericTag n = number(key); return n == null ? 0D : n.m_7061_(); }

    /** getBoolean */
    public boolean m_128471_(String key) { return m_128445_(key) != 0; }

    /** getString */
    public String m_128461_(String key) {
        return tags.get(key) instanceof StringTag s ? s.m_7916_() : "";
    }

    /** getByteArray */
    public byte[] m_128463_(String key) {
        return tags.get(key) instanceof ByteArrayTag a ? a.m_128227_() : new byte[0];
    }

    /** getCompound */
    public CompoundTag m_128469_(String key) {
        return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag();
    }

    /** getList(key, elementType) */
    public ListTag m_128437_(String key, int elementType) {
        if (tags.get(key) instanceof ListTag l && (l.isEmpty() || l.m_7264_() == elementType)) return l;
        return new ListTag();
    }

    /** remove */
    public void m_128473_(String key) { tags.remove(key); }

    /** isEmpty */
    public boolean m_128456_() { return tags.isEmpty(); }

    /** merge: copies other's entries in, merging nested compounds */
    public CompoundTag m_128391_(CompoundTag other) {
        for (Map.Entry<String, Tag> e : other.tags.entrySet()) {
            if (e.getValue() instanceof CompoundTag oc && tags.get(e.getKey()) instanceof CompoundTag mine) mine.m_128391_(oc);
            else tags.put(e.getKey(), e.getValue().m_6426_());
        }
        return this;
    }

    @Override public CompoundTag m_6426_() {
        Map<String, Tag> copy = new LinkedHashMap<>();
        tags.forEach((k, v) -> copy.put(k, v.m_6426_()));
        return new CompoundTag(copy);
    }

    @Override public void m_6434_(DataOutput out) throws IOException {
        for (Map.Entry<String, Tag> e : tags.entrySet()) {
            out.writeByte(e.getValue().m_7060_());
            out.writeUTF(e.getKey());
            e.getValue().m_6434_(out);
        }
        out.writeByte(TAG_END);
    }

    /**
     * Keys are never quoted and numbers print without type suffixes. Minecraft's string form
     * quotes any key that has characters other than letters, digits and ._+- and suffixes numbers,
     * for example 1b.
     */
    @Override public String m_7916_() {
        StringBuilder sb = new StringBuilder("{");
        for (Map.Entry<String, Tag> e : tags.entrySet()) {
            if (sb.length() > 1) sb.append(',');
            sb.append(e.getKey()).append(':').append(e.getValue());
        }
        return sb.append('}').toString();
    }

    @Override public String toString() { return m_7916_(); }

    @Override public boolean equals(Object o) { return o instanceof CompoundTag c && c.tags.equals(tags); }

    @Override public int hashCode() { return tags.hashCode(); }
}
