// Stand-in for Minecraft's LevelReader: world queries beyond single blocks (light, sky, biome, heights, collisions).
package net.minecraft.world.level;

import org.jetbrains.annotations.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;

public interface LevelReader extends BlockAndTintGetter {
    /** getMaxLocalRawBrightness */
    int m_46803_(BlockPos pos);

    /** getBrightness */
    int m_45517_(LightLayer layer, BlockPos pos);

    /** canSeeSky */
    boolean m_45527_(BlockPos pos);

    /** getBiome */
    Holder<Biome> m_204166_(BlockPos pos);

    /** getHeight: the y just above the highest block of the column */
    int m_6924_(Heightmap.Types type, int x, int z);

    /** getSeaLevel */
    int m_5736_();

    /** registryAccess */
    RegistryAccess m_9598_();

    /** getWorldBorder */
    WorldBorder m_6857_();

    /** hasChunkAt: every chunk of the stand-in world is present */
    default boolean m_46805_(BlockPos pos) {
        return true;
    }

    /** noCollision(entity, box): no block collision shape overlaps the box */
    default boolean m_45756_(@Nullable Entity entity, AABB box) {
        for (BlockPos pos : BlockPos.m_121976_((int) Math.floor(box.f_82288_), (int) Math.floor(box.f_82289_), (int) Math.floor(box.f_82290_),
                (int) Math.floor(box.f_82291_), (int) Math.floor(box.f_82292_), (int) Math.floor(box.f_82293_))) {
            for (AABB part : m_8055_(pos).m_60812_(this, pos).m_83299_()) {
                if (part.m_82386_(pos.m_123341_(), pos.m_123342_(), pos.m_123343_()).m_82381_(box)) return false;
            }
        }
        return true;
    }

    /** noCollision(box) */
    default boolean m_45772_(AABB box) {
        return m_45756_(null, box);
    }

    /** noCollision(entity) */
    default boolean m_45786_(Entity entity) {
        return m_45756_(entity, entity.m_20191_());
    }

    /** containsAnyLiquid */
    default boolean m_46855_(AABB box) {
        for (BlockPos pos : BlockPos.m_121976_((int) Math.floor(box.f_82288_), (int) Math.floor(box.f_82289_), (int) Math.floor(box.f_82290_),
                (int) Math.ceil(box.f_82291_) - 1, (int) Math.ceil(box.f_82292_) - 1, (int) Math.ceil(box.f_82293_) - 1)) {
            if (!m_6425_(pos).m_76178_()) return true;
        }
        return false;
    }
}
