/*
 * Registers two simple particle types, shadow cleave and enchanted scythe aura, in the grimshadow
 * namespace. Once register(bus) attaches the deferred register to the mod event bus, the
 * RegistryObjects resolve. Neither type carries extra data, so spawning one needs only the type.
 */
package dev.prirato.grimshadow.registry;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModParticles {
    private static final DeferredRegister<ParticleType<?>> PARTICLES = DeferredRegister.create(ForgeRegistries.PARTICLE_TYPES, "grimshadow");

    public static final RegistryObject<SimpleParticleType> SHADOW_CLEAVE = PARTICLES.register("shadow_cleave",
            () -> new SimpleParticleType(false));
    public static final RegistryObject<SimpleParticleType> ENCHANTED_SCYTHE_AURA = PARTICLES.register("enchanted_scythe_aura",
            () -> new SimpleParticleType(false));

    private ModParticles() {
    }

    public static void register(IEventBus bus) {
        PARTICLES.register(bus);
    }
}
