// Stand-in for Minecraft's BlockItem: an item that places its block where it is used.
package net.minecraft.world.item;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;


public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Properties properties) {
        super(properties);
        this.block = block;
        if (block != null) f_41373_.put(block, this);
    }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        return m_40576_(new BlockPlaceContext(context));
    }

    /** place: sets the placement state if the target can be replaced; one item is used unless creative */
    public InteractionResult m_40576_(BlockPlaceContext context) {
        if (!context.m_7059_()) return InteractionResult.FAIL;
        BlockState state = block.m_5573_(context);
        if (state == null) return InteractionResult.FAIL;
        Level level = context.m_43725_();
        if (!level.m_7731_(context.m_8083_(), state, 11)) return InteractionResult.FAIL;
        Player player = context.m_43723_();
        if (player == null || !player.m_150110_().f_35937_) context.m_43722_().m_41774_(1);
        return InteractionResult.m_19078_(level.f_46443_);
    }

    @Override
    public String m_5524_() {
        return "block" + super.m_5524_().substring("item".length());
    }
}
