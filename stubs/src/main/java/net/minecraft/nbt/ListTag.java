// Stand-in for Minecraft's ListTag: a list of tags that all share one element type.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> list = new ArrayList<>();
    private byte type = TAG_END;

    @Override public byte m_7060_() { return TAG_LIST; }

    /** getElementType */
    public int m_7264_() { return type; }

    private void accept(Tag tag) {
        if (tag.m_7060_() == TAG_END) throw new UnsupportedOperationException("Can't add an end tag to a list");
        if (type == TAG_END) type = tag.m_7060_();
        else if (type != tag.m_7060_()) throw new UnsupportedOperationException("Trying to add tag of type " + tag.m_7060_() + " to list of " + type);
    }

    @Override public Tag get(int i) { return list.get(i); }

    @Override public int size() { return list.size(); }

    @Override public Tag set(int i, Tag tag) {
        // A one-element list can take a new type through set(0, ...). Minecraft rejects any tag
        // whose type differs from the list's.
        if (list.size() > 1 || i != 0) accept(tag); else type = tag.m_7060_();
        return list.set(i, tag);
    }

    @Override public void add(int i, Tag tag) {
        accept(tag);
        list.add(i, tag);
    }

    @Override public Tag remove(int i) {
        Tag old = list.remove(i);
        if (list.isEmpty()) type = TAG_END;
        return old;
    }

    /** getCompound(index) */
    public CompoundTag m_128728_(int i) {
        return i >= 0 && i < list.size() && list.get(i) instanceof CompoundTag c ? c : new CompoundTag();
    }

    /** getString(index) */
    public String m_128778_(int i) {
        if (i < 0 || i >= list.size()) return "";
        Tag t = list.get(i);
        return t instanceof StringTag ? t.m_7916_() : t.toString();
    }

    @Override public ListTag m_6426_() {
        ListTag copy = new ListTag();
        for (Tag t : list) copy.add(t.m_6426_());
        return copy;
    }

    @Override public void m_6434_(DataOutput out) throws IOException {
        out.writeByte(list.isEmpty() ? TAG_END : type);
        out.writeInt(list.size());
        for (Tag t : list) t.m_6434_(out);
    }

    /**
     * Uses List.toString with ", " separators, unlike Minecraft's form, which has no spaces.
     */
    @Override public String m_7916_() { return list.toString(); }

    @Override public String toString() { return m_7916_(); }

    @Override public boolean equals(Object o) { return o instanceof ListTag l && l.type == type && l.list.equals(list); }

    @Override public int hashCode() { return list.hashCode(); }
}
