/*
 * Builds a block whose six boolean properties record which neighbours are also shadow blocks (this
 * class or any subclass), so models can join across them. All six flags are computed on placement
 * and refreshed one side at a time when a neighbour changes. Faces shared with another shadow
 * block are skipped in rendering. property maps a Direction to its flag, and connects reads that
 * flag from any state.
 */
package dev.prirato.grimshadow.common.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

import org.jetbrains.annotations.Nullable;

public class ShadowBlock extends Block {
    public static final BooleanProperty NORTH = BlockStateProperties.f_61368_;
    public static final BooleanProperty EAST = BlockStateProperties.f_61369_;
    public static final BooleanProperty SOUTH = BlockStateProperties.f_61370_;
    public static final BooleanProperty WEST = BlockStateProperties.f_61371_;
    public static final BooleanProperty UP = BlockStateProperties.f_61366_;
    public static final BooleanProperty DOWN = BlockStateProperties.f_61367_;

    public ShadowBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // All six flags start false; placement fills them in from the neighbours.
        m_49959_(f_49792_.m_61090_()
                .m_61124_(NORTH, false)
                .m_61124_(EAST, false)
                .m_61124_(SOUTH, false)
                .m_61124_(WEST, false)
                .m_61124_(UP, false)
                .m_61124_(DOWN, false));
    }

    @Nullable
    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        BlockState state = m_49966_();
        BlockPos pos = context.m_8083_();
        Level level = context.m_43725_();
        for (Direction direction : Direction.values()) {
            // Checks every neighbour, so a block set down among shadow blocks connects on each
            // side at once.
            state = state.m_61124_(property(direction), canConnect(level.m_8055_(pos.m_121945_(direction))));
        }
        return state;
    }

    @Override
    public BlockState m_7417_(
            BlockState state,
            Direction direction,
            BlockState neighbor,
            LevelAccessor level,
            BlockPos pos,
            BlockPos neighborPos
    ) {
        // Only the side that changed is recomputed; the other five flags keep their values.
        return state.m_61124_(property(direction), canConnect(neighbor));
    }

    @Override
    public boolean m_6104_(BlockState state, BlockState neighbor, Direction direction) {
        // Faces against another shadow block are hidden; any other neighbour falls back to the
        // normal rule.
        return canConnect(neighbor) || super.m_6104_(state, neighbor, direction);
    }

    @Override
    public int m_7753_(BlockState state, BlockGetter level, BlockPos pos) {
        // Light passing through loses a fixed 5 levels, whatever the state or position.
        return 5;
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(NORTH, EAST, SOUTH, WEST, UP, DOWN);
    }

    public static BooleanProperty property(Direction direction) {
        // The switch covers all six Direction values, so it needs no default.
        return switch (direction) {
            case NORTH -> NORTH;
            case EAST -> EAST;
            case SOUTH -> SOUTH;
            case WEST -> WEST;
            case UP -> UP;
            case DOWN -> DOWN;
        };
    }

    public static boolean connects(BlockState state, Direction direction) {
        // The property check comes first, so a state without these flags returns false instead of
        // failing on the lookup.
        return state.m_61138_(property(direction)) && state.m_61143_(property(direction));
    }

    private static boolean canConnect(BlockState state) {
        // Any state of a ShadowBlock or subclass counts, whatever its own connection flags.
        return state.m_60734_() instanceof ShadowBlock;
    }
}
