/*
 * Lists the three moth variants with ids and serialized names; unlike the other variant enums it
 * has no biome tag or selection rule.
 */
package dev.prirato.grimshadow.common.data;

public enum MothVariant {
	SILK(0, "silk"),
	SHADOW(1, "shadow"),
	DARK(2, "dark");

	private static final MothVariant[] VALUES = values();

	private final int id;
	private final String serializedName;

	MothVariant(final int id, final String serializedName) {
		this.id = id;
		this.serializedName = serializedName;
	}

	public int id() {
		return this.id;
	}

	public String serializedName() {
		return this.serializedName;
	}

	public String translationKey() {
		return "entity.grimshadow.moth." + this.serializedName;
	}

	/**
	 * floorMod wraps any id, so 4 gives SHADOW.
	 */
	public static MothVariant byId(final int id) {
		return VALUES[Math.floorMod(id, VALUES.length)];
	}
}
