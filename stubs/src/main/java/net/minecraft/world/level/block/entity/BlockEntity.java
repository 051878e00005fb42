// Stand-in for Minecraft's BlockEntity (with Forge's additions): position, state, level, save/load, update tag and packet.
package net.minecraft.world.level.block.entity;

import org.jetbrains.annotations.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.CapabilityProvider;

public class BlockEntity extends CapabilityProvider<BlockEntity> {
    private final BlockEntityType<?> type;
    @Nullable
    protected Level f_58857_;
    protected final BlockPos f_58858_;
    private BlockState blockState;
    protected boolean f_58859_;
    private CompoundTag persistentData;
    /** How many times setChanged was called (the stand-in keeps no chunk dirty flags). */
    public int changeCount;
    /** How many times a model data update was requested. */
    public int modelDataRequests;

    public BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(BlockEntity.class);
        this.type = type;
        this.f_58858_ = pos.m_7949_();
        this.blockState = state;
        gatherCapabilities();
    }

    /** getType */
    public BlockEntityType<?> m_58903_() {
        return type;
    }

    /** getLevel */
    @Nullable
    public Level m_58904_() {
        return f_58857_;
    }

    /** setLevel */
    public void m_142339_(Level level) {
        this.f_58857_ = level;
    }

    /** getBlockPos */
    public BlockPos m_58899_() {
        return f_58858_;
    }

    /** getBlockState */
    public BlockState m_58900_() {
        return blockState;
    }

    /** setBlockState */
    public void m_155250_(BlockState state) {
        this.blockState = state;
    }

    /** isRemoved */
    public boolean m_58901_() {
        return f_58859_;
    }

    /** setRemoved */
    public void m_7651_() {
        this.f_58859_ = true;
        invalidateCaps();
    }

    /** setChanged */
    public void m_6596_() {
        changeCount++;
    }

    /** saveAdditional: subclasses write their fields */
    protected void m_183515_(CompoundTag tag) {
    }

    /** load: reads Forge's persistent data and capabilities; subclasses read their fields after calling super */
    public void m_142466_(CompoundTag tag) {
        if (tag.m_128441_("ForgeData")) persistentData = tag.m_128469_("ForgeData");
        if (tag.m_128441_("ForgeCaps")) deserializeCaps(tag.m_128469_("ForgeCaps"));
    }

    /** saveWithoutMetadata */
    public CompoundTag m_187482_() {
        CompoundTag tag = new CompoundTag();
        m_183515_(tag);
        if (persistentData != null) tag.m_128365_("ForgeData", persistentData.m_6426_());
        CompoundTag caps = serializeCaps();
        if (caps != null) tag.m_128365_("ForgeCaps", caps);
        return tag;
    }

    /** getUpdateTag */
    public CompoundTag m_5995_() {
        return new CompoundTag();
    }

    /** getUpdatePacket */
    @Nullable
    public Packet<ClientGamePacketListener> m_58483_() {
        return null;
    }

    /** Forge: the block entity's own persistent tag, saved with it */
    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }

    /** Forge: called once the block entity is in a level */
    public void onLoad() {
    }

    /** Forge: client side handling of the update tag */
    public void handleUpdateTag(CompoundTag tag) {
        m_142466_(tag);
    }

    /** Forge: client side handling of the update packet */
    public void onDataPacket(Connection connection, ClientboundBlockEntityDataPacket packet) {
        CompoundTag tag = packet.m_131708_();
        if (tag != null) m_142466_(tag);
    }

    /** Forge: asks the client to rebuild this block's model data */
    public void requestModelDataUpdate() {
        modelDataRequests++;
    }
}
