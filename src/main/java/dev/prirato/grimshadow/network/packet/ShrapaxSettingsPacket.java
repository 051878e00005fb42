/*
 * Tells the client to open a settings view for a Shrapax, sending which hand holds it, a UUID and
 * an int color. The fields are written and read in the same order: hand, then id, then color, and
 * handle passes them unchanged to ShrapaxClient.openSettings on the main thread.
 */
package dev.prirato.grimshadow.network.packet;

import dev.prirato.grimshadow.client.shrapax.ShrapaxClient;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.InteractionHand;
import net.minecraftforge.network.NetworkEvent;

public record ShrapaxSettingsPacket(InteractionHand hand, UUID id, int color) {
	public static void encode(ShrapaxSettingsPacket packet, FriendlyByteBuf buffer) {
		buffer.m_130068_(packet.hand);
		buffer.m_130077_(packet.id);
		buffer.writeInt(packet.color);
	}

	public static ShrapaxSettingsPacket decode(FriendlyByteBuf buffer) {
		// Argument order must mirror encode exactly, since the buffer is read strictly in
		// sequence; swapping the UUID and int reads would misread both.
		return new ShrapaxSettingsPacket(buffer.m_130066_(InteractionHand.class), buffer.m_130259_(), buffer.readInt());
	}

	public static void handle(ShrapaxSettingsPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
		// The call is queued on the main thread, and the packet is still marked handled right
		// away, before that queued work runs.
		contextSupplier.get().enqueueWork(() -> ShrapaxClient.openSettings(packet.hand, packet.id, packet.color));
		contextSupplier.get().setPacketHandled(true);
	}
}
