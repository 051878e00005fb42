// Stand-in for Minecraft's BiomeTags: vanilla biome tag keys used by the mod.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.biome.Biome;

public final class BiomeTags {
    public static final TagKey<Biome> f_215807_ = bind("without_wandering_trader_spawns");

    private BiomeTags() {}

    private static TagKey<Biome> bind(String name) {
        return TagKey.m_203882_(Registries.BIOME, new ResourceLocation(name));
    }
}
