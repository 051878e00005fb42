/*
 * Immutable record of five float weights describing combat habits, with a default set and a round
 * trip to a CompoundTag under fixed keys. load passes every stored float through Mth.m_14036_ with
 * fixed bounds before building the record.
 */
package dev.prirato.grimshadow.common.data;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.Mth;

public record HabitProfile(
		float rangedPreference,
		float aggression,
		float shieldUse,
		float healThreshold,
		float criticalUse
) {
	public static HabitProfile defaults() {
		return new HabitProfile(0.2F, 0.6F, 0.1F, 0.35F, 0.15F);
	}

	public CompoundTag save() {
		final CompoundTag tag = new CompoundTag();
		tag.m_128350_("RangedPreference", this.rangedPreference);
		tag.m_128350_("Aggression", this.aggression);
		tag.m_128350_("ShieldUse", this.shieldUse);
		tag.m_128350_("HealThreshold", this.healThreshold);
		tag.m_128350_("CriticalUse", this.criticalUse);
		return tag;
	}

	/**
	 * The bounds are 0 to 1 for every key except HealThreshold, which uses 0.15 to 0.75.
	 */
	public static HabitProfile load(final CompoundTag tag) {
		return new HabitProfile(
				Mth.m_14036_(tag.m_128457_("RangedPreference"), 0.0F, 1.0F),
				Mth.m_14036_(tag.m_128457_("Aggression"), 0.0F, 1.0F),
				Mth.m_14036_(tag.m_128457_("ShieldUse"), 0.0F, 1.0F),
				Mth.m_14036_(tag.m_128457_("HealThreshold"), 0.15F, 0.75F),
				Mth.m_14036_(tag.m_128457_("CriticalUse"), 0.0F, 1.0F)
		);
	}
}
