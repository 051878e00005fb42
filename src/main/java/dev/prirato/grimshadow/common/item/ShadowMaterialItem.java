package dev.prirato.grimshadow.common.item;

import dev.prirato.grimshadow.common.entity.ShadowItemEntity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Base of the shadow items, the generic shadow included. A dropped stack of one is swapped for a
 * ShadowItemEntity, which drifts toward darkness.
 */
public class ShadowMaterialItem extends Item {
    public ShadowMaterialItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public boolean hasCustomEntity(ItemStack stack) {
        return true;
    }

    @Override
    public Entity createEntity(Level level, Entity location, ItemStack stack) {
        return new ShadowItemEntity(level, location, stack);
    }
}
