/*
 * Cauldron block holding gloam fluid that a CURVE_BOTTLE draws from. Using one swaps the bottle
 * for a GLOAM_FLUID_BOTTLE and turns this block into the default state of Blocks.f_50256_, with a
 * sound and a game event. It shares the brewing cauldron's hollow shape and now and then emits a
 * rising particle above its surface.
 */
package dev.prirato.grimshadow.common.block;

import dev.prirato.grimshadow.registry.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUtils;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class GloamFluidCauldronBlock extends Block {
    /**
     * Same floor-and-four-walls box as the brewing cauldron, in sixteenths of a block.
     */
    private static final VoxelShape SHAPE = Shapes.m_83124_(
        Block.m_49796_(0.0D, 0.0D, 0.0D, 16.0D, 4.0D, 16.0D),
        Block.m_49796_(0.0D, 4.0D, 0.0D, 2.0D, 16.0D, 16.0D),
        Block.m_49796_(14.0D, 4.0D, 0.0D, 16.0D, 16.0D, 16.0D),
        Block.m_49796_(2.0D, 4.0D, 0.0D, 14.0D, 16.0D, 2.0D),
        Block.m_49796_(2.0D, 4.0D, 14.0D, 14.0D, 16.0D, 16.0D)
    );

    public GloamFluidCauldronBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        ItemStack held = player.m_21120_(hand);
        // Any other held item returns PASS, leaving the interaction to other handling.
        if (!held.m_150930_(ModItems.CURVE_BOTTLE.get())) {
            return InteractionResult.PASS;
        }
        // World changes happen only when f_46443_ is false. The returned result depends only on
        // that flag, so both sides report the same outcome.
        if (!level.f_46443_) {
            ItemStack filled = new ItemStack(ModItems.GLOAM_FLUID_BOTTLE.get());
            // ItemUtils.m_41813_ works out the new hand contents from the held stack, the player
            // and the filled bottle, and that result replaces what the hand held.
            player.m_21008_(hand, ItemUtils.m_41813_(held, player, filled));
            level.m_7731_(pos, Blocks.f_50256_.m_49966_(), 3);
            // Sound plays at full volume with a lowered pitch of 0.72.
            level.m_5594_(null, pos, SoundEvents.f_11770_, SoundSource.BLOCKS, 1.0F, 0.72F);
            level.m_142346_(player, GameEvent.f_157816_, pos);
        }
        return InteractionResult.m_19078_(level.f_46443_);
    }

    @Override
    public void m_214162_(BlockState state, Level level, BlockPos pos, RandomSource random) {
        // m_188503_(9) returns 0 to 8, so only about one call in nine goes on to spawn a particle.
        if (random.m_188503_(9) != 0) {
            return;
        }
        // Spawns within the central 0.6-wide square (x and z offsets 0.2 to 0.8) at height 0.82,
        // drifting upward at 0.015 to 0.035. If every draw were 0.5, it would appear at the center
        // moving up at 0.025.
        level.m_7106_(ParticleTypes.f_123789_, pos.m_123341_() + 0.2D + random.m_188500_() * 0.6D, pos.m_123342_() + 0.82D, pos.m_123343_() + 0.2D + random.m_188500_() * 0.6D, 0.0D, 0.015D + random.m_188500_() * 0.02D, 0.0D);
    }
}
