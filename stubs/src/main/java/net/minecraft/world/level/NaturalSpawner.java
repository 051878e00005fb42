// Stand-in for Minecraft's NaturalSpawner: whether a position suits a spawn placement type.
package net.minecraft.world.level;

import org.jetbrains.annotations.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.level.material.Fluids;

public final class NaturalSpawner {
    private NaturalSpawner() {
    }

    /** isSpawnPositionOk */
    public static boolean m_47051_(SpawnPlacements.Type placement, LevelReader level, BlockPos pos, @Nullable EntityType<?> type) {
        // Unlike Minecraft, this stub ignores the entity type and world border, and its water case
        // skips the block-above check.
        return switch (placement) {
            case NO_RESTRICTIONS -> true;
            case IN_WATER -> level.m_6425_(pos).m_192917_(Fluids.f_76193_);
            case IN_LAVA -> level.m_6425_(pos).m_192917_(Fluids.f_76195_);
            case ON_GROUND -> {
                BlockPos below = pos.m_7495_();
                BlockPos above = pos.m_7494_();
                yield level.m_8055_(below).m_60783_(level, below, Direction.UP)
                        && level.m_8055_(pos).m_60812_(level, pos).m_83281_() && level.m_6425_(pos).m_76178_()
                        && level.m_8055_(above).m_60812_(level, above).m_83281_() && level.m_6425_(above).m_76178_();
            }
        };
    }
}
