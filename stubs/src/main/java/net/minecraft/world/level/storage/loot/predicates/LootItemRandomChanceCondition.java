// Stand-in for Minecraft's LootItemRandomChanceCondition: passes with a fixed probability.
package net.minecraft.world.level.storage.loot.predicates;

import net.minecraft.util.RandomSource;

/**
 * Tests a bare RandomSource, while the real condition takes its random from a LootContext.
 */
public class LootItemRandomChanceCondition implements LootItemCondition {
    private final float probability;

    public LootItemRandomChanceCondition(float probability) {
        this.probability = probability;
    }

    /** randomChance */
    public static LootItemCondition.Builder m_81927_(float probability) {
        return () -> new LootItemRandomChanceCondition(probability);
    }

    public float probability() { return probability; }

    @Override
    public boolean test(RandomSource random) {
        return random.m_188501_() < probability;
    }
}
