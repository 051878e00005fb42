// Stand-in for Minecraft's LootItem: a loot entry giving one stack of an item.
package net.minecraft.world.level.storage.loot.entries;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

import java.util.function.Consumer;

public class LootItem extends LootPoolEntryContainer {
    private final Item item;
    private final int weight;

    public LootItem(Item item, int weight) {
        this.item = item;
        this.weight = weight;
    }

    /** lootTableItem */
    public static Builder m_79579_(ItemLike item) {
        return new Builder(item.m_5456_());
    }

    public Item item() { return item; }

    @Override public int weight() { return weight; }

    @Override
    public void createItemStack(Consumer<ItemStack> output) {
        output.accept(new ItemStack(item));
    }

    public static class Builder extends LootPoolEntryContainer.Builder<Builder> {
        private final Item item;
        private int weight = 1;

        public Builder(Item item) {
            this.item = item;
        }

        @Override
        public LootItem m_7512_() {
            // This builder has no weight setter, so every entry built here has weight 1;
            // Minecraft's builder can change it with setWeight.
            return new LootItem(item, weight);
        }
    }
}
