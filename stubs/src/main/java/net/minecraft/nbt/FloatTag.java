// Stand-in for Minecraft's FloatTag: an immutable float NBT value.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class FloatTag extends NumericTag {
    private final float value;

    /**
     * valueOf makes a new tag each time, but Minecraft shares one for zero.
     */
    private FloatTag(float value) { this.value = value; }

    /** valueOf */
    public static FloatTag m_128566_(float value) { return new FloatTag(value); }

    @Override public Number m_8103_() { return value; }

    @Override public byte m_7060_() { return TAG_FLOAT; }

    @Override public void m_6434_(DataOutput out) throws IOException { out.writeFloat(value); }
}
