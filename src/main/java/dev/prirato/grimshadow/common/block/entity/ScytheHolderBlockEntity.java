/*
 * Stores at most one weapon item in a holder block and mirrors whether it is occupied into the
 * block's OCCUPIED property. setWeapon accepts only items in the SCYTHE_HOLDER_WEAPONS tag, and
 * only while the holder is empty. takeWeapon removes the weapon and resyncs, while
 * takeWeaponWithoutSync clears it without touching the block. The stack is saved only when
 * present, and the same load path reads it back from disk, update tags and packets.
 */
package dev.prirato.grimshadow.common.block.entity;

import dev.prirato.grimshadow.common.block.ScytheHolderBlock;
import dev.prirato.grimshadow.common.data.ModTags;
import dev.prirato.grimshadow.registry.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

public final class ScytheHolderBlockEntity extends BlockEntity {
    private static final String WEAPON_TAG = "Weapon";
    private static final String HAS_WEAPON_TAG = "HasWeapon";

    private ItemStack weapon = ItemStack.f_41583_;

    public ScytheHolderBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.SCYTHE_HOLDER.get(), pos, state);
    }

    public ItemStack weapon() {
        // Returns the stored stack itself rather than a copy, so a caller that changes it changes
        // the holder's contents.
        return weapon;
    }

    public boolean hasWeapon() {
        return !weapon.m_41619_();
    }

    public boolean setWeapon(ItemStack stack) {
        // A second weapon is refused while one is held, as is any stack outside the tag.
        if (hasWeapon() || !stack.m_204117_(ModTags.SCYTHE_HOLDER_WEAPONS)) {
            return false;
        }
        weapon = stack.m_255036_(1);
        sync(true);
        return true;
    }

    public ItemStack takeWeapon() {
        // Taking from an empty holder returns an empty stack without any sync.
        if (weapon.m_41619_()) {
            return ItemStack.f_41583_;
        }
        ItemStack removed = weapon;
        weapon = ItemStack.f_41583_;
        sync(false);
        return removed;
    }

    /**
     * No emptiness check and no sync: only m_6596_ runs, so OCCUPIED and the neighbours are left
     * as they were.
     */
    public ItemStack takeWeaponWithoutSync() {
        ItemStack removed = weapon;
        weapon = ItemStack.f_41583_;
        m_6596_();
        return removed;
    }

    private void sync(boolean occupied) {
        m_6596_();
        if (f_58857_ == null) {
            return;
        }
        BlockState state = f_58857_.m_8055_(f_58858_);
        // The block is rewritten with flag 3 only when OCCUPIED exists and differs from the new
        // value; otherwise a flag 2 update is sent for the unchanged state.
        if (state.m_61138_(ScytheHolderBlock.OCCUPIED)
                && state.m_61143_(ScytheHolderBlock.OCCUPIED) != occupied) {
            f_58857_.m_7731_(f_58858_, state.m_61124_(ScytheHolderBlock.OCCUPIED, occupied), 3);
        } else {
            f_58857_.m_7260_(f_58858_, state, state, 2);
        }
        // Uses the block of the state that was read before any rewrite.
        f_58857_.m_46717_(f_58858_, state.m_60734_());
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        // An empty holder writes no Weapon key, which loading turns back into an empty stack.
        if (!weapon.m_41619_()) {
            tag.m_128365_(WEAPON_TAG, weapon.m_41739_(new CompoundTag()));
        }
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // 10 is the NBT compound tag type
        weapon = tag.m_128425_(WEAPON_TAG, Tag.TAG_COMPOUND)
                ? ItemStack.m_41712_(tag.m_128469_(WEAPON_TAG))
                : ItemStack.f_41583_;
    }

    @Override
    public CompoundTag m_5995_() {
        CompoundTag tag = m_187482_();
        // HasWeapon is added for the update tag only; m_142466_ does not read it.
        tag.m_128379_(HAS_WEAPON_TAG, hasWeapon());
        return tag;
    }

    @Override
    public void handleUpdateTag(CompoundTag tag) {
        m_142466_(tag);
    }

    @Nullable
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    @Override
    public void onDataPacket(Connection connection, ClientboundBlockEntityDataPacket packet) {
        CompoundTag tag = packet.m_131708_();
        // A packet without a tag becomes an empty compound, which clears the weapon on load.
        handleUpdateTag(tag == null ? new CompoundTag() : tag);
    }

    @Nullable
    @Override
    public Packet m_58483_() {
        return getUpdatePacket();
    }
}
