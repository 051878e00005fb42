// Stand-in for Minecraft's CocoaBlock: a pod on a horizontal side with ages 0..2.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

/**
 * Unlike Minecraft, this stub adds no random-tick growth or jungle-log survival check.
 */
public class CocoaBlock extends HorizontalDirectionalBlock {
    /** AGE */
    public static final IntegerProperty f_51736_ = IntegerProperty.m_61631_("age", 0, 2);

    public CocoaBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(f_54117_, f_51736_);
    }
}
