// Stand-in for Minecraft's AbstractContainerMenu: a menu's slots, carried stack, change tracking and stack moving.
package net.minecraft.world.inventory;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractContainerMenu {
    public final NonNullList<Slot> f_38839_ = NonNullList.m_122779_();
    private final NonNullList<ItemStack> lastSlots = NonNullList.m_122779_();
    @Nullable private final MenuType<?> menuType;
    public final int f_38840_;
    private ItemStack carried = ItemStack.f_41583_;
    private int broadcastCount;

    protected AbstractContainerMenu(@Nullable MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.f_38840_ = containerId;
    }

    /** getType */
    public MenuType<?> m_6772_() {
        if (menuType == null) throw new UnsupportedOperationException("Unable to construct this menu by type");
        return menuType;
    }

    /** addSlot */
    protected Slot m_38897_(Slot slot) {
        slot.f_40219_ = f_38839_.size();
        f_38839_.add(slot);
        lastSlots.add(ItemStack.f_41583_);
        return slot;
    }

    /** getSlot */
    public Slot m_38853_(int index) { return f_38839_.get(index); }

    /** quickMoveStack */
    public abstract ItemStack m_7648_(Player player, int index);

    /** stillValid */
    public abstract boolean m_6875_(Player player);

    /** broadcastChanges: snapshots every slot that changed since the last call */
    public void m_38946_() {
        for (int i = 0; i < f_38839_.size(); i++) {
            ItemStack current = f_38839_.get(i).m_7993_();
            // Changes are only snapshotted and counted here, while the real menu also sends them
            // to its listeners and synchronizer and tracks data slots and the carried stack.
            if (!ItemStack.m_41728_(lastSlots.get(i), current)) {
                lastSlots.set(i, current.m_41777_());
                broadcastCount++;
            }
        }
    }

    /** How many slot changes broadcastChanges has picked up so far (host introspection). */
    public int broadcastCount() { return broadcastCount; }

    /** slotsChanged */
    public void m_6199_(Container container) {
        m_38946_();
    }

    /** moveItemStackTo: merges into matching stacks in [start, end), then into the first empty slot that accepts it */
    protected boolean m_38903_(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        int step = reverse ? -1 : 1;
        if (stack.m_41753_()) {
            for (int i = reverse ? end - 1 : start; !stack.m_41619_() && i >= start && i < end; i += step) {
                Slot slot = f_38839_.get(i);
                ItemStack here = slot.m_7993_();
                if (here.m_41619_() || !ItemStack.m_150942_(stack, here)) continue;
                int limit = slot.m_5866_(here);
                int room = limit - here.m_41613_();
                if (room <= 0) continue;
                int move = Math.min(room, stack.m_41613_());
                here.m_41769_(move);
                stack.m_41774_(move);
                slot.m_6654_();
                moved = true;
            }
        }
        if (!stack.m_41619_()) {
            for (int i = reverse ? end - 1 : start; i >= start && i < end; i += step) {
                Slot slot = f_38839_.get(i);
                if (!slot.m_7993_().m_41619_() || !slot.m_5857_(stack)) continue;
                int move = Math.min(stack.m_41613_(), slot.m_5866_(stack));
                slot.m_269060_(stack.m_41620_(move));
                slot.m_6654_();
                moved = true;
                break;
            }
        }
        return moved;
    }
}
