// Stand-in for Minecraft's ByteArrayTag: a byte[] NBT value.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;

public class ByteArrayTag implements Tag {
    private final byte[] data;

    public ByteArrayTag(byte[] data) { this.data = data; }

    /** getAsByteArray */
    public byte[] m_128227_() { return data; }

    @Override public byte m_7060_() { return TAG_BYTE_ARRAY; }

    @Override public Tag m_6426_() { return new ByteArrayTag(data.clone()); }

    /**
     * Prints like "[1, 2]", unlike Minecraft's "[B;1B,2B]" form.
     */
    @Override public String m_7916_() { return Arrays.toString(data); }

    @Override public void m_6434_(DataOutput out) throws IOException {
        out.writeInt(data.length);
        out.write(data);
    }

    @Override public boolean equals(Object o) { return o instanceof ByteArrayTag t && Arrays.equals(t.data, data); }

    @Override public int hashCode() { return Arrays.hashCode(data); }

    @Override public String toString() { return m_7916_(); }
}
