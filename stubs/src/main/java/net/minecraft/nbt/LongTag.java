// Stand-in for Minecraft's LongTag: an immutable long NBT value.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class LongTag extends NumericTag {
    private final long value;

    /**
     * Unlike Minecraft, values -128 to 1024 aren't cached.
     */
    private LongTag(long value) { this.value = value; }

    /** valueOf */
    public static LongTag m_128882_(long value) { return new LongTag(value); }

    @Override public Number m_8103_() { return value; }

    @Override public byte m_7060_() { return TAG_LONG; }

    @Override public void m_6434_(DataOutput out) throws IOException { out.writeLong(value); }
}
