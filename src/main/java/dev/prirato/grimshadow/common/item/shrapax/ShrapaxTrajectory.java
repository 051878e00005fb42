/*
 * Simulates a lobbed arc from the player's m_146892_ point in quarter-velocity steps with gravity.
 * It stops at the first collider or fluid hit, at the range limit, at a position failing the
 * m_46805_ or m_6857_ checks, or after 160 steps. A hit that passes safe becomes the destination;
 * ShrapaxService calls safe again just before the jump.
 */
package dev.prirato.grimshadow.common.item.shrapax;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public final class ShrapaxTrajectory {
    private ShrapaxTrajectory() {
    }

    public static Path trace(Player player, int charge) {
        Level level = player.m_9236_();
        List<Vec3> points = new ArrayList<>();
        Vec3 position = player.m_146892_();
        // The speed factor is 0.45 + charge*0.17, with charge clamped to 1..6, which gives 0.62 at
        // charge 1 and 1.47 at charge 6. The 0.18 upward term lifts the start of the arc.
        Vec3 velocity = player.m_20154_()
                .m_82490_(0.45 + Mth.m_14045_(charge, 1, 6) * 0.17)
                .m_82520_(0.0, 0.18, 0.0);
        points.add(position);
        double travelled = 0.0;
        // Range is 4 per charge, from 4 up to 24 along the path.
        double limit = 4.0 * Mth.m_14045_(charge, 1, 6);
        for (int tick = 0; tick < 160; tick++) {
            Vec3 step = velocity.m_82490_(0.25);
            // Capping at limit - travelled shortens the last step so travelled never passes limit.
            // The 0.0001 tolerance below stops rounding from adding an extra step.
            double length = Math.min(step.m_82553_(), limit - travelled);
            Vec3 next = position.m_82549_(step.m_82541_().m_82490_(length));
            if (!level.m_46805_(BlockPos.m_274446_(next))
                    || !level.m_6857_().m_61937_(BlockPos.m_274446_(next))) {
                break;
            }
            BlockHitResult hit = level.m_45547_(new ClipContext(position, next,
                    ClipContext.Block.COLLIDER, ClipContext.Fluid.ANY, player));
            if (hit.m_6662_() != HitResult.Type.MISS) {
                points.add(hit.m_82450_());
                Vec3 destination = hit.m_82450_().m_82520_(0.0, 0.01, 0.0);
                // Only a hit on a face pointing UP yields a destination, which is raised 0.01
                // above the hit point. Hits on other faces and unsafe hits return the path with a
                // null destination.
                return new Path(List.copyOf(points), charge > 0
                        && hit.m_82434_() == Direction.UP
                        && safe(player, destination) ? destination : null);
            }
            points.add(next);
            travelled += length;
            if (travelled >= limit - 0.0001) {
                break;
            }
            position = next;
            // Gravity lowers the vertical velocity by 0.25*0.055 = 0.01375 on each step.
            velocity = velocity.m_82520_(0.0, -0.25 * 0.055, 0.0);
        }
        return new Path(List.copyOf(points), null);
    }

    /**
     * Checks a landing with the feet at the given point. The player's m_20191_ box is shifted
     * there, and the block 0.05 below the feet is the support. That block's m_60812_ shape must
     * not be m_83281_, and the block must not be one of the five listed.
     */
    public static boolean safe(Player player, Vec3 feet) {
        Level level = player.m_9236_();
        if (!Double.isFinite(feet.f_82479_) || !Double.isFinite(feet.f_82480_) || !Double.isFinite(feet.f_82481_)) {
            return false;
        }
        AABB box = player.m_20191_().m_82383_(feet.m_82546_(player.m_20182_()));
        BlockPos support = BlockPos.m_274446_(feet.m_82520_(0.0, -0.05, 0.0));
        if (box.f_82289_ < level.m_141937_() || box.f_82292_ >= level.m_151558_()
                || !level.m_6857_().m_61935_(box)
                || !level.m_46805_(support)
                || !level.m_45756_(player, box)
                || level.m_46855_(box)) {
            return false;
        }
        BlockState state = level.m_8055_(support);
        return !state.m_60812_(level, support).m_83281_()
                && !state.m_60713_(Blocks.f_50450_)
                && !state.m_60713_(Blocks.f_50683_)
                && !state.m_60713_(Blocks.f_50684_)
                && !state.m_60713_(Blocks.f_50128_)
                && !state.m_60713_(Blocks.f_50083_);
    }

    public record Path(List<Vec3> points, @Nullable Vec3 destination) {
    }
}
