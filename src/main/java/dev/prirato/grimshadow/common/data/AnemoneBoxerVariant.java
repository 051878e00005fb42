/*
 * Names the two anemone boxer variants, each with a numeric id, a serialized name and a
 * translation key built from that name.
 */
package dev.prirato.grimshadow.common.data;

public enum AnemoneBoxerVariant {
	REEF(0, "reef"),
	DEEP(1, "deep");

	/**
	 * Cached once so byId can index it directly. This works because each id equals its constant's
	 * position.
	 */
	private static final AnemoneBoxerVariant[] VALUES = values();

	private final int id;
	private final String serializedName;

	AnemoneBoxerVariant(final int id, final String serializedName) {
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
		return "entity.grimshadow.anemone_boxer." + this.serializedName;
	}

	/**
	 * Out-of-range ids wrap instead of throwing. For example, 2 gives REEF and -1 gives DEEP.
	 */
	public static AnemoneBoxerVariant byId(final int id) {
		return VALUES[Math.floorMod(id, VALUES.length)];
	}
}
