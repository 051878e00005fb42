/*
 * Defines the three caterpillar variants. Each has a numeric id, a serialized name, and a biome
 * tag key built from that name under the grimshadow namespace. Callers turn a stored id into a
 * variant with byId, or pick one from a biome with forBiome, which tries habitat tags before a
 * temperature rule.
 */
package dev.prirato.grimshadow.common.data;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.biome.Biome;

public enum CaterpillarVariant {
	TEMPERATE(0, "temperate"),
	COLD(1, "cold"),
	HOT(2, "hot");

	private static final CaterpillarVariant[] VALUES = values();

	private final int id;
	private final String serializedName;
	private final TagKey<Biome> habitatTag;

	CaterpillarVariant(final int id, final String serializedName) {
		this.id = id;
		this.serializedName = serializedName;
		this.habitatTag = TagKey.m_203882_(
				Registries.f_256952_,
				new ResourceLocation("grimshadow", "caterpillar/" + serializedName)
		);
	}

	public int id() {
		return this.id;
	}

	public String serializedName() {
		return this.serializedName;
	}

	public String translationKey() {
		return "entity.grimshadow.caterpillar." + this.serializedName;
	}

	public TagKey<Biome> habitatTag() {
		return this.habitatTag;
	}

	/**
	 * floorMod wraps any int into range, so -1 gives HOT and 3 gives TEMPERATE; this only matches
	 * the id field while ids stay 0..n-1 in declaration order.
	 */
	public static CaterpillarVariant byId(final int id) {
		return VALUES[Math.floorMod(id, VALUES.length)];
	}

	/**
	 * Both bounds are inclusive: 0.3 gives COLD, 1.0 gives HOT, and 0.5 gives TEMPERATE.
	 */
	public static CaterpillarVariant forTemperature(final float temperature) {
		if (temperature <= 0.3F) return COLD;
		if (temperature >= 1.0F) return HOT;
		return TEMPERATE;
	}

	public static CaterpillarVariant forBiome(final Holder<Biome> biome) {
		// Tags are tried in declaration order, so a biome in several habitat tags gets the
		// earliest variant, e.g. TEMPERATE over COLD.
		for (final CaterpillarVariant variant : VALUES) {
			if (biome.m_203656_(variant.habitatTag)) return variant;
		}

		return forTemperature(biome.m_203334_().m_47554_());
	}
}
