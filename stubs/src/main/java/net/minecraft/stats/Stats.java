// Stand-in for Minecraft's Stats: the stat types and custom stat ids the mod awards.
package net.minecraft.stats;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public final class Stats {
    /** ITEM_USED */
    public static final StatType<Item> f_12982_ = new StatType<>("minecraft:used");
    /** CUSTOM */
    public static final StatType<ResourceLocation> f_12988_ = new StatType<>("minecraft:custom");
    /** TALKED_TO_VILLAGER */
    public static final ResourceLocation f_12940_ = new ResourceLocation("minecraft", "talked_to_villager");

    private Stats() {
    }
}
