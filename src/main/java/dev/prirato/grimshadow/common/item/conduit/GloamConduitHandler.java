/*
 * One-slot, one-item handler backing a conduit stack; it calls a supplied listener after every
 * content change.
 */
package dev.prirato.grimshadow.common.item.conduit;

import dev.prirato.grimshadow.registry.ModItems;

import java.util.Objects;

import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.ItemStackHandler;

public final class GloamConduitHandler extends ItemStackHandler {
    private final Runnable changeListener;

    public GloamConduitHandler() {
        this(() -> {
        });
    }

    public GloamConduitHandler(Runnable changeListener) {
        super(1);
        // A null listener throws here rather than at the first change.
        this.changeListener = Objects.requireNonNull(changeListener);
    }

    @Override
    public int getSlotLimit(int slot) {
        return 1;
    }

    /**
     * Insertion accepts only clean fluids. setStackInSlot also admits the empty stack and the
     * curve bottle so that consumeShot and the loader can place them, and it silently ignores any
     * other stack.
     */
    @Override
    public boolean isItemValid(int slot, ItemStack stack) {
        return GloamConduitData.isCleanFluid(stack);
    }

    @Override
    public void setStackInSlot(int slot, ItemStack stack) {
        if (stack.m_41619_()
            || GloamConduitData.isCleanFluid(stack)
            || stack.m_150930_(ModItems.CURVE_BOTTLE.get())) {
            super.setStackInSlot(slot, stack);
        }
    }

    @Override
    protected void onContentsChanged(int slot) {
        super.onContentsChanged(slot);
        changeListener.run();
    }
}
