// Stand-in for Forge's MissingMappingsEvent: ids from a save that no longer exist; listeners may remap or ignore them.
package net.minecraftforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.Event;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class MissingMappingsEvent extends Event {
    private final ResourceKey<? extends Registry<?>> key;
    private final IForgeRegistry<?> registry;
    private final List<Mapping<?>> mappings;

    public MissingMappingsEvent(ResourceKey<? extends Registry<?>> key, IForgeRegistry<?> registry, Collection<Mapping<?>> missed) {
        this.key = key;
        this.registry = registry;
        this.mappings = List.copyOf(missed);
    }

    public ResourceKey<? extends Registry<?>> getKey() {
        return key;
    }

    public IForgeRegistry<?> getRegistry() {
        return registry;
    }

    /** The missing ids of registryKey whose namespace is modId (empty for another registry). */
    @SuppressWarnings("unchecked")
    public <T> List<Mapping<T>> getMappings(ResourceKey<? extends Registry<T>> registryKey, String modId) {
        List<Mapping<T>> out = new ArrayList<>();
        if (!key.equals(registryKey)) return out;
        for (Mapping<?> m : mappings) {
            if (m.getKey().m_135827_().equals(modId)) out.add((Mapping<T>) m);
        }
        return out;
    }

    public List<Mapping<?>> getAllMappings(ResourceKey<? extends Registry<?>> registryKey) {
        return key.equals(registryKey) ? mappings : List.of();
    }

    public enum Action {
        DEFAULT,
        IGNORE,
        WARN,
        FAIL,
        REMAP
    }

    public static class Mapping<T> {
        private final IForgeRegistry<T> registry;
        private final ResourceLocation key;
        private final int id;
        private Action action = Action.DEFAULT;
        private @Nullable T target;

        public Mapping(IForgeRegistry<T> registry, ResourceLocation key, int id) {
            this.registry = registry;
            this.key = key;
            this.id = id;
        }

        public ResourceLocation getKey() { return key; }

        public IForgeRegistry<T> getRegistry() { return registry; }

        public int getId() { return id; }

        public Action getAction() { return action; }

        public @Nullable T getTarget() { return target; }

        public void ignore() { action = Action.IGNORE; }

        public void warn() { action = Action.WARN; }

        public void fail() { action = Action.FAIL; }

        public void remap(T target) {
            if (target == null) throw new NullPointerException("Remap target can not be null");
            this.action = Action.REMAP;
            this.target = target;
        }
    }
}
