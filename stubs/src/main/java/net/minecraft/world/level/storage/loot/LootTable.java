// Stand-in for Minecraft's LootTable: a list of pools (Forge's addPool lets the mod extend it).
package net.minecraft.world.level.storage.loot;

import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;

import java.util.ArrayList;
import java.util.List;

public class LootTable {
    private final List<LootPool> pools = new ArrayList<>();

    public LootTable(List<LootPool> pools) {
        this.pools.addAll(pools);
    }

    public void addPool(LootPool pool) {
        pools.add(pool);
    }

    public List<LootPool> getPools() { return pools; }

    /** Host hook: rolls every pool and returns the stacks. */
    public List<ItemStack> roll(RandomSource random) {
        List<ItemStack> stacks = new ArrayList<>();
        pools.forEach(pool -> pool.m_79053_(stacks::add, random));
        return stacks;
    }
}
