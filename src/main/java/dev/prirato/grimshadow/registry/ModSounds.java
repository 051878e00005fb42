/*
 * Registers the mod's sound events with Forge through a deferred register that holds one music
 * disc sound entry.
 */
package dev.prirato.grimshadow.registry;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModSounds {
    private ModSounds() {
    }

    public static final DeferredRegister<SoundEvent> SOUNDS =
            DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "grimshadow");

    public static final RegistryObject<SoundEvent> ENEMY_IN_SHADOW =
            SOUNDS.register("music_disc.enemy_in_shadow", () ->
                    SoundEvent.m_262824_(new ResourceLocation("grimshadow", "music_disc.enemy_in_shadow")));

    /**
     * Hand this the mod event bus during setup. Until Forge fires the registry event, the register
     * holds only suppliers, and ENEMY_IN_SHADOW has no value to get.
     */
    public static void register(IEventBus bus) {
        SOUNDS.register(bus);
    }
}
