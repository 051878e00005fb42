/*
 * Carries a phase change for one entity, an int id, a phase number and a world position, from
 * sender to client, and applies it there through ShrapaxClient. decode reads the fields in the
 * same order encode writes them, and handle moves the update onto the main thread before the
 * client code runs.
 */
package dev.prirato.grimshadow.network.packet;

import dev.prirato.grimshadow.client.shrapax.ShrapaxClient;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkEvent;

public record ShrapaxPhasePacket(int entityId, int phase, Vec3 position) {
	public static void encode(ShrapaxPhasePacket packet, FriendlyByteBuf buffer) {
		buffer.m_130130_(packet.entityId);
		// Only the low eight bits are written and decode reads them back unsigned, so phase
		// arrives unchanged only for 0 to 255; for example 300 arrives as 44 and -1 as 255.
		buffer.writeByte(packet.phase);
		// The three coordinates go as full doubles, x then y then z, matching the Vec3 constructor
		// argument order in decode.
		buffer.writeDouble(packet.position.f_82479_);
		buffer.writeDouble(packet.position.f_82480_);
		buffer.writeDouble(packet.position.f_82481_);
	}

	public static ShrapaxPhasePacket decode(FriendlyByteBuf buffer) {
		return new ShrapaxPhasePacket(
			buffer.m_130242_(),
			buffer.readUnsignedByte(),
			new Vec3(buffer.readDouble(), buffer.readDouble(), buffer.readDouble())
		);
	}

	public static void handle(ShrapaxPhasePacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
		// enqueueWork defers the ShrapaxClient call to the main thread, so the client update does
		// not run on the network thread that decoded the packet.
		contextSupplier.get().enqueueWork(() -> ShrapaxClient.phase(packet.entityId, packet.phase, packet.position));
		contextSupplier.get().setPacketHandled(true);
	}
}
