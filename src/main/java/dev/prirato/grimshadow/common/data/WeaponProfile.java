/*
 * Holds the fixed stats of each weapon kind: damage, attack speed, durability, socket count, reach
 * bonus and four ability multipliers. The ability helpers take a base value from the caller and
 * scale it by the weapon's multiplier. fromName resolves a serialized name and falls back to
 * SCYTHE.
 */
package dev.prirato.grimshadow.common.data;

import java.util.Arrays;

public enum WeaponProfile {
	/**
	 * SCYTHE and REAPER_SICKLE add no reach, and SHADOW_SCYTHE's multipliers of 1.0 leave damage,
	 * radius and cooldown unchanged.
	 */
	SCYTHE("scythe", 10.0F, 0.7F, 512, 2, 1.2F, 1.2F, 1.15F, 0.9F, 0.0D),
	SHADOW_SCYTHE("shadow_scythe", 7.0F, 1.2F, 768, 3, 1.0F, 1.0F, 1.0F, 1.3F, 1.5D),
	REAPER_SICKLE("reaper_sickle", 5.0F, 2.0F, 384, 1, 0.75F, 0.75F, 0.65F, 0.9F, 0.0D),
	RAVENWING_SCYTHE("ravenwing_scythe", 10.0F, 0.8F, 1024, 3, 1.1F, 1.15F, 1.1F, 1.0F, 1.0D);

	private final String serializedName;
	private final float totalDamage;
	private final float attacksPerSecond;
	private final int durability;
	private final int socketCount;
	private final float abilityDamageMultiplier;
	private final float abilityRadiusMultiplier;
	private final float abilityCooldownMultiplier;
	private final float abilityRangeMultiplier;
	private final double reachBonus;

	WeaponProfile(
			final String serializedName,
			final float totalDamage,
			final float attacksPerSecond,
			final int durability,
			final int socketCount,
			final float abilityDamageMultiplier,
			final float abilityRadiusMultiplier,
			final float abilityCooldownMultiplier,
			final float abilityRangeMultiplier,
			final double reachBonus
	) {
		this.serializedName = serializedName;
		this.totalDamage = totalDamage;
		this.attacksPerSecond = attacksPerSecond;
		this.durability = durability;
		this.socketCount = socketCount;
		this.abilityDamageMultiplier = abilityDamageMultiplier;
		this.abilityRadiusMultiplier = abilityRadiusMultiplier;
		this.abilityCooldownMultiplier = abilityCooldownMultiplier;
		this.abilityRangeMultiplier = abilityRangeMultiplier;
		this.reachBonus = reachBonus;
	}

	public String serializedName() {
		return this.serializedName;
	}

	public float totalDamage() {
		return this.totalDamage;
	}

	public float attacksPerSecond() {
		return this.attacksPerSecond;
	}

	public int durability() {
		return this.durability;
	}

	public int socketCount() {
		return this.socketCount;
	}

	/**
	 * Damage, radius and range scale without rounding or bounds, so a base of 8 with SCYTHE gives
	 * 9.6 damage.
	 */
	public float abilityDamage(final float base) {
		return base * this.abilityDamageMultiplier;
	}

	public float abilityRadius(final float base) {
		return base * this.abilityRadiusMultiplier;
	}

	public float abilityRange(final float base) {
		return base * this.abilityRangeMultiplier;
	}

	/**
	 * Rounds to the nearest tick and never goes below 1. With base 280, REAPER_SICKLE's 0.65 gives
	 * 182; a base of 0 gives 1, not 0.
	 */
	public int abilityCooldown(final int baseTicks) {
		return Math.max(1, Math.round(baseTicks * this.abilityCooldownMultiplier));
	}

	public double reachBonus() {
		return this.reachBonus;
	}

	/**
	 * Matching is exact and case-sensitive. Null or unknown names yield SCYTHE instead of an
	 * error, unlike ShadowType.fromName.
	 */
	public static WeaponProfile fromName(final String value) {
		return Arrays.stream(values())
				.filter(profile -> profile.serializedName.equals(value))
				.findFirst()
				.orElse(SCYTHE);
	}
}
