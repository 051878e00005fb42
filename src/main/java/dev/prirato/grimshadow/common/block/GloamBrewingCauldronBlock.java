/*
 * Gloam brewing cauldron block that owns a GloamBrewingCauldronBlockEntity and gives it an
 * open-topped box shape rendered as a model. Its ticker is wired to
 * GloamBrewingCauldronBlockEntity.serverTick only when level.f_46443_ is false.
 */
package dev.prirato.grimshadow.common.block;

import dev.prirato.grimshadow.common.block.entity.GloamBrewingCauldronBlockEntity;
import dev.prirato.grimshadow.registry.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

public final class GloamBrewingCauldronBlock extends BaseEntityBlock {
    /**
     * Units are sixteenths of a block. There is a floor 4 units thick plus four walls 2 units
     * thick rising to full height, leaving a hollow 12 by 12 interior from height 4 upward.
     */
    private static final VoxelShape SHAPE = Shapes.m_83124_(
        Block.m_49796_(0.0D, 0.0D, 0.0D, 16.0D, 4.0D, 16.0D),
        Block.m_49796_(0.0D, 4.0D, 0.0D, 2.0D, 16.0D, 16.0D),
        Block.m_49796_(14.0D, 4.0D, 0.0D, 16.0D, 16.0D, 16.0D),
        Block.m_49796_(2.0D, 4.0D, 0.0D, 14.0D, 16.0D, 2.0D),
        Block.m_49796_(2.0D, 4.0D, 14.0D, 14.0D, 16.0D, 16.0D)
    );

    public GloamBrewingCauldronBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        // Each placement gets its own entity, built with that position and state.
        return new GloamBrewingCauldronBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // Returns null whenever f_46443_ is true. Otherwise m_152132_ supplies the lambda only
        // when the requested type is GLOAM_BREWING_CAULDRON, so any other type gets no ticker.
        return level.f_46443_ ? null : m_152132_(type, ModBlockEntities.GLOAM_BREWING_CAULDRON.get(), (tickLevel, tickPos, tickState, entity) -> GloamBrewingCauldronBlockEntity.serverTick(tickLevel, tickPos, tickState, entity));
    }
}
