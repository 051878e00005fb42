// Stand-in for Minecraft's ItemCooldowns: per-item cooldowns counted in ticks.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

public class ItemCooldowns {
    private final Map<Item, long[]> cooldowns = new HashMap<>();
    private long tickCount;

    /** isOnCooldown */
    public boolean m_41519_(Item item) {
        return m_41521_(item, 0.0F) > 0.0F;
    }

    /** getCooldownPercent: fraction of the cooldown still to run */
    public float m_41521_(Item item, float partialTick) {
        long[] entry = cooldowns.get(item);
        if (entry == null) return 0.0F;
        float total = entry[1] - entry[0];
        float left = entry[1] - (tickCount + partialTick);
        return total <= 0 ? 0.0F : Math.max(0.0F, Math.min(1.0F, left / total));
    }

    /** tick */
    public void m_41518_() {
        tickCount++;
        cooldowns.values().removeIf(entry -> entry[1] <= tickCount);
    }

    /** addCooldown */
    public void m_41524_(Item item, int ticks) {
        cooldowns.put(item, new long[]{tickCount, tickCount + ticks});
    }

}
