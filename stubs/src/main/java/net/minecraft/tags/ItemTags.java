// Stand-in for Minecraft's ItemTags: vanilla item tag keys used by the mod.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public final class ItemTags {
    public static final TagKey<Item> f_13167_ = bind("wool");

    private ItemTags() {}

    private static TagKey<Item> bind(String name) {
        return TagKey.m_203882_(Registries.ITEM, new ResourceLocation(name));
    }
}
