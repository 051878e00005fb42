// Stand-in for Forge's CapabilityProvider: base of entities, stacks, block entities and levels; holds attached providers.
package net.minecraftforge.common.capabilities;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.INBTSerializable;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class CapabilityProvider<B> implements ICapabilityProvider {
    private static final String PARENT = "Parent";

    private final Class<B> baseClass;
    private final Map<String, ICapabilityProvider> providers = new LinkedHashMap<>();
    private boolean valid = true;

    protected CapabilityProvider(Class<B> baseClass) {
        this.baseClass = baseClass;
    }

    /** Posts AttachCapabilitiesEvent for this object on the Forge bus and keeps what the listeners attach. */
    protected final void gatherCapabilities() {
        gatherCapabilities(null);
    }

    /** As gatherCapabilities(), with parent (e.g. Item.initCapabilities' provider) asked first. */
    @SuppressWarnings("unchecked")
    protected final void gatherCapabilities(@Nullable ICapabilityProvider parent) {
        providers.clear();
        if (parent != null) providers.put(PARENT, parent);
        AttachCapabilitiesEvent<B> event = new AttachCapabilitiesEvent<>(baseClass, (B) this);
        MinecraftForge.EVENT_BUS.post(event);
        event.getCapabilities().forEach((id, provider) -> providers.put(id.toString(), provider));
    }

    @Override
    public @NotNull <T> LazyOptional<T> getCapability(@NotNull Capability<T> cap, @Nullable Direction side) {
        if (!valid) return LazyOptional.empty();
        for (ICapabilityProvider provider : providers.values()) {
            LazyOptional<T> result = provider.getCapability(cap, side);
            if (result.isPresent()) return result;
        }
        return LazyOptional.empty();
    }

    /** Each serializable provider's data under its id; null when there is none. */
    @SuppressWarnings("unchecked")
    protected final @Nullable CompoundTag serializeCaps() {
        CompoundTag tag = new CompoundTag();
        boolean any = false;
        for (Map.Entry<String, ICapabilityProvider> e : providers.entrySet()) {
            if (e.getValue() instanceof INBTSerializable<?> s) {
                tag.m_128365_(e.getKey(), ((INBTSerializable<Tag>) s).serializeNBT());
                any = true;
            }
        }
        return any ? tag : null;
    }

    @SuppressWarnings("unchecked")
    protected final void deserializeCaps(CompoundTag tag) {
        for (Map.Entry<String, ICapabilityProvider> e : providers.entrySet()) {
            if (e.getValue() instanceof INBTSerializable<?> s && tag.m_128441_(e.getKey())) {
                ((INBTSerializable<Tag>) s).deserializeNBT(tag.m_128423_(e.getKey()));
            }
        }
    }

    public boolean areCapsValid() {
        return valid;
    }

    public void invalidateCaps() {
        // Only flips the flag; Forge also runs the invalidation listeners added through
        // AttachCapabilitiesEvent.
        valid = false;
    }

    public void reviveCaps() {
        valid = true;
    }

    /** Host hook: the attached providers by id (the parent under "Parent"). */
    public Map<String, ICapabilityProvider> attachedProviders() {
        return java.util.Collections.unmodifiableMap(providers);
    }
}
