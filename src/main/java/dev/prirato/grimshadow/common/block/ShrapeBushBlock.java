/*
 * A two-stage bush: AGE 0 is unripe and grows by random ticks, while AGE 1 is ripe and can be
 * harvested by hand. A harvest gives 2 to 5 SHRAPE items, resets AGE to 0 and awards
 * TWILIGHT_HARVEST. visitByMoth sets MOTH_VISITED only on a ripe bush. The flag survives the
 * harvest and raises the regrowth odds from 1 in 15 to 1 in 5 per random tick; ripening again
 * clears it. Unripe bushes also show drifting client-side particles.
 */
package dev.prirato.grimshadow.common.block;

import dev.prirato.grimshadow.common.progression.ModAdvancements;
import dev.prirato.grimshadow.registry.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.BushBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class ShrapeBushBlock extends BushBlock {
    /**
     * Only two stages: 0 unripe, 1 ripe.
     */
    public static final IntegerProperty AGE = IntegerProperty.m_61631_("age", 0, 1);
    public static final BooleanProperty MOTH_VISITED = BooleanProperty.m_61465_("moth_visited");
    /**
     * Used as a nextInt bound, so ripening has a 1 in 15 chance per random tick, or 1 in 5 after a
     * moth visit.
     */
    public static final int GROWTH_ROLL = 15;
    public static final int MOTH_VISITED_GROWTH_ROLL = 5;
    private static final VoxelShape SHAPE = Block.m_49796_(3.0D, 0.0D, 3.0D, 13.0D, 10.0D, 13.0D);

    public ShrapeBushBlock(BlockBehaviour.Properties properties) {
        super(properties);
        m_49959_(f_49792_.m_61090_().m_61124_(AGE, 0).m_61124_(MOTH_VISITED, false));
    }

    public static boolean canPlantOn(BlockState state) {
        // Valid soil is anything in either of the two block tags, or that one specific vanilla
        // block.
        return state.m_204336_(BlockTags.f_144274_) || state.m_204336_(BlockTags.f_13061_) || state.m_60713_(Blocks.f_49994_);
    }

    @Override
    protected boolean m_6266_(BlockState state, BlockGetter level, BlockPos pos) {
        return canPlantOn(state);
    }

    @Override
    public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) {
        // Needs to be below the build height limit and to stand on valid soil.
        return pos.m_123342_() < level.m_151558_() && m_6266_(level.m_8055_(pos.m_7495_()), level, pos.m_7495_());
    }

    @Override
    public boolean m_6724_(BlockState state) {
        // Ripe bushes get no random ticks, so they stay ripe until harvested.
        return state.m_61143_(AGE) == 0;
    }

    @Override
    public void m_213898_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // A moth visit makes ripening more likely
        int growthRoll = state.m_61143_(MOTH_VISITED) ? MOTH_VISITED_GROWTH_ROLL : GROWTH_ROLL;
        if (state.m_61143_(AGE) == 0 && random.m_188503_(growthRoll) == 0) {
            // Flag 2 sends the change to clients; the flag is cleared on ripening so the bonus
            // lasts one growth cycle.
            level.m_7731_(pos, state.m_61124_(AGE, 1).m_61124_(MOTH_VISITED, false), 2);
        }
    }

    public static boolean visitByMoth(Level level, BlockPos pos) {
        BlockState state = level.m_8055_(pos);
        // False for other blocks, unripe bushes and bushes already visited, so a bush counts at
        // most once per ripe period.
        if (!(state.m_60734_() instanceof ShrapeBushBlock)
                || state.m_61143_(AGE) == 0
                || state.m_61143_(MOTH_VISITED)) {
            return false;
        }

        // Client-side callers get true without any state change; only the server writes the flag.
        if (!level.f_46443_) {
            level.m_7731_(pos, state.m_61124_(MOTH_VISITED, true), 2);
        }
        return true;
    }

    @Override
    public void m_214162_(BlockState state, Level level, BlockPos pos, RandomSource random) {
        // Only unripe bushes emit, on half of their display ticks.
        if (state.m_61143_(AGE) != 0 || random.m_188503_(2) != 0) {
            return;
        }

        // Particles drifting in toward the bush from a ring around it
        double angle = random.m_188500_() * Math.PI * 2.0D;
        // Start points lie 1.1 to 2.5 blocks out from the centre and 0.2 to 1.5 above the base.
        double radius = 1.1D + random.m_188500_() * 1.4D;
        double x = pos.m_123341_() + 0.5D + Math.cos(angle) * radius;
        double y = pos.m_123342_() + 0.2D + random.m_188500_() * 1.3D;
        double z = pos.m_123343_() + 0.5D + Math.sin(angle) * radius;
        // Velocity is proportional to the offset from the centre: at radius 2 the horizontal speed
        // is 2 × 0.035 = 0.07 toward the bush, while vertical motion aims 0.45 above the base.
        double velocityX = (pos.m_123341_() + 0.5D - x) * 0.035D;
        double velocityY = (pos.m_123342_() + 0.45D - y) * 0.025D;
        double velocityZ = (pos.m_123343_() + 0.5D - z) * 0.035D;
        level.m_7106_(ParticleTypes.f_123789_, x, y, z, velocityX, velocityY, velocityZ);
    }

    @Override
    public InteractionResult m_6227_(
            BlockState state,
            Level level,
            BlockPos pos,
            Player player,
            InteractionHand hand,
            BlockHitResult hit) {
        // Unripe bushes return PASS, so item use continues as normal.
        if (state.m_61143_(AGE) == 0) {
            return InteractionResult.PASS;
        }

        // Harvest runs only on the server with a server player; the client still reports success.
        if (level instanceof ServerLevel serverLevel && player instanceof ServerPlayer serverPlayer) {
            harvest(serverLevel, pos, state, serverPlayer);
        }
        return InteractionResult.m_19078_(level.f_46443_);
    }

    public boolean harvest(ServerLevel level, BlockPos pos, BlockState state, ServerPlayer player) {
        // It checks AGE again because the caller passes the state in; false means nothing was
        // changed.
        if (state.m_61143_(AGE) == 0) {
            return false;
        }

        // nextInt(4) gives 0 to 3, so 2 to 5 items drop.
        int count = 2 + level.f_46441_.m_188503_(4);
        m_49840_(level, pos, new ItemStack(ModItems.SHRAPE.get(), count));
        // Only AGE is reset; MOTH_VISITED is kept, which is what lets a visit speed up the next
        // ripening.
        level.m_7731_(pos, state.m_61124_(AGE, 0), 2);
        level.m_5594_(
                null,
                pos,
                SoundEvents.f_12457_,
                SoundSource.BLOCKS,
                1.0F,
                0.75F + level.f_46441_.m_188501_() * 0.2F
        );
        // Awarded on every successful harvest.
        ModAdvancements.award(player, ModAdvancements.TWILIGHT_HARVEST);
        return true;
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(AGE, MOTH_VISITED);
    }
}
