// Stand-in for Minecraft's ComposterBlock: holds the table of compost chances per item.
package net.minecraft.world.level.block;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class ComposterBlock extends Block {
    /** COMPOSTABLES */
    public static final Map<ItemLike, Float> f_51914_ = new HashMap<>();

    public ComposterBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
