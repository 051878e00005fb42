/*
 * Server-to-client update for a sciencebench: position, nonce, the current destroyedMask and
 * whether the challenge is complete. On the client it is forwarded to
 * ClientPacketHandlers.updateSciencebench.
 */
package dev.prirato.grimshadow.network.packet;

import dev.prirato.grimshadow.client.ClientPacketHandlers;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public record SciencebenchStatePacket(BlockPos pos, long nonce, int destroyedMask, boolean complete) {
    public static void encode(SciencebenchStatePacket packet, FriendlyByteBuf buffer) {
        buffer.m_130064_(packet.pos);
        buffer.writeLong(packet.nonce);
        // One byte on the wire, read back unsigned, so the client sees a value from 0 to 255.
        buffer.writeByte(packet.destroyedMask);
        buffer.writeBoolean(packet.complete);
    }

    public static SciencebenchStatePacket decode(FriendlyByteBuf buffer) {
        return new SciencebenchStatePacket(
            buffer.m_130135_(),
            buffer.readLong(),
            buffer.readUnsignedByte(),
            buffer.readBoolean()
        );
    }

    public static void handle(SciencebenchStatePacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        // Runs only on the client dist, through the nested supplier, and marks the packet handled
        // on either side.
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientPacketHandlers.updateSciencebench(packet));
        contextSupplier.get().setPacketHandled(true);
    }
}
