// Stand-in for Minecraft's BlockStateProperties: the shared vanilla block state properties the mod and host use.
package net.minecraft.world.level.block.state.properties;

import net.minecraft.core.Direction;

/**
 * Defines only the six direction booleans and the horizontal facing, while Minecraft's class
 * defines many more.
 */
public final class BlockStateProperties {
    public static final BooleanProperty f_61366_ = BooleanProperty.m_61465_("up");
    public static final BooleanProperty f_61367_ = BooleanProperty.m_61465_("down");
    public static final BooleanProperty f_61368_ = BooleanProperty.m_61465_("north");
    public static final BooleanProperty f_61369_ = BooleanProperty.m_61465_("east");
    public static final BooleanProperty f_61370_ = BooleanProperty.m_61465_("south");
    public static final BooleanProperty f_61371_ = BooleanProperty.m_61465_("west");
    /** HORIZONTAL_FACING */
    public static final DirectionProperty f_61374_ = DirectionProperty.m_61546_("facing", Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST);

    private BlockStateProperties() {
    }
}
