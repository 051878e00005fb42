// Stand-in for Minecraft's WorldBorder: a square centred on (x, z) with a side length; bounds checks.
package net.minecraft.world.level.border;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.AABB;

public class WorldBorder {
    private double centerX;
    private double centerZ;
    private double size = 5.9999968E7D;

    /** getMinX */
    public double m_61955_() { return centerX - size / 2.0D; }

    /** getMinZ */
    public double m_61956_() { return centerZ - size / 2.0D; }

    /** getMaxX */
    public double m_61957_() { return centerX + size / 2.0D; }

    /** getMaxZ */
    public double m_61958_() { return centerZ + size / 2.0D; }

    /** isWithinBounds(BlockPos): the whole block lies inside. */
    public boolean m_61937_(BlockPos pos) {
        return pos.m_123341_() + 1 > m_61955_() && pos.m_123341_() < m_61957_()
            && pos.m_123343_() + 1 > m_61956_() && pos.m_123343_() < m_61958_();
    }

    /** isWithinBounds(AABB) */
    public boolean m_61935_(AABB box) {
        return box.f_82291_ > m_61955_() && box.f_82288_ < m_61957_()
            && box.f_82293_ > m_61956_() && box.f_82290_ < m_61958_();
    }
}
