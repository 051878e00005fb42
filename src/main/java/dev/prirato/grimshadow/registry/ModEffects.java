/*
 * Registers the mod's three status effects under the "grimshadow" namespace through a
 * DeferredRegister, each created from its effect class's no-argument constructor. The constructors
 * run only when the registry event fires after register has hooked the register to the mod event
 * bus; calling get on an entry before that fails.
 */
package dev.prirato.grimshadow.registry;

import dev.prirato.grimshadow.common.effect.GloamShroudEffect;
import dev.prirato.grimshadow.common.effect.HolinessEffect;
import dev.prirato.grimshadow.common.effect.ParalysisEffect;

import net.minecraft.world.effect.MobEffect;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModEffects {
	private static final DeferredRegister<MobEffect> EFFECTS = DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, "grimshadow");

	/**
	 * Typed as plain MobEffect, so callers see no methods specific to ParalysisEffect without
	 * casting.
	 */
	public static final RegistryObject<MobEffect> PARALYSIS = EFFECTS.register("paralysis", ParalysisEffect::new);
	public static final RegistryObject<MobEffect> HOLINESS = EFFECTS.register("holiness", HolinessEffect::new);
	public static final RegistryObject<MobEffect> GLOAM_SHROUD = EFFECTS.register("gloam_shroud", GloamShroudEffect::new);

	private ModEffects() {
	}

	public static void register(IEventBus modEventBus) {
		EFFECTS.register(modEventBus);
	}
}
