// Stand-in for Minecraft's LootItemCondition: a test that gates a loot pool or entry.
package net.minecraft.world.level.storage.loot.predicates;

import net.minecraft.util.RandomSource;

public interface LootItemCondition {
    boolean test(RandomSource random);

    interface Builder {
        LootItemCondition m_6409_();
    }
}
