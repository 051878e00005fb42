// Stand-in for Minecraft's GameRules: named rule values per level, read and set through keys.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

import net.minecraft.server.MinecraftServer;

public class GameRules {
    /** RULE_DO_TRADER_SPAWNING */
    public static final Key<BooleanValue> f_46125_ = new Key<>("doTraderSpawning", true);
    /** RULE_DOMOBSPAWNING */
    public static final Key<BooleanValue> f_46134_ = new Key<>("doMobSpawning", true);

    private final Map<Key<?>, BooleanValue> values = new HashMap<>();

    /** getRule */
    public BooleanValue m_46170_(Key<BooleanValue> key) {
        return values.computeIfAbsent(key, k -> new BooleanValue(key.defaultValue));
    }

    /** getBoolean */
    public boolean m_46207_(Key<BooleanValue> key) {
        return m_46170_(key).m_46223_();
    }

    public static final class Key<T> {
        private final String id;
        private final boolean defaultValue;

        private Key(String id, boolean defaultValue) {
            this.id = id;
            this.defaultValue = defaultValue;
        }

        @Override
        public String toString() {
            return id;
        }
    }

    /**
     * Unlike Minecraft's BooleanValue, which can be changed through set(boolean, MinecraftServer),
     * this stub has no setter, so every rule keeps its key's default.
     */
    public static class BooleanValue {
        private boolean value;

        BooleanValue(boolean value) {
            this.value = value;
        }

        /** get */
        public boolean m_46223_() {
            return value;
        }

    }
}
