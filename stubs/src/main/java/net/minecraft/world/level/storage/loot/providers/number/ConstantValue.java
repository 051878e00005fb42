// Stand-in for Minecraft's ConstantValue: a NumberProvider that always gives the same value.
package net.minecraft.world.level.storage.loot.providers.number;

import net.minecraft.util.RandomSource;

public class ConstantValue implements NumberProvider {
    private final float value;

    public ConstantValue(float value) {
        this.value = value;
    }

    /** exactly */
    public static ConstantValue m_165692_(float value) {
        return new ConstantValue(value);
    }

    public float value() { return value; }

    @Override
    public float getFloat(RandomSource random) { return value; }
}
