// Stand-in for Minecraft's StatsCounter: per-player stat values.
package net.minecraft.stats;

import net.minecraft.world.entity.player.Player;

import java.util.HashMap;
import java.util.Map;

public class StatsCounter {
    private final Map<Stat<?>, Integer> values = new HashMap<>();

    /** increment */
    public void m_13023_(Player player, Stat<?> stat, int amount) {
        // Unlike the game, no cap at Integer.MAX_VALUE; totals may overflow.
        m_6085_(player, stat, m_13015_(stat) + amount);
    }

    /** setValue */
    public void m_6085_(Player player, Stat<?> stat, int value) {
        values.put(stat, value);
    }

    /** getValue */
    public int m_13015_(Stat<?> stat) {
        return values.getOrDefault(stat, 0);
    }
}
