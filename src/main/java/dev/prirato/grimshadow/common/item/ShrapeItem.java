/*
 * Places the shrape bush's default state at soil.m_7494_() when the clicked face is UP and every
 * placement check passes, then plays a sound and may shrink the stack.
 */
package dev.prirato.grimshadow.common.item;

import dev.prirato.grimshadow.common.block.ShrapeBushBlock;
import dev.prirato.grimshadow.registry.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/** Shrape fruit plants a shrape bush on top of a suitable block. */
public final class ShrapeItem extends Item {
    public ShrapeItem(Properties properties) { super(properties); }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        if (context.m_43719_() != Direction.UP) return InteractionResult.PASS;
        Level level = context.m_43725_();
        BlockPos soil = context.m_8083_(), bush = soil.m_7494_();
        BlockState ground = level.m_8055_(soil);
        BlockState plant = ModBlocks.SHRAPE_BUSH.get().m_49966_();
        Player player = context.m_43723_();
        // All four checks must pass, otherwise the use passes. The soil must accept planting, the
        // bush position must satisfy m_247087_, the bush state must pass m_60710_ there, and a
        // present player must pass m_36204_; with no player, that last check is skipped.
        if (!ShrapeBushBlock.canPlantOn(ground) || !level.m_8055_(bush).m_247087_()
                || !plant.m_60710_(level, bush)
                || (player != null && !player.m_36204_(bush, Direction.UP, context.m_43722_()))) {
            return InteractionResult.PASS;
        }
        if (!level.f_46443_) {
            level.m_7731_(bush, plant, 3);
            level.m_5594_(null, bush, SoundEvents.f_11991_, SoundSource.BLOCKS, 0.9F, 0.8F);
            ItemStack stack = context.m_43722_();
            // With no player the stack always shrinks by one; with a player it shrinks unless the
            // player's m_150110_().f_35937_ is set.
            if (player == null || !player.m_150110_().f_35937_) stack.m_41774_(1);
        }
        return InteractionResult.m_19078_(level.f_46443_);
    }
}
