// Stand-in for Minecraft's DoubleTag: an immutable double NBT value.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class DoubleTag extends NumericTag {
    private final double value;

    /**
     * valueOf makes a new tag each time, but Minecraft shares one for zero.
     */
    private DoubleTag(double value) { this.value = value; }

    /** valueOf */
    public static DoubleTag m_128500_(double value) { return new DoubleTag(value); }

    @Override public Number m_8103_() { return value; }

    @Override public byte m_7060_() { return TAG_DOUBLE; }

    @Override public void m_6434_(DataOutput out) throws IOException { out.writeDouble(value); }
}
