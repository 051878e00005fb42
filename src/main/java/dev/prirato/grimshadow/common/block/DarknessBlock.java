/*
 * Keeps a darkness block in place for LIFETIME_TICKS and then clears it, holding the expiry time
 * in DarknessBlockSavedData so it survives saves. When the block first appears at a position, it
 * records an expiry and passes LIFETIME_TICKS to level.m_186460_. When another block replaces it,
 * it forgets that expiry. m_213897_ clears the position only once no unexpired entry remains.
 */
package dev.prirato.grimshadow.common.block;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public final class DarknessBlock extends ShadowBlock {
    /**
     * Lifetime in game ticks, added to the current game time to form the stored expiry; a block
     * placed at time 5000 expires at 6200.
     */
    public static final int LIFETIME_TICKS = 1200;

    public DarknessBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean moving) {
        super.m_6807_(state, level, pos, oldState, moving);
        // Runs only on a ServerLevel and only when the prior state was a different block, so a
        // state change within this block neither re-registers nor pushes back the expiry.
        if (level instanceof ServerLevel serverLevel && !oldState.m_60713_(this)) {
            DarknessBlockSavedData.place(serverLevel, pos);
            level.m_186460_(pos, this, LIFETIME_TICKS);
        }
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState replacement, boolean moving) {
        // Skipped when the replacement is this same block, so the saved expiry survives an
        // in-place state change.
        if (level instanceof ServerLevel serverLevel && !replacement.m_60713_(this)) {
            DarknessBlockSavedData.forget(serverLevel, pos);
        }
        super.m_6810_(state, level, pos, replacement, moving);
    }

    @Override
    public void m_213897_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // A tick left by an earlier block here does not clear a newer one before its saved expiry.
        if (!DarknessBlockSavedData.pending(level, pos)) level.m_7471_(pos, false);
    }

    /**
     * Returns 15 for every state and position.
     */
    @Override
    public int m_7753_(BlockState state, BlockGetter level, BlockPos pos) {
        return 15;
    }
}
