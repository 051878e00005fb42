// Stand-in for Forge's IItemHandler: a slotted inventory with simulated insert/extract.
package net.minecraftforge.items;

import net.minecraft.world.item.ItemStack;
import org.jetbrains.annotations.NotNull;

public interface IItemHandler {
    int getSlots();

    @NotNull ItemStack getStackInSlot(int slot);

    /** Returns what did not fit; with simulate nothing changes. */
    @NotNull ItemStack insertItem(int slot, @NotNull ItemStack stack, boolean simulate);

    /** Returns what was (or would be) taken out. */
    @NotNull ItemStack extractItem(int slot, int amount, boolean simulate);

    int getSlotLimit(int slot);

    boolean isItemValid(int slot, @NotNull ItemStack stack);
}
