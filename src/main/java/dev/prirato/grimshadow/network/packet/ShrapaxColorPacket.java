/*
 * Client-to-server color choice for a Shrapax item held in a given hand and matched by UUID. The
 * server applies it through ShrapaxItem.setColor.
 */
package dev.prirato.grimshadow.network.packet;

import dev.prirato.grimshadow.common.item.ShrapaxItem;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraftforge.network.NetworkEvent;

public record ShrapaxColorPacket(InteractionHand hand, UUID id, int color) {
    public static void encode(ShrapaxColorPacket packet, FriendlyByteBuf buffer) {
        buffer.m_130068_(packet.hand);
        buffer.m_130077_(packet.id);
        // The color goes out as a full 32-bit int, so no bits are lost.
        buffer.writeInt(packet.color);
    }

    public static ShrapaxColorPacket decode(FriendlyByteBuf buffer) {
        return new ShrapaxColorPacket(buffer.m_130066_(InteractionHand.class), buffer.m_130259_(), buffer.readInt());
    }

    public static void handle(ShrapaxColorPacket packet, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            // Ignored when there is no sender or when m_5833_ is true for the player.
            if (player == null || player.m_5833_()) return;
            // m_38946_ on the open menu f_36096_ is called only when setColor reports success.
            if (ShrapaxItem.setColor(player, packet.hand, packet.id, packet.color)) {
                player.f_36096_.m_38946_();
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
