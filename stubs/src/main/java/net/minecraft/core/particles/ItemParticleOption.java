// Stand-in for Minecraft's ItemParticleOption: an item-break particle showing a stack.
package net.minecraft.core.particles;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.item.ItemStack;

public class ItemParticleOption implements ParticleOptions {
    private final ParticleType<ItemParticleOption> type;
    private final ItemStack stack;

    public ItemParticleOption(ParticleType<ItemParticleOption> type, ItemStack stack) {
        this.type = type;
        this.stack = stack.m_41777_();
    }

    @Override public ParticleType<ItemParticleOption> m_6012_() { return type; }

    /**
     * Sends the stack as saved NBT, not in Minecraft's writeItem layout.
     */
    @Override public void m_7711_(FriendlyByteBuf buf) { buf.m_130079_(stack.m_41739_(new CompoundTag())); }
}
