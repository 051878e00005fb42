// Stand-in for Minecraft's LootPool: rolls, conditions and weighted entries; each roll picks one entry.
package net.minecraft.world.level.storage.loot;

import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.entries.LootPoolEntryContainer;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraft.world.level.storage.loot.providers.number.ConstantValue;
import net.minecraft.world.level.storage.loot.providers.number.NumberProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class LootPool {
    private final NumberProvider rolls;
    private final List<LootItemCondition> conditions;
    private final List<LootPoolEntryContainer> entries;

    public LootPool(NumberProvider rolls, List<LootItemCondition> conditions, List<LootPoolEntryContainer> entries) {
        this.rolls = rolls;
        this.conditions = List.copyOf(conditions);
        this.entries = List.copyOf(entries);
    }

    /** lootPool */
    public static Builder m_79043_() {
        return new Builder();
    }

    public NumberProvider rolls() { return rolls; }
    public List<LootItemCondition> conditions() { return conditions; }
    public List<LootPoolEntryContainer> entries() { return entries; }

    /** addRandomItems: nothing when a condition fails; otherwise one weighted entry per roll. */
    public void m_79053_(Consumer<ItemStack> output, RandomSource random) {
        for (LootItemCondition condition : conditions) {
            if (!condition.test(random)) return;
        }
        int total = entries.stream().mapToInt(LootPoolEntryContainer::weight).sum();
        if (total <= 0) return;
        // The roll count gets no luck bonus here, and weights get no quality adjustment;
        // Minecraft's pool adds bonus rolls scaled by luck and weighs entries by luck.
        for (int roll = rolls.getInt(random); roll > 0; roll--) {
            int pick = random.m_188503_(total);
            for (LootPoolEntryContainer entry : entries) {
                pick -= entry.weight();
                if (pick < 0) {
                    // Pool-level loot functions are never applied to the stacks, unlike in
                    // Minecraft's pool.
                    entry.createItemStack(output);
                    break;
                }
            }
        }
    }

    public static class Builder {
        private NumberProvider rolls = ConstantValue.m_165692_(1.0F);
        private final List<LootItemCondition> conditions = new ArrayList<>();
        private final List<LootPoolEntryContainer> entries = new ArrayList<>();

        /** setRolls */
        public Builder m_165133_(NumberProvider rolls) {
            this.rolls = rolls;
            return this;
        }

        /** when */
        public Builder m_79080_(LootItemCondition.Builder condition) {
            conditions.add(condition.m_6409_());
            return this;
        }

        /** add */
        public Builder m_79076_(LootPoolEntryContainer.Builder<?> entry) {
            entries.add(entry.m_7512_());
            return this;
        }

        /** build */
        public LootPool m_79082_() {
            return new LootPool(rolls, conditions, entries);
        }
    }
}
