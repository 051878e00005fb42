/*
 * Server-to-client list of up to four PortalSnapshot entries for a conduit menu. On the client the
 * list and the container id are handed to ClientPacketHandlers.applyConduitPortals.
 */
package dev.prirato.grimshadow.network.packet;

import dev.prirato.grimshadow.client.ClientPacketHandlers;
import dev.prirato.grimshadow.common.portal.PortalSnapshot;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public record ConduitPortalSyncPacket(int containerId, List<PortalSnapshot> portals) {
    public static void encode(ConduitPortalSyncPacket pkt, FriendlyByteBuf buf) {
        buf.m_130130_(pkt.containerId);
        buf.writeByte(pkt.portals.size());
        pkt.portals.forEach(p -> p.encode(buf));
    }

    public static ConduitPortalSyncPacket decode(FriendlyByteBuf buf) {
        int id = buf.m_130242_();
        // The count is read back as an unsigned byte and capped at 4, so a header of 6 yields four
        // decoded snapshots.
        int size = Math.min(4, buf.readUnsignedByte());
        List<PortalSnapshot> list = new ArrayList<>(size);
        for (int i = 0; i < size; i++) list.add(PortalSnapshot.decode(buf));
        // List.copyOf gives an unmodifiable list, so the client handler gets a list it cannot
        // change.
        return new ConduitPortalSyncPacket(id, List.copyOf(list));
    }

    public static void handle(ConduitPortalSyncPacket pkt, Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context ctx = supplier.get();
        ctx.enqueueWork(() -> ClientPacketHandlers.applyConduitPortals(pkt.containerId, pkt.portals));
        ctx.setPacketHandled(true);
    }
}
