/*
 * Server-to-client order for the entity with entityId to play a PlayerCombatAnimation. ModNetwork
 * sends it either to trackers plus self or to trackers only.
 */
package dev.prirato.grimshadow.network.packet;

import dev.prirato.grimshadow.client.ClientPacketHandlers;
import dev.prirato.grimshadow.common.data.PlayerCombatAnimation;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public record PlayPlayerAnimationPacket(int entityId, PlayerCombatAnimation animation) {
    public static void encode(PlayPlayerAnimationPacket packet, FriendlyByteBuf buffer) {
        buffer.m_130130_(packet.entityId);
        // The animation is written with m_130068_ and read with m_130066_ after the id, in the
        // same order on both sides.
        buffer.m_130068_(packet.animation);
    }

    public static PlayPlayerAnimationPacket decode(FriendlyByteBuf buffer) {
        return new PlayPlayerAnimationPacket(buffer.m_130242_(), buffer.m_130066_(PlayerCombatAnimation.class));
    }

    public static void handle(PlayPlayerAnimationPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        // Dispatch to ClientPacketHandlers.handlePlayerAnimation is skipped outside the client
        // dist, and the packet is still marked handled.
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientPacketHandlers.handlePlayerAnimation(packet));
        contextSupplier.get().setPacketHandled(true);
    }
}
