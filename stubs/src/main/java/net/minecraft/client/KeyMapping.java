// Stand-in for Minecraft's KeyMapping: a named key binding with a bound key, down state and queued click count.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.network.chat.Component;

public class KeyMapping implements Comparable<KeyMapping> {
    private static final Map<String, KeyMapping> ALL = new LinkedHashMap<>();

    private final String name;
    private final String category;
    private final InputConstants.Key defaultKey;
    private InputConstants.Key key;
    private int clickCount;

    public KeyMapping(String name, InputConstants.Type type, int keyCode, String category) {
        this.name = name;
        this.category = category;
        this.defaultKey = type.m_84895_(keyCode);
        this.key = defaultKey;
        ALL.put(name, this);
    }

    /** click: a press of the key queues one click on every mapping bound to it */
    public static void m_90835_(InputConstants.Key key) {
        for (KeyMapping mapping : bound(key)) mapping.clickCount++;
    }

    private static List<KeyMapping> bound(InputConstants.Key key) {
        List<KeyMapping> result = new ArrayList<>();
        for (KeyMapping mapping : ALL.values()) if (mapping.key == key) result.add(mapping);
        return result;
    }

    /** consumeClick */
    public boolean m_90859_() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    public InputConstants.Key getKey() {
        return key;
    }

    /** getTranslatedKeyMessage */
    public Component m_90863_() {
        return key.m_84875_();
    }

    @Override
    public int compareTo(KeyMapping other) {
        return category.equals(other.category) ? name.compareTo(other.name) : category.compareTo(other.category);
    }
}
