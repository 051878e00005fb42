// Stand-in for Forge's GameData: finds registries by key and posts the registration events in order.
package net.minecraftforge.registries;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;

import java.util.ArrayList;
import java.util.List;

public final class GameData {
    private GameData() {
    }

    /** The built-in registry under this key; one is made (and added to the root registry) if none exists yet. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static synchronized <T> Registry<T> registry(ResourceKey<? extends Registry<T>> key) {
        Registry<?> found = BuiltInRegistries.REGISTRY.m_7745_(key.m_135782_());
        if (found == null) {
            MappedRegistry<T> created = new MappedRegistry<>(key);
            BuiltInRegistries.REGISTRY.register((ResourceKey) ResourceKey.m_135785_((ResourceKey) BuiltInRegistries.REGISTRY.m_123023_(), key.m_135782_()), created);
            found = created;
        }
        return (Registry<T>) found;
    }

    /** Posts a RegisterEvent per registry on the mod bus: blocks, then items, then the rest in root-registry order. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void postRegisterEvents(IEventBus modBus) {
        List<ResourceKey<? extends Registry<?>>> order = new ArrayList<>();
        order.add(Registries.BLOCK);
        order.add(Registries.ITEM);
        for (ResourceLocation id : BuiltInRegistries.REGISTRY.m_6566_()) {
            ResourceKey<? extends Registry<?>> key = ResourceKey.m_135788_(id);
            if (!order.contains(key)) order.add(key);
        }
        for (ResourceKey<? extends Registry<?>> key : order) {
            modBus.post(new RegisterEvent(key, registry((ResourceKey) key)));
        }
    }
}
