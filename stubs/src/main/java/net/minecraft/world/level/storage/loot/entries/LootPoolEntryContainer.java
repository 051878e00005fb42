// Stand-in for Minecraft's LootPoolEntryContainer: one weighted entry of a loot pool that yields stacks.
package net.minecraft.world.level.storage.loot.entries;

import net.minecraft.world.item.ItemStack;

import java.util.function.Consumer;

public abstract class LootPoolEntryContainer {
    public abstract int weight();

    public abstract void createItemStack(Consumer<ItemStack> output);

    public abstract static class Builder<T extends Builder<T>> {
        /** build */
        public abstract LootPoolEntryContainer m_7512_();
    }
}
