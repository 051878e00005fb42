// Stand-in for Minecraft's SimpleContainer: a fixed-size list of stacks with change listeners.
package net.minecraft.world;

import net.minecraft.core.NonNullList;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import java.util.ArrayList;
import java.util.List;

public class SimpleContainer implements Container {
    private final int size;
    public final NonNullList<ItemStack> f_19147_;
    private final List<Runnable> listeners = new ArrayList<>();

    public SimpleContainer(int size) {
        this.size = size;
        this.f_19147_ = NonNullList.m_122780_(size, ItemStack.f_41583_);
    }

    public SimpleContainer(ItemStack... stacks) {
        this(stacks.length);
        for (int i = 0; i < stacks.length; i++) f_19147_.set(i, stacks[i]);
    }

    /**
     * Listeners here are plain Runnables run with no argument; Minecraft's are ContainerListeners,
     * each passed the container on every change.
     */
    public void addListener(Runnable listener) { listeners.add(listener); }

    @Override public int m_6643_() { return size; }

    @Override public boolean m_7983_() {
        for (ItemStack stack : f_19147_) if (!stack.m_41619_()) return false;
        return true;
    }

    @Override public ItemStack m_8020_(int slot) {
        return slot >= 0 && slot < f_19147_.size() ? f_19147_.get(slot) : ItemStack.f_41583_;
    }

    @Override public ItemStack m_7407_(int slot, int count) {
        ItemStack current = m_8020_(slot);
        if (current.m_41619_() || count <= 0) return ItemStack.f_41583_;
        ItemStack taken = current.m_41620_(count);
        m_6596_();
        return taken;
    }

    @Override public ItemStack m_8016_(int slot) {
        ItemStack current = m_8020_(slot);
        if (current.m_41619_()) return ItemStack.f_41583_;
        f_19147_.set(slot, ItemStack.f_41583_);
        return current;
    }

    @Override public void m_6836_(int slot, ItemStack stack) {
        f_19147_.set(slot, stack);
        if (!stack.m_41619_() && stack.m_41613_() > m_6893_()) stack.m_41764_(m_6893_());
        m_6596_();
    }

    @Override public void m_6596_() {
        for (Runnable listener : listeners) listener.run();
    }

    @Override public boolean m_6542_(Player player) { return true; }

    @Override public void m_6211_() {
        for (int i = 0; i < size; i++) f_19147_.set(i, ItemStack.f_41583_);
        m_6596_();
    }
}
