/*
 * Client-to-server report of a hit on a sciencebench by index. After range, distance and position
 * checks, the server hands the player, nonce and index to SciencebenchBlockEntity.hit.
 */
package dev.prirato.grimshadow.network.packet;

import dev.prirato.grimshadow.common.block.entity.SciencebenchBlockEntity;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkEvent;

public record SciencebenchHitPacket(BlockPos pos, long nonce, int index) {
    public static void encode(SciencebenchHitPacket packet, FriendlyByteBuf buffer) {
        buffer.m_130064_(packet.pos);
        buffer.writeLong(packet.nonce);
        // Written as one byte and read back signed, so a value of 200 arrives as -56 and is
        // rejected.
        buffer.writeByte(packet.index);
    }

    public static SciencebenchHitPacket decode(FriendlyByteBuf buffer) {
        return new SciencebenchHitPacket(buffer.m_130135_(), buffer.readLong(), buffer.readByte());
    }

    public static void handle(SciencebenchHitPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        ServerPlayer player = context.getSender();
        // The checks short-circuit in order. A missing sender or an index outside 0 to 5 ends it
        // first. Next, m_20238_ of the point from Vec3.m_82512_ must be at most 64.0, and the
        // block entity at pos is fetched only after m_46805_ passes. The nonce is not checked
        // here.
        if (player != null
            && packet.index >= 0 && packet.index < 6
            && player.m_20238_(Vec3.m_82512_(packet.pos)) <= 64.0
            && player.m_9236_().m_46805_(packet.pos)
            && player.m_9236_().m_7702_(packet.pos) instanceof SciencebenchBlockEntity bench) {
            bench.hit(player, packet.nonce, packet.index);
        }
        context.setPacketHandled(true);
    }
}
