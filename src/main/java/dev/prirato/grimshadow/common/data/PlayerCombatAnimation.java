/*
 * Names the player combat animations and ties them to weapon profiles and replay cooldowns.
 * isAttackFor maps each WeaponProfile to its attack animations; the crescent fang and shadow
 * ability animations belong to no profile.
 */
package dev.prirato.grimshadow.common.data;

public enum PlayerCombatAnimation {
	SCYTHE_ATTACK("scythe_attack"),
	SHADOW_SCYTHE_ATTACK("shadow_scythe_attack"),
	REAPER_SICKLE_ATTACK_1("reaper_sickle_attack_1"),
	REAPER_SICKLE_ATTACK_2("reaper_sickle_attack_2"),
	SHADOW_ABILITY("shadow_ability"),
	CRESCENT_FANG_ATTACK_1("crescent_fang_attack_1"),
	CRESCENT_FANG_ATTACK_2("crescent_fang_attack_2"),
	RAVENWING_SCYTHE_ATTACK("ravenwing_scythe_attack");

	private final String serializedName;

	PlayerCombatAnimation(final String serializedName) {
		this.serializedName = serializedName;
	}

	public String serializedName() {
		return this.serializedName;
	}

	public boolean isAttackFor(final WeaponProfile profile) {
		// The switch covers every WeaponProfile constant with no default, so adding a profile
		// stops this compiling until a case is added.
		return switch (profile) {
			case SCYTHE -> this == SCYTHE_ATTACK;
			case SHADOW_SCYTHE -> this == SHADOW_SCYTHE_ATTACK;
			case REAPER_SICKLE -> this == REAPER_SICKLE_ATTACK_1 || this == REAPER_SICKLE_ATTACK_2;
			case RAVENWING_SCYTHE -> this == RAVENWING_SCYTHE_ATTACK;
		};
	}

	public boolean isCrescentFangAttack() {
		return this == CRESCENT_FANG_ATTACK_1 || this == CRESCENT_FANG_ATTACK_2;
	}

	public int replayCooldownTicks() {
		// The same exhaustiveness rule holds here over this enum's own constants; values are in
		// ticks.
		return switch (this) {
			case SCYTHE_ATTACK -> 10;
			case SHADOW_SCYTHE_ATTACK -> 14;
			case REAPER_SICKLE_ATTACK_1 -> 7;
			case REAPER_SICKLE_ATTACK_2 -> 8;
			case CRESCENT_FANG_ATTACK_1, CRESCENT_FANG_ATTACK_2 -> 11;
			case RAVENWING_SCYTHE_ATTACK -> 16;
			case SHADOW_ABILITY -> 0;
		};
	}
}
