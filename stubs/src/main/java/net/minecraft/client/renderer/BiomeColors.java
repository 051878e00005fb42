// Stand-in for Minecraft's BiomeColors: the water tint at a position, asked of the level through a colour resolver.
package net.minecraft.client.renderer;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.ColorResolver;

public class BiomeColors {
    /** WATER_COLOR_RESOLVER */
    public static final ColorResolver f_108792_ = (biome, x, z) -> biome.m_47560_();

    /** getAverageWaterColor */
    public static int m_108811_(BlockAndTintGetter level, BlockPos pos) {
        return level.m_6171_(pos, f_108792_);
    }
}
