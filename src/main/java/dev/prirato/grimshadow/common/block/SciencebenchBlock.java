/*
 * Horizontally facing workbench block whose state carries FACING, FILLED and PORTAL, with its
 * behaviour held in a SciencebenchBlockEntity. A use is forwarded to the entity when it accepts
 * the held item, and a busy message is sent when interact refuses. Replacing it with a different
 * block hands the entity's liquid from takeForDrop to m_49840_. Collision shape, rotation and
 * mirroring all follow FACING.
 */
package dev.prirato.grimshadow.common.block;

import dev.prirato.grimshadow.common.block.entity.SciencebenchBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

public final class SciencebenchBlock extends BaseEntityBlock {
    public static final DirectionProperty FACING = HorizontalDirectionalBlock.f_54117_;
    /**
     * FILLED and PORTAL start false, and nothing in this class changes them after that default.
     */
    public static final BooleanProperty FILLED = BooleanProperty.m_61465_("filled");
    public static final BooleanProperty PORTAL = BooleanProperty.m_61465_("portal");

    /**
     * Each facing shape has a 1-unit tabletop at height 12 to 13, two thin legs and a full-width
     * panel on the edge opposite FACING. For NORTH, the panel sits at z 15 to 16, the south edge.
     */
    private static final VoxelShape NORTH_SHAPE = Shapes.m_83124_(
        Block.m_49796_(0.0D, 12.0D, 0.0D, 16.0D, 13.0D, 16.0D),
        Block.m_49796_(1.0D, 0.0D, 1.0D, 2.0D, 12.0D, 2.0D),
        Block.m_49796_(14.0D, 0.0D, 1.0D, 15.0D, 12.0D, 2.0D),
        Block.m_49796_(0.0D, 0.0D, 15.0D, 16.0D, 12.0D, 16.0D)
    );
    private static final VoxelShape EAST_SHAPE = Shapes.m_83124_(
        Block.m_49796_(0.0D, 12.0D, 0.0D, 16.0D, 13.0D, 16.0D),
        Block.m_49796_(14.0D, 0.0D, 1.0D, 15.0D, 12.0D, 2.0D),
        Block.m_49796_(14.0D, 0.0D, 14.0D, 15.0D, 12.0D, 15.0D),
        Block.m_49796_(0.0D, 0.0D, 0.0D, 1.0D, 12.0D, 16.0D)
    );
    private static final VoxelShape SOUTH_SHAPE = Shapes.m_83124_(
        Block.m_49796_(0.0D, 12.0D, 0.0D, 16.0D, 13.0D, 16.0D),
        Block.m_49796_(1.0D, 0.0D, 14.0D, 2.0D, 12.0D, 15.0D),
        Block.m_49796_(14.0D, 0.0D, 14.0D, 15.0D, 12.0D, 15.0D),
        Block.m_49796_(0.0D, 0.0D, 0.0D, 16.0D, 12.0D, 1.0D)
    );
    private static final VoxelShape WEST_SHAPE = Shapes.m_83124_(
        Block.m_49796_(0.0D, 12.0D, 0.0D, 16.0D, 13.0D, 16.0D),
        Block.m_49796_(1.0D, 0.0D, 1.0D, 2.0D, 12.0D, 2.0D),
        Block.m_49796_(1.0D, 0.0D, 14.0D, 2.0D, 12.0D, 15.0D),
        Block.m_49796_(15.0D, 0.0D, 0.0D, 16.0D, 12.0D, 16.0D)
    );

    public SciencebenchBlock(BlockBehaviour.Properties properties) {
        super(properties);
        m_49959_(this.f_49792_.m_61090_().m_61124_(FACING, Direction.NORTH).m_61124_(FILLED, false).m_61124_(PORTAL, false));
    }

    @Nullable
    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        // Starts from the default state, so FILLED and PORTAL are false on placement. FACING comes
        // from the context's m_8125_ direction passed through m_122424_.
        return m_49966_().m_61124_(FACING, context.m_8125_().m_122424_());
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // Returns PASS when no bench entity sits at pos.
        if (!(level.m_7702_(pos) instanceof SciencebenchBlockEntity bench)) {
            return InteractionResult.PASS;
        }

        ItemStack held = player.m_21120_(hand);
        // Checked on both sides before any server work; a held item the bench refuses returns
        // PASS.
        if (!bench.canInteract(held)) {
            return InteractionResult.PASS;
        }
        // interact runs only where f_46443_ is false and the player is a ServerPlayer. A false
        // result sends the sciencebench_busy translation to the player, and the use is still
        // reported as handled below.
        if (!level.f_46443_ && player instanceof ServerPlayer serverPlayer && !bench.interact(serverPlayer, hand)) {
            player.m_5661_(Component.m_237115_("message.grimshadow.sciencebench_busy"), true);
        }
        return InteractionResult.m_19078_(level.f_46443_);
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState replacement, boolean moving) {
        // Applies only when the replacement is a different block, so in-place changes to FACING,
        // FILLED or PORTAL keep the liquid. The liquid is taken from the entity before
        // super.m_6810_ runs.
        if (!state.m_60713_(replacement.m_60734_()) && level.m_7702_(pos) instanceof SciencebenchBlockEntity bench && bench.hasLiquid()) {
            m_49840_(level, pos, bench.takeForDrop());
        }
        super.m_6810_(state, level, pos, replacement, moving);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // The default branch covers NORTH and any value without its own case.
        return switch (state.m_61143_(FACING)) {
            case EAST -> EAST_SHAPE;
            case SOUTH -> SOUTH_SHAPE;
            case WEST -> WEST_SHAPE;
            default -> NORTH_SHAPE;
        };
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new SciencebenchBlockEntity(pos, state);
    }

    @Override
    public BlockState m_6843_(BlockState state, Rotation rotation) {
        // Maps FACING through rotation.m_55954_ and leaves FILLED and PORTAL unchanged.
        return state.m_61124_(FACING, rotation.m_55954_(state.m_61143_(FACING)));
    }

    @Override
    public BlockState m_6943_(BlockState state, Mirror mirror) {
        // Turns the mirror into a value for the current FACING with m_54846_ and applies it
        // through m_60717_.
        return state.m_60717_(mirror.m_54846_(state.m_61143_(FACING)));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // All three properties must be listed here for the constructor's default state and the
        // m_61124_ calls on FACING to work.
        builder.m_61104_(FACING, FILLED, PORTAL);
    }
}
