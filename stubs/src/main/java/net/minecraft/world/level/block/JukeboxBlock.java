// Stand-in for Minecraft's JukeboxBlock: its block entity holds the record put in; using it with a record inside ejects the record.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.JukeboxBlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public class JukeboxBlock extends BaseEntityBlock {
    public JukeboxBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    /** use: the record inside pops out on top */
    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        if (!(level.m_7702_(pos) instanceof JukeboxBlockEntity jukebox) || !jukebox.m_272025_()) return InteractionResult.PASS;
        Block.m_49840_(level, pos.m_7494_(), jukebox.m_8020_(0));
        jukebox.m_6836_(0, ItemStack.f_41583_);
        return InteractionResult.m_19078_(level.f_46443_);
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new JukeboxBlockEntity(pos, state);
    }
}
