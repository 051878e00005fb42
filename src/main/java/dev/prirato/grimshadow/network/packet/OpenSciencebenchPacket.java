/*
 * Server-to-client message that opens the sciencebench challenge on the client. It carries the
 * bench position, a nonce, the SciencebenchChallengeKind and a destroyedMask, and on the client it
 * goes to ClientPacketHandlers.openSciencebench.
 */
package dev.prirato.grimshadow.network.packet;

import dev.prirato.grimshadow.client.ClientPacketHandlers;
import dev.prirato.grimshadow.common.data.SciencebenchChallengeKind;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public record OpenSciencebenchPacket(
    BlockPos pos,
    long nonce,
    SciencebenchChallengeKind kind,
    int destroyedMask
) {
    public static void encode(OpenSciencebenchPacket packet, FriendlyByteBuf buffer) {
        buffer.m_130064_(packet.pos);
        buffer.writeLong(packet.nonce);
        buffer.m_130068_(packet.kind);
        // Only the low eight bits survive, because decode reads an unsigned byte. A mask of 5
        // arrives unchanged, while 300 arrives as 44.
        buffer.writeByte(packet.destroyedMask);
    }

    public static OpenSciencebenchPacket decode(FriendlyByteBuf buffer) {
        return new OpenSciencebenchPacket(
            buffer.m_130135_(),
            buffer.readLong(),
            buffer.m_130066_(SciencebenchChallengeKind.class),
            buffer.readUnsignedByte()
        );
    }

    public static void handle(OpenSciencebenchPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        // DistExecutor runs the inner lambda only on the client dist, and the nested supplier
        // keeps ClientPacketHandlers from being touched on a dedicated server. The packet is
        // marked handled either way.
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientPacketHandlers.openSciencebench(packet));
        contextSupplier.get().setPacketHandled(true);
    }
}
