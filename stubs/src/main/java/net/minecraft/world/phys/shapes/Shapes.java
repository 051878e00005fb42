// Stand-in for Minecraft's Shapes: factory for empty, full-block, box and union VoxelShapes.
package net.minecraft.world.phys.shapes;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.phys.AABB;

public final class Shapes {
    private static final VoxelShape EMPTY = new VoxelShape(List.of());
    private static final VoxelShape BLOCK = new VoxelShape(List.of(new AABB(0, 0, 0, 1, 1, 1)));

    private Shapes() {
    }

    /** empty */
    public static VoxelShape m_83040_() {
        return EMPTY;
    }

    /** block */
    public static VoxelShape m_83144_() {
        return BLOCK;
    }

    /** box (block-local coordinates 0..1) */
    public static VoxelShape m_83048_(double x1, double y1, double z1, double x2, double y2, double z2) {
        return new VoxelShape(List.of(new AABB(x1, y1, z1, x2, y2, z2)));
    }

    /** or: union of several shapes */
    public static VoxelShape m_83124_(VoxelShape first, VoxelShape... others) {
        List<AABB> boxes = new ArrayList<>(first.m_83299_());
        for (VoxelShape other : others) boxes.addAll(other.m_83299_());
        return new VoxelShape(boxes);
    }
}
