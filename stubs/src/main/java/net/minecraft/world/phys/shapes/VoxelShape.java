// Stand-in for Minecraft's VoxelShape: a union of boxes in block-local coordinates (0..1), with ray clipping.
package net.minecraft.world.phys.shapes;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public class VoxelShape {
    private final List<AABB> boxes;

    VoxelShape(List<AABB> boxes) {
        this.boxes = List.copyOf(boxes);
    }

    /** isEmpty */
    public boolean m_83281_() {
        return boxes.isEmpty();
    }

    /** toAabbs */
    public List<AABB> m_83299_() {
        return boxes;
    }

    /** clip: nearest hit of the segment against the boxes placed at pos, or null */
    public BlockHitResult m_83220_(Vec3 start, Vec3 end, BlockPos pos) {
        Vec3 offset = Vec3.m_82528_(pos);
        Vec3 best = null;
        AABB bestBox = null;
        for (AABB local : boxes) {
            AABB box = local.m_82383_(offset);
            Optional<Vec3> hit = box.m_82371_(start, end);
            if (hit.isPresent() && (best == null || hit.get().m_82557_(start) < best.m_82557_(start))) {
                best = hit.get();
                bestBox = box;
            }
        }
        if (best == null) return null;
        // Every hit here has the inside flag false and the face nearest the hit point, while
        // Minecraft's clip reports a start inside the shape as an inside hit.
        return new BlockHitResult(best, face(bestBox, best), pos, false);
    }

    private static Direction face(AABB box, Vec3 p) {
        double[] distances = {
            Math.abs(p.f_82479_ - box.f_82288_), Math.abs(p.f_82479_ - box.f_82291_),
            Math.abs(p.f_82480_ - box.f_82289_), Math.abs(p.f_82480_ - box.f_82292_),
            Math.abs(p.f_82481_ - box.f_82290_), Math.abs(p.f_82481_ - box.f_82293_)
        };
        Direction[] faces = {Direction.WEST, Direction.EAST, Direction.DOWN, Direction.UP, Direction.NORTH, Direction.SOUTH};
        int best = 0;
        for (int i = 1; i < 6; i++) {
            if (distances[i] < distances[best]) best = i;
        }
        return faces[best];
    }
}
