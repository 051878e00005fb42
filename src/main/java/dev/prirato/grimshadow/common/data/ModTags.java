/*
 * Holds constant tag keys for items, blocks and biomes, all in the grimshadow namespace. They are
 * built once during static initialisation through three small factory helpers that share one id
 * builder. The class cannot be instantiated. Paths may contain a slash, as the anemone boxer biome
 * tags do, which gives nested tag paths.
 */
package dev.prirato.grimshadow.common.data;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;

public final class ModTags {
	public static final TagKey<Item> GLOAM_JUMPER_MEAT = item("gloam_jumper_meat");
	public static final TagKey<Item> ANEMONE_BOXER_FOOD = item("anemone_boxer_food");
	public static final TagKey<Item> SCYTHE_HOLDER_WEAPONS = item("scythe_holder_weapons");
	public static final TagKey<Item> SCYTHE_HOLDER_SHORT_WEAPONS = item("scythe_holder_short_weapons");
	public static final TagKey<Item> SOCKETABLE_SHADOWS = item("socketable_shadows");
	public static final TagKey<Item> SHADOW_BLOCK_INGREDIENTS = item("shadow_block_ingredients");
	public static final TagKey<Block> RAVENWING_SLASH_IMMUNE = block("ravenwing_slash_immune");
	/**
	 * These two gloam jumper biome tags are separate from the per-variant gloam_jumper/... tags
	 * that GloamJumperVariant builds; the paths differ, so they name different tags.
	 */
	public static final TagKey<Biome> GLOAM_JUMPER_SURFACE_HABITATS = biome("gloam_jumper_surface_habitats");
	public static final TagKey<Biome> GLOAM_JUMPER_CAVE_HABITATS = biome("gloam_jumper_cave_habitats");
	public static final TagKey<Biome> ANEMONE_BOXER_REEF_HABITATS = biome("anemone_boxer/reef");
	public static final TagKey<Biome> ANEMONE_BOXER_DEEP_HABITATS = biome("anemone_boxer/deep");

	/**
	 * The private constructor keeps the class a holder of constants only.
	 */
	private ModTags() {
	}

	private static TagKey<Item> item(final String path) {
		return TagKey.m_203882_(Registries.f_256913_, id(path));
	}

	private static TagKey<Block> block(final String path) {
		return TagKey.m_203882_(Registries.f_256747_, id(path));
	}

	private static TagKey<Biome> biome(final String path) {
		return TagKey.m_203882_(Registries.f_256952_, id(path));
	}

	/**
	 * Every helper funnels through here, so each tag shares the grimshadow namespace.
	 */
	private static ResourceLocation id(final String path) {
		return new ResourceLocation("grimshadow", path);
	}
}
