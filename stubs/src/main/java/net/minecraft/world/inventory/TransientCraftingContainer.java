// Stand-in for Minecraft's TransientCraftingContainer: a width x height crafting grid that tells its menu of changes.
package net.minecraft.world.inventory;

import net.minecraft.core.NonNullList;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import org.jetbrains.annotations.Nullable;

import java.util.List;

public class TransientCraftingContainer implements CraftingContainer {
    private final NonNullList<ItemStack> items;
    private final int width;
    private final int height;
    @Nullable private final AbstractContainerMenu menu;

    public TransientCraftingContainer(@Nullable AbstractContainerMenu menu, int width, int height) {
        this.items = NonNullList.m_122780_(width * height, ItemStack.f_41583_);
        this.menu = menu;
        this.width = width;
        this.height = height;
    }

    @Override public int m_6643_() { return items.size(); }

    @Override public boolean m_7983_() {
        for (ItemStack stack : items) if (!stack.m_41619_()) return false;
        return true;
    }

    @Override public ItemStack m_8020_(int slot) {
        return slot >= 0 && slot < items.size() ? items.get(slot) : ItemStack.f_41583_;
    }

    @Override public ItemStack m_7407_(int slot, int count) {
        ItemStack stack = m_8020_(slot);
        if (stack.m_41619_() || count <= 0) return ItemStack.f_41583_;
        ItemStack taken = stack.m_41620_(count);
        m_6596_();
        return taken;
    }

    @Override public ItemStack m_8016_(int slot) {
        ItemStack stack = m_8020_(slot);
        items.set(slot, ItemStack.f_41583_);
        return stack;
    }

    @Override public void m_6836_(int slot, ItemStack stack) {
        items.set(slot, stack);
        m_6596_();
    }

    /**
     * Here setChanged tells the menu, so a Slot.setChanged on this grid runs slotsChanged, whereas
     * Minecraft's version leaves setChanged empty and notifies the menu only from setItem and a
     * non-empty removeItem.
     */
    @Override public void m_6596_() {
        if (menu != null) menu.m_6199_(this);
    }

    @Override public boolean m_6542_(Player player) { return true; }

    @Override public void m_6211_() {
        for (int i = 0; i < items.size(); i++) items.set(i, ItemStack.f_41583_);
    }

    @Override public int m_39347_() { return width; }

    @Override public int m_39346_() { return height; }

    @Override public List<ItemStack> m_280657_() { return List.copyOf(items); }
}
