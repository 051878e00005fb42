/*
 * Catalogues the shadow kinds with their base combat numbers and flags. Each kind maps to a
 * grimshadow resource location and a translation key. fromName turns text into a type
 * case-insensitively and reports an unknown name as an empty Optional.
 */
package dev.prirato.grimshadow.common.data;

import java.util.Arrays;
import java.util.Locale;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

public enum ShadowType {
	/**
	 * Arguments follow the constructor order: name, damage, radius, range, cooldown ticks, then
	 * ritualRequired, hasActive, hasPassive, bossUsable. BAT is the only entry with all numbers
	 * zero and no active.
	 */
	CREEPER("creeper", 8.0F, 3.0F, 8.0F, 280, true, true, false, true),
	SPIDER("spider", 2.0F, 0.0F, 12.0F, 160, true, true, false, true),
	ENDERMAN("enderman", 0.0F, 0.0F, 10.0F, 240, true, true, false, true),
	IRON_GOLEM("iron_golem", 6.0F, 3.0F, 0.0F, 280, true, true, false, true),
	WARDEN("warden", 10.0F, 0.0F, 16.0F, 400, true, true, false, true),
	PLAYER("player", 0.0F, 0.0F, 8.0F, 360, false, true, false, false),
	PHANTOM("phantom", 5.0F, 0.0F, 9.0F, 240, false, true, true, true),
	BAT("bat", 0.0F, 0.0F, 0.0F, 0, false, false, true, false),
	ZOMBIE("zombie", 2.0F, 0.0F, 8.0F, 480, false, true, true, true);

	private final String serializedName;
	private final float baseDamage;
	private final float baseRadius;
	private final float baseRange;
	private final int baseCooldownTicks;
	private final boolean ritualRequired;
	private final boolean hasActive;
	private final boolean hasPassive;
	private final boolean bossUsable;

	ShadowType(
			final String serializedName,
			final float baseDamage,
			final float baseRadius,
			final float baseRange,
			final int baseCooldownTicks,
			final boolean ritualRequired,
			final boolean hasActive,
			final boolean hasPassive,
			final boolean bossUsable
	) {
		this.serializedName = serializedName;
		this.baseDamage = baseDamage;
		this.baseRadius = baseRadius;
		this.baseRange = baseRange;
		this.baseCooldownTicks = baseCooldownTicks;
		this.ritualRequired = ritualRequired;
		this.hasActive = hasActive;
		this.hasPassive = hasPassive;
		this.bossUsable = bossUsable;
	}

	public String serializedName() {
		return this.serializedName;
	}

	/**
	 * Builds a new ResourceLocation on every call rather than caching one.
	 */
	public ResourceLocation id() {
		return new ResourceLocation("grimshadow", this.serializedName);
	}

	public float baseDamage() {
		return this.baseDamage;
	}

	public float baseRadius() {
		return this.baseRadius;
	}

	public float baseRange() {
		return this.baseRange;
	}

	public int baseCooldownTicks() {
		return this.baseCooldownTicks;
	}

	public boolean ritualRequired() {
		return this.ritualRequired;
	}

	public boolean hasActive() {
		return this.hasActive;
	}

	public boolean hasPassive() {
		return this.hasPassive;
	}

	public boolean bossUsable() {
		return this.bossUsable;
	}

	public String translationKey() {
		return "shadow.grimshadow." + this.serializedName;
	}

	/**
	 * Null gives empty. Otherwise the text is lower-cased with Locale.ROOT, so "Creeper" and
	 * "CREEPER" both match CREEPER. Surrounding spaces are not trimmed, however, so they make the
	 * lookup fail.
	 */
	public static Optional<ShadowType> fromName(final String value) {
		if (value == null) return Optional.empty();
		final String normalized = value.toLowerCase(Locale.ROOT);
		return Arrays.stream(values())
				.filter(type -> type.serializedName.equals(normalized))
				.findFirst();
	}
}
