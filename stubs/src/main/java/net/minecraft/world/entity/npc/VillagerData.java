// Stand-in for Minecraft's VillagerData: the villager level thresholds (levels 1 to 5 and the trade XP needed for each).
package net.minecraft.world.entity.npc;

public final class VillagerData {
    public static final int MIN_VILLAGER_LEVEL = 1;
    public static final int MAX_VILLAGER_LEVEL = 5;
    private static final int[] NEXT_LEVEL_XP_THRESHOLDS = {0, 10, 70, 150, 250};

    private VillagerData() {}

    /** canLevelUp */
    public static boolean m_35582_(int level) {
        return level >= MIN_VILLAGER_LEVEL && level < MAX_VILLAGER_LEVEL;
    }

    /** getMaxXpPerLevel */
    public static int m_35577_(int level) {
        return m_35582_(level) ? NEXT_LEVEL_XP_THRESHOLDS[level] : 0;
    }
}
