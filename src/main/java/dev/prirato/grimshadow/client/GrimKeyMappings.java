/*
 * Defines the three ability key mappings, bound by default to Z, X and C, all in one shared
 * category, each with the translation key "key.grimshadow." followed by its id.
 */
package dev.prirato.grimshadow.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;

import org.lwjgl.glfw.GLFW;

public final class GrimKeyMappings {
    public static final String CATEGORY = "key.categories.grimshadow";
    public static final KeyMapping[] ABILITIES = {
        ability("ability_1", GLFW.GLFW_KEY_Z),
        ability("ability_2", GLFW.GLFW_KEY_X),
        ability("ability_3", GLFW.GLFW_KEY_C)
    };

    private GrimKeyMappings() {
    }

    private static KeyMapping ability(String id, int key) {
        return new KeyMapping("key.grimshadow." + id, InputConstants.Type.KEYSYM, key, CATEGORY);
    }
}
