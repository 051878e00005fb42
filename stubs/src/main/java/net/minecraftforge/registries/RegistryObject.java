// Stand-in for Forge's RegistryObject: a named reference to a registry entry, looked up on get().
package net.minecraftforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

import java.util.Objects;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Supplier;

public final class RegistryObject<T> implements Supplier<T> {
    private final ResourceLocation name;
    private final ResourceKey<? extends Registry<?>> registryKey;

    private RegistryObject(ResourceLocation name, ResourceKey<? extends Registry<?>> registryKey) {
        this.name = name;
        this.registryKey = registryKey;
    }

    public static <T, U extends T> RegistryObject<U> create(ResourceLocation name, IForgeRegistry<T> registry) {
        return new RegistryObject<>(name, registry.getRegistryKey());
    }

    public static <T, U extends T> RegistryObject<U> create(ResourceLocation name, ResourceKey<? extends Registry<T>> registryKey, String modid) {
        return new RegistryObject<>(name, registryKey);
    }

    @SuppressWarnings("unchecked")
    private Registry<T> registry() {
        return GameData.registry((ResourceKey<? extends Registry<T>>) registryKey);
    }

    /** The registered value; throws while nothing is registered under this id. */
    @Override
    public T get() {
        // Looks the id up in the registry on every call, and isPresent does the same; Forge's
        // RegistryObject instead keeps a value that it updates when registries are filled, and
        // get() returns that value.
        T value = registry().m_7745_(name);
        if (value == null) throw new NullPointerException("Registry Object not present: " + name);
        return value;
    }

    public ResourceLocation getId() {
        return name;
    }

    @SuppressWarnings("unchecked")
    public ResourceKey<T> getKey() {
        return ResourceKey.m_135785_((ResourceKey<? extends Registry<T>>) registryKey, name);
    }

    public boolean isPresent() {
        return registry().m_7804_(name);
    }

    public void ifPresent(Consumer<? super T> consumer) {
        if (isPresent()) consumer.accept(get());
    }

    public Optional<T> asOptional() {
        return isPresent() ? Optional.of(get()) : Optional.empty();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RegistryObject<?> other && name.equals(other.name) && registryKey.equals(other.registryKey);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, registryKey);
    }

    @Override
    public String toString() {
        return "RegistryObject[" + registryKey.m_135782_() + " / " + name + "]";
    }
}
