// Stand-in for Minecraft's ClientboundBlockEntityDataPacket: a block entity's position, type and update tag.
package net.minecraft.network.protocol.game;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import org.jetbrains.annotations.Nullable;

/**
 * Unlike Minecraft's packet, this stub has no getters for the position or the block entity type,
 * only one for the tag.
 */
public class ClientboundBlockEntityDataPacket implements Packet<ClientGamePacketListener> {
    private final BlockPos pos;
    private final BlockEntityType<?> type;
    @Nullable private final CompoundTag tag;

    private ClientboundBlockEntityDataPacket(BlockPos pos, BlockEntityType<?> type, CompoundTag tag) {
        this.pos = pos;
        this.type = type;
        this.tag = tag.m_128456_() ? null : tag;
    }

    public ClientboundBlockEntityDataPacket(FriendlyByteBuf buf) {
        this.pos = buf.m_130135_();
        this.type = BuiltInRegistries.BLOCK_ENTITY_TYPE.m_7942_(buf.m_130242_());
        this.tag = buf.m_130260_();
    }

    /** create(blockEntity): its position, type and update tag */
    public static ClientboundBlockEntityDataPacket m_195640_(BlockEntity blockEntity) {
        return new ClientboundBlockEntityDataPacket(blockEntity.m_58899_(), blockEntity.m_58903_(), blockEntity.m_5995_());
    }

    @Override public void m_5779_(FriendlyByteBuf buf) {
        buf.m_130064_(pos);
        buf.m_130130_(BuiltInRegistries.BLOCK_ENTITY_TYPE.m_7447_(type));
        buf.m_130079_(tag);
    }

    @Override public void m_5797_(ClientGamePacketListener listener) { listener.m_5771_(this); }

    /** getTag (null when the update tag was empty) */
    @Nullable public CompoundTag m_131708_() { return tag; }
}
