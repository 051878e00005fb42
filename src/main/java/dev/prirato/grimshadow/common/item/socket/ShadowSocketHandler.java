/*
 * Socket storage where each slot holds at most one item. Only tagged ShadowItem stacks are
 * accepted, and no two slots may hold the same shadow type. Every content change runs the supplied
 * listener after the base handling.
 */
package dev.prirato.grimshadow.common.item.socket;

import dev.prirato.grimshadow.common.data.ModTags;
import dev.prirato.grimshadow.common.item.ShadowItem;

import java.util.Objects;

import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.ItemStackHandler;

public final class ShadowSocketHandler extends ItemStackHandler {
    private final Runnable changeListener;

    public ShadowSocketHandler() {
        this(3, () -> {
        });
    }

    public ShadowSocketHandler(int sockets) {
        this(sockets, () -> {
        });
    }

    public ShadowSocketHandler(int sockets, Runnable changeListener) {
        super(sockets);
        this.changeListener = Objects.requireNonNull(changeListener);
    }

    @Override
    public int getSlotLimit(int slot) {
        return 1;
    }

    @Override
    public boolean isItemValid(int slot, ItemStack stack) {
        if (!stack.m_204117_(ModTags.SOCKETABLE_SHADOWS) || !(stack.m_41720_() instanceof ShadowItem candidate)) {
            return false;
        }
        // The target slot is skipped so a shadow can be replaced in place. For example, with types
        // A and B in slots 0 and 1, A is rejected for slot 2 but accepted for slot 0.
        for (int index = 0; index < getSlots(); index++) {
            if (index != slot && getStackInSlot(index).m_41720_() instanceof ShadowItem shadow
                    && shadow.shadowType() == candidate.shadowType()) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected void onContentsChanged(int slot) {
        super.onContentsChanged(slot);
        changeListener.run();
    }
}
