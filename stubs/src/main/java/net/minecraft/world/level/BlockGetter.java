// Stand-in for Minecraft's BlockGetter: read access to block states, block entities and fluids, with ray clipping.
package net.minecraft.world.level;

import org.jetbrains.annotations.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

public interface BlockGetter {
    /** getBlockEntity */
    @Nullable
    BlockEntity m_7702_(BlockPos pos);

    /** getBlockState */
    BlockState m_8055_(BlockPos pos);

    /** getFluidState */
    FluidState m_6425_(BlockPos pos);

    /** getMinBuildHeight */
    int m_141937_();

    /** getMaxBuildHeight */
    int m_151558_();

    /** clip: walks the voxels the segment crosses and returns the first block or fluid shape it hits */
    default BlockHitResult m_45547_(ClipContext context) {
        Vec3 from = context.m_45702_();
        Vec3 to = context.m_45693_();
        Vec3 delta = to.m_82546_(from);
        if (delta.m_82556_() > 0.0D) {
            int x = (int) Math.floor(from.f_82479_);
            int y = (int) Math.floor(from.f_82480_);
            int z = (int) Math.floor(from.f_82481_);
            int stepX = (int) Math.signum(delta.f_82479_);
            int stepY = (int) Math.signum(delta.f_82480_);
            int stepZ = (int) Math.signum(delta.f_82481_);
            double tDeltaX = stepX == 0 ? Double.MAX_VALUE : Math.abs(1.0D / delta.f_82479_);
            double tDeltaY = stepY == 0 ? Double.MAX_VALUE : Math.abs(1.0D / delta.f_82480_);
            double tDeltaZ = stepZ == 0 ? Double.MAX_VALUE : Math.abs(1.0D / delta.f_82481_);
            double tMaxX = stepX == 0 ? Double.MAX_VALUE : tDeltaX * (stepX > 0 ? x + 1 - from.f_82479_ : from.f_82479_ - x);
            double tMaxY = stepY == 0 ? Double.MAX_VALUE : tDeltaY * (stepY > 0 ? y + 1 - from.f_82480_ : from.f_82480_ - y);
            double tMaxZ = stepZ == 0 ? Double.MAX_VALUE : tDeltaZ * (stepZ > 0 ? z + 1 - from.f_82481_ : from.f_82481_ - z);
            while (true) {
                BlockPos pos = new BlockPos(x, y, z);
                // Block shapes are clipped directly, without the interaction-shape override that
                // Minecraft applies to block hits.
                BlockHitResult hit = closer(from, clipShape(context.m_45694_(m_8055_(pos), this, pos), from, to, pos),
                        clipShape(context.m_45698_(m_6425_(pos), this, pos), from, to, pos));
                if (hit != null) return hit;
                if (tMaxX > 1.0D && tMaxY > 1.0D && tMaxZ > 1.0D) break;
                if (tMaxX <= tMaxY && tMaxX <= tMaxZ) {
                    x += stepX;
                    tMaxX += tDeltaX;
                } else if (tMaxY <= tMaxZ) {
                    y += stepY;
                    tMaxY += tDeltaY;
                } else {
                    z += stepZ;
                    tMaxZ += tDeltaZ;
                }
            }
        }
        Vec3 back = from.m_82546_(to);
        return BlockHitResult.m_82426_(to, Direction.m_122366_(back.f_82479_, back.f_82480_, back.f_82481_), BlockPos.m_274561_(to.f_82479_, to.f_82480_, to.f_82481_));
    }

    private static BlockHitResult clipShape(VoxelShape shape, Vec3 from, Vec3 to, BlockPos pos) {
        return shape.m_83281_() ? null : shape.m_83220_(from, to, pos);
    }

    private static BlockHitResult closer(Vec3 from, BlockHitResult a, BlockHitResult b) {
        if (a == null) return b;
        if (b == null) return a;
        return a.m_82450_().m_82557_(from) <= b.m_82450_().m_82557_(from) ? a : b;
    }
}
