// Stand-in for Forge's CapabilityManager: one Capability instance per type name.
package net.minecraftforge.common.capabilities;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class CapabilityManager {
    private static final Map<String, Capability<?>> CAPABILITIES = new ConcurrentHashMap<>();

    private CapabilityManager() {
    }

    @SuppressWarnings("unchecked")
    public static <T> Capability<T> get(CapabilityToken<T> type) {
        return (Capability<T>) get(type.getType(), false);
    }

    static Capability<?> get(String name, boolean registering) {
        Capability<?> cap = CAPABILITIES.computeIfAbsent(name, Capability::new);
        if (registering) cap.markRegistered();
        return cap;
    }
}
