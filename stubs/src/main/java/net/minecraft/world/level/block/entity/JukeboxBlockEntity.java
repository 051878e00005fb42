// Stand-in for Minecraft's JukeboxBlockEntity: holds one record, which plays while it is inside.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

public class JukeboxBlockEntity extends BlockEntity {
    private ItemStack record = ItemStack.f_41583_;

    public JukeboxBlockEntity(BlockPos pos, BlockState state) {
        super(BlockEntityType.f_58921_, pos, state);
    }

    /** getItem(slot): the record in the only slot */
    public ItemStack m_8020_(int slot) {
        return slot == 0 ? record : ItemStack.f_41583_;
    }

    /** setItem(slot, stack) */
    public void m_6836_(int slot, ItemStack stack) {
        if (slot == 0) {
            record = stack;
            m_6596_();
        }
    }

    /** isRecordPlaying */
    public boolean m_272025_() {
        return !record.m_41619_();
    }
}
