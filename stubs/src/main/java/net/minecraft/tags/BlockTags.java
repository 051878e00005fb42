// Stand-in for Minecraft's BlockTags: vanilla block tag keys used by the mod.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

public final class BlockTags {
    public static final TagKey<Block> f_13061_ = bind("sand");
    public static final TagKey<Block> f_144274_ = bind("dirt");

    private BlockTags() {}

    private static TagKey<Block> bind(String name) {
        return TagKey.m_203882_(Registries.BLOCK, new ResourceLocation(name));
    }
}
