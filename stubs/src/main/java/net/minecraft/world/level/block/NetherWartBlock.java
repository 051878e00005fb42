// Stand-in for Minecraft's NetherWartBlock: a bush with ages 0..3.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

public class NetherWartBlock extends BushBlock {
    /** AGE */
    public static final IntegerProperty f_54967_ = IntegerProperty.m_61631_("age", 0, 3);

    /**
     * Nothing grows on random ticks here, unlike Minecraft, where nether wart ages over time.
     */
    public NetherWartBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(f_54967_);
    }
}
