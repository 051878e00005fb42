// Stand-in for Minecraft's ItemOverrides: picks a model for an item stack; the empty one keeps the given model.
package net.minecraft.client.renderer.block.model;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import org.jetbrains.annotations.Nullable;

public class ItemOverrides {
    /** EMPTY */
    public static final ItemOverrides f_111734_ = new ItemOverrides();

    /** resolve */
    @Nullable
    public BakedModel m_173464_(BakedModel model, ItemStack stack, @Nullable ClientLevel level,
                                @Nullable LivingEntity entity, int seed) {
        return model;
    }
}
