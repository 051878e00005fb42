// Stand-in for Minecraft's Mirror: reflections across the x or z axis.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;

public enum Mirror {
    NONE,
    LEFT_RIGHT,
    FRONT_BACK;

    /** getRotation: the rotation that maps a direction onto its mirror image */
    public Rotation m_54846_(Direction direction) {
        boolean flipped = switch (this) {
            case NONE -> false;
            case LEFT_RIGHT -> direction == Direction.NORTH || direction == Direction.SOUTH;
            case FRONT_BACK -> direction == Direction.EAST || direction == Direction.WEST;
        };
        return flipped ? Rotation.CLOCKWISE_180 : Rotation.NONE;
    }
}
