/*
 * Client-to-server request to act on one portal slot of an open GloamConduitMenu, with delete
 * choosing the action. The handler checks the target before passing it to
 * GloamConduitMenu.control.
 */
package dev.prirato.grimshadow.network.packet;

import dev.prirato.grimshadow.common.menu.GloamConduitMenu;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraftforge.network.NetworkEvent;

public record ConduitPortalControlPacket(int containerId, int slot, boolean delete) {
    public static void encode(ConduitPortalControlPacket pkt, FriendlyByteBuf buf) {
        buf.m_130130_(pkt.containerId);
        // writeByte keeps the low eight bits, and decode reads them back signed with readByte. A
        // slot of 200 therefore arrives as -56 and fails the range check.
        buf.writeByte(pkt.slot);
        buf.writeBoolean(pkt.delete);
    }

    public static ConduitPortalControlPacket decode(FriendlyByteBuf buf) {
        return new ConduitPortalControlPacket(buf.m_130242_(), buf.readByte(), buf.readBoolean());
    }

    public static void handle(ConduitPortalControlPacket pkt, Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context ctx = supplier.get();
        // Runs on the game thread. The player's f_36096_ must be a GloamConduitMenu whose f_38840_
        // equals containerId, which drops packets aimed at a menu that is no longer open. slot
        // must also be from 0 to 3.
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            AbstractContainerMenu menu = player == null ? null : player.f_36096_;
            if (menu instanceof GloamConduitMenu conduitMenu
                && conduitMenu.f_38840_ == pkt.containerId && pkt.slot >= 0 && pkt.slot < 4) {
                conduitMenu.control(player, pkt.slot, pkt.delete);
            }
        });
        ctx.setPacketHandled(true);
    }
}
