/*
 * Defines four gloam jumper variants, each with an id, a serialized name and a biome tag key under
 * gloam_jumper/. forBiome chooses by fixed priority rather than by looping, so CAVE depends on
 * height and light as well as the tag.
 */
package dev.prirato.grimshadow.common.data;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.biome.Biome;

public enum GloamJumperVariant {
	FOREST(0, "forest"),
	DARK_FOREST(1, "dark_forest"),
	CHERRY(2, "cherry"),
	CAVE(3, "cave");

	private static final GloamJumperVariant[] VALUES = values();

	private final int id;
	private final String serializedName;
	private final TagKey<Biome> habitatTag;

	GloamJumperVariant(final int id, final String serializedName) {
		this.id = id;
		this.serializedName = serializedName;
		this.habitatTag = TagKey.m_203882_(
				Registries.f_256952_,
				new ResourceLocation("grimshadow", "gloam_jumper/" + serializedName)
		);
	}

	public int id() {
		return this.id;
	}

	public String serializedName() {
		return this.serializedName;
	}

	public String translationKey() {
		return "entity.grimshadow.gloam_jumper." + this.serializedName;
	}

	public TagKey<Biome> habitatTag() {
		return this.habitatTag;
	}

	/**
	 * floorMod wraps negative or oversized ids, e.g. 5 gives DARK_FOREST.
	 */
	public static GloamJumperVariant byId(final int id) {
		return VALUES[Math.floorMod(id, VALUES.length)];
	}

	public static GloamJumperVariant forBiome(final Holder<Biome> biome, final int y, final int light) {
		// CAVE needs all three conditions: y at most 32, light at most 4, and the cave tag. At y
		// 40 a cave-tagged biome falls through to the later checks.
		if (y <= 32 && light <= 4 && biome.m_203656_(CAVE.habitatTag)) return CAVE;
		if (biome.m_203656_(DARK_FOREST.habitatTag)) return DARK_FOREST;
		if (biome.m_203656_(CHERRY.habitatTag)) return CHERRY;
		// FOREST's own tag is never consulted here; FOREST is simply the default.
		return FOREST;
	}
}
