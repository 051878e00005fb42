// Stand-in for Minecraft's IntTag: an immutable int NBT value.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class IntTag extends NumericTag {
    private final int value;

    /**
     * Unlike Minecraft, values -128 to 1024 aren't cached.
     */
    private IntTag(int value) { this.value = value; }

    /** valueOf */
    public static IntTag m_128679_(int value) { return new IntTag(value); }

    @Override public Number m_8103_() { return value; }

    @Override public byte m_7060_() { return TAG_INT; }

    @Override public void m_6434_(DataOutput out) throws IOException { out.writeInt(value); }
}
