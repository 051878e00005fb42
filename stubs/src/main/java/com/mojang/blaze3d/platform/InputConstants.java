// Stand-in for blaze3d's InputConstants: input types (keyboard/scancode/mouse) and interned keys with names.
package com.mojang.blaze3d.platform;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.network.chat.Component;

public class InputConstants {
    public enum Type {
        KEYSYM("key.keyboard"),
        SCANCODE("scancode"),
        MOUSE("key.mouse");

        private final String prefix;
        private final Map<Integer, Key> keys = new HashMap<>();

        Type(String prefix) {
            this.prefix = prefix;
        }

        /** getOrCreate */
        public Key m_84895_(int code) {
            return keys.computeIfAbsent(code, c -> new Key(this, c));
        }
    }

    public static final class Key {
        private final Type type;
        private final int value;
        private final String name;

        private Key(Type type, int value) {
            this.type = type;
            this.value = value;
            // Only letters and digits are named by character here, so a keysym such as space (32)
            // becomes key.keyboard.32, whereas Minecraft names it key.keyboard.space.
            this.name = type.prefix + "." + (printable(type, value) ? String.valueOf((char) Character.toLowerCase(value))
                    : type == Type.MOUSE ? String.valueOf(value + 1) : String.valueOf(value));
        }

        private static boolean printable(Type type, int value) {
            return type == Type.KEYSYM && ((value >= 'A' && value <= 'Z') || (value >= '0' && value <= '9'));
        }

        /** getDisplayName */
        public Component m_84875_() {
            return printable(type, value) ? Component.m_237113_(String.valueOf((char) value)) : Component.m_237115_(name);
        }

        @Override
        public String toString() {
            return name;
        }
    }
}
