/*
 * Registers one worldgen feature, the shrape bush, through a public deferred register; register
 * must attach it to the mod bus before its supplier runs.
 */
package dev.prirato.grimshadow.registry;

import dev.prirato.grimshadow.common.worldgen.ShrapeBushFeature;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public final class ModFeatures {
    public static final DeferredRegister<Feature<?>> FEATURES =
            DeferredRegister.create(Registries.f_256833_, "grimshadow");

    /**
     * The feature takes NoneFeatureConfiguration, so configured features built on it carry no
     * settings.
     */
    public static final RegistryObject<Feature<NoneFeatureConfiguration>> SHRAPE_BUSH = FEATURES.register(
            "shrape_bush",
            () -> new ShrapeBushFeature(NoneFeatureConfiguration.f_67815_));

    private ModFeatures() {
    }

    public static void register(IEventBus bus) {
        FEATURES.register(bus);
    }
}
