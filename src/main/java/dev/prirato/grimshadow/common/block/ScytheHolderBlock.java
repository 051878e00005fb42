/*
 * A wall-mounted holder that keeps one weapon in its ScytheHolderBlockEntity. It hangs on the
 * sturdy face of a horizontal neighbour. Right-clicking takes the stored weapon back, or stores a
 * held item from the SCYTHE_HOLDER_WEAPONS tag. Placement and neighbour updates keep FACING
 * pointing away from a supporting wall: they first try the other three horizontal walls and turn
 * to air only when none holds. OCCUPIED feeds the comparator output, and removal drops the stored
 * weapon before the block entity goes away. perchPosition turns a position and FACING into a point
 * for other code.
 */
package dev.prirato.grimshadow.common.block;

import dev.prirato.grimshadow.common.block.entity.ScytheHolderBlockEntity;
import dev.prirato.grimshadow.common.data.ModTags;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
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
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

/**
 * Combines a state-driven shape with a block entity that owns the stored weapon; the block itself
 * keeps no weapon data.
 */
public final class ScytheHolderBlock extends BaseEntityBlock implements EntityBlock {

    /**
     * The direction the holder faces out of its wall; the supporting block is one step in the
     * opposite direction.
     */
    public static final DirectionProperty FACING = HorizontalDirectionalBlock.f_54117_;
    /**
     * Defaults to false in the constructor and is read here only for comparator output.
     */
    public static final BooleanProperty OCCUPIED = BooleanProperty.m_61465_("occupied");

    /**
     * Pixel units (0 to 16): each shape is a 12×10×6 slab flush with the side opposite FACING,
     * e.g. NORTH spans z 10 to 16, where its wall is.
     */
    private static final VoxelShape NORTH_SHAPE = Block.m_49796_(2, 3, 10, 14, 13, 16);
    private static final VoxelShape SOUTH_SHAPE = Block.m_49796_(2, 3, 0, 14, 13, 6);
    private static final VoxelShape WEST_SHAPE = Block.m_49796_(10, 3, 2, 16, 13, 14);
    private static final VoxelShape EAST_SHAPE = Block.m_49796_(0, 3, 2, 6, 13, 14);

    public ScytheHolderBlock(BlockBehaviour.Properties properties) {
        super(properties);
        this.m_49959_(this.f_49792_.m_61090_().m_61124_(FACING, Direction.NORTH).m_61124_(OCCUPIED, false));
    }

    @Nullable
    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        Direction clicked = context.m_43719_();
        // Clicks on a floor or ceiling give null, which cancels placement.
        if (clicked.m_122434_().m_122478_()) return null;

        BlockState state = this.m_49966_().m_61124_(FACING, clicked);
        // Clicking a wall's face sets FACING to that face, so the support is the clicked block;
        // null again if that face is not sturdy.
        return state.m_60710_(context.m_43725_(), context.m_8083_()) ? state : null;
    }

    @Override
    public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) {
        Direction facing = state.m_61143_(FACING);
        // The wall is the block behind the holder, and its face pointing along FACING (toward the
        // holder) must be sturdy.
        BlockPos wall = pos.m_121945_(facing.m_122424_());
        return level.m_8055_(wall).m_60783_(level, wall, facing);
    }

    @Override
    public BlockState m_7417_(
        BlockState state,
        Direction direction,
        BlockState otherState,
        LevelAccessor level,
        BlockPos pos,
        BlockPos otherPos
    ) {
        // A state that still has support is returned unchanged, whichever neighbour changed.
        if (state.m_60710_(level, pos)) return state;

        // Try to re-attach to another horizontal wall before breaking
        for (Direction option : Direction.Plane.HORIZONTAL) {
            // Plane.HORIZONTAL order decides which wall wins when several are sturdy; only FACING
            // changes, so OCCUPIED carries over.
            if (option == state.m_61143_(FACING)) continue;
            BlockState rotated = state.m_61124_(FACING, option);
            if (rotated.m_60710_(level, pos)) return rotated;
        }

        // Turning into air makes the world remove the block, which runs the weapon drop in the
        // removal handler below.
        return Blocks.f_50016_.m_49966_();
    }

    @Override
    public InteractionResult m_6227_(
        BlockState state,
        Level level,
        BlockPos pos,
        Player player,
        InteractionHand hand,
        BlockHitResult hit
    ) {
        // PASS when there is no matching block entity, so other interaction handling can run.
        if (!(level.m_7702_(pos) instanceof ScytheHolderBlockEntity holder)) return InteractionResult.PASS;

        // A stored weapon is always taken out first, whatever the player holds, so one click never
        // swaps weapons.
        if (holder.hasWeapon()) {
            // Only the server moves the item and plays the sound; the client just reports success.
            if (!level.f_46443_) {
                ItemStack weapon = holder.takeWeapon();
                // Anything the inventory cannot take is dropped at the player instead.
                if (!player.m_36356_(weapon)) {
                    player.m_36176_(weapon, false);
                }
                level.m_5594_(
                    null,
                    pos,
                    SoundEvents.f_12016_,
                    SoundSource.BLOCKS,
                    0.75F,
                    0.85F
                );
            }
            // Client gets SUCCESS and server gets CONSUME for the same click.
            return InteractionResult.m_19078_(level.f_46443_);
        }

        ItemStack held = player.m_21120_(hand);
        // Items outside the tag get PASS, so their own use continues.
        if (!held.m_204117_(ModTags.SCYTHE_HOLDER_WEAPONS)) return InteractionResult.PASS;

        // setWeapon's result gates the consume and sound, yet the client still returns success
        // even when the server refuses.
        if (!level.f_46443_ && holder.setWeapon(held)) {
            // Creative players keep the held item.
            if (!player.m_150110_().f_35937_) {
                held.m_41774_(1);
            }
            level.m_5594_(
                null,
                pos,
                SoundEvents.f_12013_,
                SoundSource.BLOCKS,
                0.75F,
                0.8F
            );
        }
        return InteractionResult.m_19078_(level.f_46443_);
    }

    @Override
    public void m_6810_(BlockState oldState, Level level, BlockPos pos, BlockState newState, boolean moved) {
        // Runs only when a different block replaces this one, not when just FACING or OCCUPIED
        // change, so the weapon survives state changes.
        if (!oldState.m_60713_(newState.m_60734_())) {
            if (level.m_7702_(pos) instanceof ScytheHolderBlockEntity holder && holder.hasWeapon()) {
                // The weapon is spawned as an item entity at the holder's position.
                m_49840_(level, pos, holder.takeWeaponWithoutSync());
            }
            // Nearby comparators re-read the signal, which falls once the block is gone.
            level.m_46717_(pos, this);
        }
        // The super call removes the block entity, so the weapon has to be read out before it.
        super.m_6810_(oldState, level, pos, newState, moved);
    }

    /**
     * Centred point 0.92 above the base, shifted 0.23 along FACING; e.g. pos (10,64,20) facing
     * NORTH gives (10.5, 64.92, 20.27).
     */
    public static Vec3 perchPosition(BlockPos pos, BlockState state) {
        Direction facing = state.m_61143_(FACING);
        return Vec3.m_82528_(pos).m_82520_(0.5D + facing.m_122429_() * 0.23D, 0.92D, 0.5D + facing.m_122431_() * 0.23D);
    }

    @Override
    public boolean m_7278_(BlockState state) {
        return true;
    }

    @Override
    public int m_6782_(BlockState state, Level level, BlockPos pos) {
        // Comparators read a full 15 when occupied, else 0.
        return state.m_61143_(OCCUPIED) ? 15 : 0;
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return switch (state.m_61143_(FACING)) {
            case NORTH -> NORTH_SHAPE;
            case SOUTH -> SOUTH_SHAPE;
            case WEST -> WEST_SHAPE;
            // The default covers EAST; FACING never holds vertical values.
            default -> EAST_SHAPE;
        };
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new ScytheHolderBlockEntity(pos, state);
    }

    @Override
    public BlockState m_6843_(BlockState state, Rotation rotation) {
        // Rotation and mirroring only remap FACING; OCCUPIED is untouched.
        return state.m_61124_(FACING, rotation.m_55954_(state.m_61143_(FACING)));
    }

    @Override
    public BlockState m_6943_(BlockState state, Mirror mirror) {
        return state.m_60717_(mirror.m_54846_(state.m_61143_(FACING)));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // Both properties must be registered here, or the default state set in the constructor has
        // nothing to hold them.
        builder.m_61104_(FACING, OCCUPIED);
    }
}
