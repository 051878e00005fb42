/*
 * Gives one weapon stack a socket handler and mirrors its contents into the stack's own tag under
 * STACK_DATA_TAG. Every handler change runs persistToStack, and the constructor restores from that
 * tag when it is present, so the sockets follow the stack. Entries that cannot be placed on load
 * move to an overflow list, which returnOverflow later hands to a player.
 */
package dev.prirato.grimshadow.common.item.socket;

import dev.prirato.grimshadow.common.item.GrimWeaponItem;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.items.IItemHandler;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ShadowSocketProvider implements ICapabilitySerializable<CompoundTag> {
    public static final String STACK_DATA_TAG = "GrimShadowSockets";

    private static final String OVERFLOW_TAG = "GrimShadowSocketOverflow";
    private static final String INVENTORY_TAG = "Inventory";
    private static final int DATA_VERSION = 2;

    private final ItemStack owner;
    private final ShadowSocketHandler handler;
    private final LazyOptional<IItemHandler> optional;
    private boolean loading;

    public ShadowSocketProvider(ItemStack owner) {
        this.owner = owner;
        // The socket count comes from the weapon profile; any other item gets 3.
        int sockets = owner.m_41720_() instanceof GrimWeaponItem weapon ? weapon.profile().socketCount() : 3;
        this.handler = new ShadowSocketHandler(sockets, this::persistToStack);
        this.optional = LazyOptional.of(() -> handler);
        CompoundTag data = owner.m_41783_();
        if (data != null && data.m_128425_(STACK_DATA_TAG, Tag.TAG_COMPOUND)) {
            load(data.m_128469_(STACK_DATA_TAG));
            // Writing right after loading stores the data in the DataVersion 2 layout, without the
            // entries that were moved to overflow.
            persistToStack();
        }
    }

    @Override
    public @NotNull <T> LazyOptional<T> getCapability(@NotNull Capability<T> capability, @Nullable Direction side) {
        return ForgeCapabilities.ITEM_HANDLER.orEmpty(capability, optional);
    }

    @Override
    public CompoundTag serializeNBT() {
        return createDataTag();
    }

    @Override
    public void deserializeNBT(CompoundTag data) {
        // Data without an Inventory compound is ignored, which keeps whatever the constructor
        // loaded from the stack tag.
        if (data.m_128425_(INVENTORY_TAG, Tag.TAG_COMPOUND)) {
            load(data);
            persistToStack();
        }
    }

    private CompoundTag createDataTag() {
        CompoundTag data = new CompoundTag();
        data.m_128405_("DataVersion", DATA_VERSION);
        data.m_128365_(INVENTORY_TAG, handler.serializeNBT());
        return data;
    }

    private void load(CompoundTag data) {
        // setStackInSlot triggers onContentsChanged and so persistToStack. This flag stops each
        // clear and each fill from rewriting the stack tag mid-load, and finally resets it even if
        // reading throws.
        loading = true;
        try {
            for (int slot = 0; slot < handler.getSlots(); slot++) {
                handler.setStackInSlot(slot, ItemStack.f_41583_);
            }
            ListTag items = data.m_128469_(INVENTORY_TAG).m_128437_("Items", Tag.TAG_COMPOUND);
            for (int index = 0; index < items.size(); index++) {
                CompoundTag entryTag = items.m_128728_(index);
                // Slot is read as a byte masked to 0..255. An entry goes in only if its slot
                // exists and is still empty. For example, on a weapon with 2 sockets, a non-empty
                // Slot 2 entry, or a second Slot 0 entry, goes to overflow.
                int slot = entryTag.m_128445_("Slot") & 255;
                ItemStack entry = ItemStack.m_41712_(entryTag);
                if (slot < handler.getSlots() && handler.getStackInSlot(slot).m_41619_()) {
                    handler.setStackInSlot(slot, entry);
                } else if (!entry.m_41619_()) {
                    stashOverflow(entry);
                }
            }
        } finally {
            loading = false;
        }
    }

    private void stashOverflow(ItemStack stack) {
        CompoundTag data = owner.m_41784_();
        // The list is written back after appending so the entry is kept even when the tag did not
        // exist and m_128437_ returned a new list.
        ListTag overflow = data.m_128437_(OVERFLOW_TAG, Tag.TAG_COMPOUND);
        overflow.add(stack.m_41739_(new CompoundTag()));
        data.m_128365_(OVERFLOW_TAG, overflow);
    }

    public static void returnOverflow(ItemStack stack, ServerPlayer player) {
        CompoundTag data = stack.m_41783_();
        if (data == null || !data.m_128425_(OVERFLOW_TAG, Tag.TAG_LIST)) {
            return;
        }
        ListTag overflow = data.m_128437_(OVERFLOW_TAG, Tag.TAG_COMPOUND);
        for (int index = 0; index < overflow.size(); index++) {
            ItemStack returned = ItemStack.m_41712_(overflow.m_128728_(index));
            // Each stack that m_36054_ does not accept goes to m_36176_. The overflow tag is then
            // removed so the items are handed out only once.
            if (!returned.m_41619_() && !player.m_150109_().m_36054_(returned)) {
                player.m_36176_(returned, false);
            }
        }
        data.m_128473_(OVERFLOW_TAG);
        player.m_150109_().m_6596_();
    }

    private void persistToStack() {
        // Skipped while loading; the caller of load persists once at the end.
        if (!loading) {
            owner.m_41784_().m_128365_(STACK_DATA_TAG, createDataTag());
        }
    }
}
