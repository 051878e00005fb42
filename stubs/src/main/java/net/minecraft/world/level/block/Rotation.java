// Stand-in for Minecraft's Rotation: quarter turns about the vertical axis.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;

public enum Rotation {
    NONE(0),
    CLOCKWISE_90(1),
    CLOCKWISE_180(2),
    COUNTERCLOCKWISE_90(3);

    private static final Direction[] CLOCKWISE_ORDER = {Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST};
    private final int quarterTurns;

    Rotation(int quarterTurns) {
        this.quarterTurns = quarterTurns;
    }

    /** rotate: horizontal directions turn clockwise (seen from above); vertical ones stay */
    public Direction m_55954_(Direction direction) {
        for (int i = 0; i < 4; i++) {
            if (CLOCKWISE_ORDER[i] == direction) return CLOCKWISE_ORDER[(i + quarterTurns) % 4];
        }
        return direction;
    }
}
