// Stand-in for Minecraft's CropBlock: a bush that grows through ages 0..7.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

/**
 * Unlike Minecraft, this crop has no random-tick or bone-meal growth and keeps BushBlock's ground
 * check.
 */
public class CropBlock extends BushBlock {
    /** AGE */
    public static final IntegerProperty f_52244_ = IntegerProperty.m_61631_("age", 0, 7);

    public CropBlock(BlockBehaviour.Properties properties) {
        super(properties);
        m_49959_(f_49792_.m_61090_().m_61124_(f_52244_, 0));
    }

    /** getStateForAge */
    public BlockState m_52289_(int age) {
        return m_49966_().m_61124_(f_52244_, age);
    }

    /** isMaxAge */
    public boolean m_52307_(BlockState state) {
        return state.m_61143_(f_52244_) >= 7;
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(f_52244_);
    }
}
