/*
 * Capability provider that gives a conduit item stack one GloamConduitHandler and mirrors the
 * handler's contents into the stack's own tag under STACK_DATA_TAG. Every handler change calls
 * persist, which rewrites that entry with DataVersion and Inventory, and the constructor and
 * deserializeNBT read the same layout back. The loading flag stops those writes while a load is
 * still changing the slot, and each load is followed by one persist.
 */
package dev.prirato.grimshadow.common.item.conduit;

import dev.prirato.grimshadow.registry.ModItems;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.items.IItemHandler;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GloamConduitProvider implements ICapabilitySerializable<CompoundTag> {
    public static final String STACK_DATA_TAG = "GrimShadowConduit";

    private static final String INVENTORY_TAG = "Inventory";
    private static final int DATA_VERSION = 1;

    private final ItemStack owner;
    private final GloamConduitHandler handler;
    private final LazyOptional<IItemHandler> optional;
    /**
     * True only inside load, where persist must not write a half-loaded state.
     */
    private boolean loading;

    public GloamConduitProvider(ItemStack owner) {
        this.owner = owner;
        this.handler = new GloamConduitHandler(this::persist);
        this.optional = LazyOptional.of(() -> handler);
        CompoundTag root = owner.m_41783_();
        // 10 is the compound tag type
        if (root != null && root.m_128425_(STACK_DATA_TAG, Tag.TAG_COMPOUND)) {
            // Reloads any contents already saved on the stack, then rewrites them so the stored
            // entry matches the cleaned slot.
            load(root.m_128469_(STACK_DATA_TAG));
            persist();
        }
    }

    @NotNull
    @Override
    public <T> LazyOptional<T> getCapability(@NotNull Capability<T> capability, @Nullable Direction side) {
        // Only the item-handler capability is offered; any other capability comes back empty.
        return ForgeCapabilities.ITEM_HANDLER.orEmpty(capability, optional);
    }

    @Override
    public CompoundTag serializeNBT() {
        return createTag();
    }

    @Override
    public void deserializeNBT(CompoundTag tag) {
        // A tag without an Inventory compound is ignored, which keeps whatever the constructor
        // loaded.
        if (tag.m_128425_(INVENTORY_TAG, Tag.TAG_COMPOUND)) {
            load(tag);
            persist();
        }
    }

    private void load(CompoundTag tag) {
        loading = true;
        try {
            handler.deserializeNBT(tag.m_128469_(INVENTORY_TAG));
            ItemStack loaded = handler.getStackInSlot(0);
            // Whatever deserializeNBT restored is checked again. A stack that is neither a clean
            // fluid nor the curve bottle is cleared, for example a fluid bottle carrying a
            // Sciencebench tag.
            if (!loaded.m_41619_()
                && !GloamConduitData.isCleanFluid(loaded)
                && !loaded.m_150930_(ModItems.CURVE_BOTTLE.get())) {
                handler.setStackInSlot(0, ItemStack.f_41583_);
            }
        } finally {
            loading = false;
        }
    }

    private CompoundTag createTag() {
        CompoundTag tag = new CompoundTag();
        // DataVersion is written here, but load does not read it.
        tag.m_128405_("DataVersion", DATA_VERSION);
        tag.m_128365_(INVENTORY_TAG, handler.serializeNBT());
        return tag;
    }

    private void persist() {
        if (!loading) {
            owner.m_41784_().m_128365_(STACK_DATA_TAG, createTag());
        }
    }
}
