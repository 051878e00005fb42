/*
 * Declares a damage type key named shadow in the grimshadow namespace, and a factory that turns it
 * into a DamageSource for a given server level.
 */
package dev.prirato.grimshadow.common.damage;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;

public final class ModDamageTypes {
	public static final ResourceKey<DamageType> SHADOW =
			ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("grimshadow", "shadow"));

	private ModDamageTypes() {
	}

	/**
	 * Resolves the key through the level on every call, so the damage type must be present in that
	 * level's registry data. The entities are passed on unchanged as the direct and causing
	 * sources.
	 */
	public static DamageSource shadow(ServerLevel level, Entity directEntity, Entity causingEntity) {
		Holder<DamageType> holder = level.m_9598_().m_175515_(Registries.f_268580_).m_246971_(SHADOW);
		return new DamageSource(holder, directEntity, causingEntity);
	}
}
