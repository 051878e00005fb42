/*
 * Sends one entity's player data as a CompoundTag, keyed by an int entity id, to the client.
 * decode swaps a missing tag for an empty one, so the handler always gets a non-null tag, and
 * handle only runs the client handler on the physical client.
 */
package dev.prirato.grimshadow.network.packet;

import dev.prirato.grimshadow.client.ClientPacketHandlers;

import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public record SyncPlayerDataPacket(int entityId, CompoundTag data) {
	public static void encode(SyncPlayerDataPacket message, FriendlyByteBuf buffer) {
		buffer.m_130130_(message.entityId);
		buffer.m_130079_(message.data);
	}

	public static SyncPlayerDataPacket decode(FriendlyByteBuf buffer) {
		int entityId = buffer.m_130242_();
		CompoundTag data = buffer.m_130260_();
		// Substituting an empty tag means a packet with no tag reads as "no data" instead of
		// passing null on to ClientPacketHandlers.
		return new SyncPlayerDataPacket(entityId, data == null ? new CompoundTag() : data);
	}

	public static void handle(SyncPlayerDataPacket message, Supplier<NetworkEvent.Context> contextSupplier) {
		// The nested supplier keeps ClientPacketHandlers from being loaded unless the code runs on
		// Dist.CLIENT; on a dedicated server the call is skipped and only the handled flag is set.
		DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientPacketHandlers.handlePlayerData(message));
		contextSupplier.get().setPacketHandled(true);
	}
}
