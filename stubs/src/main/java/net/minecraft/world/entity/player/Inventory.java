// Stand-in for Minecraft's player Inventory: 36 main slots, 4 armor, 1 offhand, selected hotbar slot; add, save/load, tick.
package net.minecraft.world.entity.player;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.tags.TagKey;
import net.minecraft.world.Container;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.core.NonNullList;

public class Inventory implements Container {
    public static final int INVENTORY_SIZE = 36;
    public final NonNullList<ItemStack> f_35974_ = NonNullList.m_122780_(INVENTORY_SIZE, ItemStack.f_41583_);
    public final NonNullList<ItemStack> f_35975_ = NonNullList.m_122780_(4, ItemStack.f_41583_);
    public final NonNullList<ItemStack> f_35976_ = NonNullList.m_122780_(1, ItemStack.f_41583_);
    private final List<NonNullList<ItemStack>> compartments = List.of(f_35974_, f_35975_, f_35976_);
    public int f_35977_;
    public final Player f_35978_;
    private int timesChanged;

    public Inventory(Player player) {
        this.f_35978_ = player;
    }

    public ItemStack m_36056_() {
        return f_35977_ >= 0 && f_35977_ < 9 ? f_35974_.get(f_35977_) : ItemStack.f_41583_;
    }

    public int m_36050_() {
        for (int i = 0; i < f_35974_.size(); i++) if (f_35974_.get(i).m_41619_()) return i;
        return -1;
    }

    /**
     * Scans the 36 main slots only; vanilla first tries the selected hotbar slot and then the
     * offhand before scanning.
     */
    public int m_36062_(ItemStack stack) {
        for (int i = 0; i < f_35974_.size(); i++) {
            ItemStack existing = f_35974_.get(i);
            if (!existing.m_41619_() && ItemStack.m_150942_(existing, stack) && existing.m_41753_()
                    && existing.m_41613_() < Math.min(existing.m_41741_(), m_6893_())) return i;
        }
        return -1;
    }

    public boolean m_36054_(ItemStack stack) {
        if (stack.m_41619_()) return false;
        int before = stack.m_41613_();
        while (!stack.m_41619_()) {
            int slot = m_36062_(stack);
            if (slot >= 0) {
                ItemStack existing = f_35974_.get(slot);
                int moved = Math.min(stack.m_41613_(), Math.min(existing.m_41741_(), m_6893_()) - existing.m_41613_());
                existing.m_41769_(moved);
                stack.m_41774_(moved);
                continue;
            }
            slot = m_36050_();
            if (slot < 0) break;
            int moved = Math.min(stack.m_41613_(), Math.min(stack.m_41741_(), m_6893_()));
            f_35974_.set(slot, stack.m_255036_(moved));
            stack.m_41774_(moved);
        }
        // In instabuild mode the stack is emptied and true returned only when nothing fitted;
        // vanilla empties it and returns true in that mode whatever fitted, e.g. 10 arrows with 4
        // placed leave 6 here (true from 6 < 10) but 0 in vanilla.
        if (stack.m_41613_() == before && f_35978_.m_150110_().f_35937_) {
            stack.m_41764_(0);
            return true;
        }
        m_6596_();
        return stack.m_41613_() < before;
    }

    public boolean m_204075_(TagKey<Item> tag) {
        for (NonNullList<ItemStack> compartment : compartments) {
            for (ItemStack stack : compartment) if (!stack.m_41619_() && stack.m_204117_(tag)) return true;
        }
        return false;
    }

    public boolean m_36063_(ItemStack stack) {
        for (NonNullList<ItemStack> compartment : compartments) {
            for (ItemStack existing : compartment) if (!existing.m_41619_() && ItemStack.m_150942_(existing, stack)) return true;
        }
        return false;
    }

    public void m_36068_() {
        for (NonNullList<ItemStack> compartment : compartments) {
            for (int i = 0; i < compartment.size(); i++) {
                ItemStack stack = compartment.get(i);
                if (!stack.m_41619_()) stack.m_41666_(f_35978_.m_9236_(), f_35978_, i, f_35977_ == i);
            }
        }
    }

    public ListTag m_36026_(ListTag list) {
        for (int i = 0; i < f_35974_.size(); i++) save(list, i, f_35974_.get(i));
        for (int i = 0; i < f_35975_.size(); i++) save(list, 100 + i, f_35975_.get(i));
        for (int i = 0; i < f_35976_.size(); i++) save(list, 150 + i, f_35976_.get(i));
        return list;
    }

    private static void save(ListTag list, int slot, ItemStack stack) {
        if (stack.m_41619_()) return;
        CompoundTag tag = new CompoundTag();
        tag.m_128344_("Slot", (byte) slot);
        stack.m_41739_(tag);
        list.add(tag);
    }

    public void m_36035_(ListTag list) {
        m_6211_();
        for (int i = 0; i < list.size(); i++) {
            CompoundTag tag = list.m_128728_(i);
            int slot = tag.m_128445_("Slot") & 255;
            ItemStack stack = ItemStack.m_41712_(tag);
            if (stack.m_41619_()) continue;
            if (slot < f_35974_.size()) f_35974_.set(slot, stack);
            else if (slot >= 100 && slot < 100 + f_35975_.size()) f_35975_.set(slot - 100, stack);
            else if (slot >= 150 && slot < 150 + f_35976_.size()) f_35976_.set(slot - 150, stack);
        }
    }

    private NonNullList<ItemStack> compartmentOf(int[] slot) {
        for (NonNullList<ItemStack> compartment : compartments) {
            if (slot[0] < compartment.size()) return compartment;
            slot[0] -= compartment.size();
        }
        return null;
    }

    public Component m_7755_() { return Component.m_237115_("container.inventory"); }
    public Component m_5446_() { return m_7755_(); }

    @Override
    public int m_6643_() { return f_35974_.size() + f_35975_.size() + f_35976_.size(); }

    @Override
    public boolean m_7983_() {
        for (NonNullList<ItemStack> compartment : compartments) {
            for (ItemStack stack : compartment) if (!stack.m_41619_()) return false;
        }
        return true;
    }

    @Override
    public ItemStack m_8020_(int index) {
        int[] slot = {index};
        NonNullList<ItemStack> compartment = index < 0 ? null : compartmentOf(slot);
        return compartment == null ? ItemStack.f_41583_ : compartment.get(slot[0]);
    }

    @Override
    public ItemStack m_7407_(int index, int count) {
        int[] slot = {index};
        NonNullList<ItemStack> compartment = index < 0 ? null : compartmentOf(slot);
        if (compartment == null || compartment.get(slot[0]).m_41619_() || count <= 0) return ItemStack.f_41583_;
        ItemStack taken = compartment.get(slot[0]).m_41620_(count);
        if (compartment.get(slot[0]).m_41619_()) compartment.set(slot[0], ItemStack.f_41583_);
        m_6596_();
        return taken;
    }

    @Override
    public ItemStack m_8016_(int index) {
        int[] slot = {index};
        NonNullList<ItemStack> compartment = index < 0 ? null : compartmentOf(slot);
        if (compartment == null) return ItemStack.f_41583_;
        ItemStack stack = compartment.get(slot[0]);
        compartment.set(slot[0], ItemStack.f_41583_);
        return stack;
    }

    @Override
    public void m_6836_(int index, ItemStack stack) {
        int[] slot = {index};
        NonNullList<ItemStack> compartment = index < 0 ? null : compartmentOf(slot);
        if (compartment != null) compartment.set(slot[0], stack);
    }

    @Override
    public void m_6596_() { timesChanged++; }

    @Override
    public boolean m_6542_(Player player) {
        return !f_35978_.m_213877_() && player.m_20280_(f_35978_) <= 64.0D;
    }

    @Override
    public void m_6211_() {
        for (NonNullList<ItemStack> compartment : compartments) {
            for (int i = 0; i < compartment.size(); i++) compartment.set(i, ItemStack.f_41583_);
        }
    }
}
