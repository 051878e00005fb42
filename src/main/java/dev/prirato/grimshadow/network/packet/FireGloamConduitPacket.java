/*
 * Carries the hand to fire a gloam conduit from. The handler runs GloamConduitService.fire for the
 * sending player on the server's main thread.
 */
package dev.prirato.grimshadow.network.packet;

import dev.prirato.grimshadow.common.item.conduit.GloamConduitService;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraftforge.network.NetworkEvent;

public record FireGloamConduitPacket(InteractionHand hand) {
    public static void encode(FireGloamConduitPacket packet, FriendlyByteBuf buffer) {
        buffer.m_130068_(packet.hand);
    }

    public static FireGloamConduitPacket decode(FriendlyByteBuf buffer) {
        // Reads back the enum that encode wrote, so the two methods must keep the same fields in
        // the same order.
        return new FireGloamConduitPacket(buffer.m_130066_(InteractionHand.class));
    }

    public static void handle(FireGloamConduitPacket packet, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            // Without a sender nothing is fired, yet the packet is still marked handled below.
            if (player != null) {
                GloamConduitService.fire(player, packet.hand);
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
