// Stand-in for Minecraft's ServerGamePacketListenerImpl: a player's server-side connection handler (connection, teleports, slot sync).
package net.minecraft.server.network;

import net.minecraft.network.Connection;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

public class ServerGamePacketListenerImpl {
    /** connection */
    public final Connection f_9742_;
    /** player */
    public ServerPlayer f_9743_;
    private int teleports;

    public ServerGamePacketListenerImpl(Connection connection, ServerPlayer player) {
        this.f_9742_ = connection;
        this.f_9743_ = player;
    }

    /** teleport: moves the player, and the client's player at the far end, to the position and rotation (in process, so at once). */
    public void m_9774_(double x, double y, double z, float yRot, float xRot) {
        teleports++;
        f_9743_.m_7678_(x, y, z, yRot, xRot);
        if (f_9742_.client != null) f_9742_.client.m_7678_(x, y, z, yRot, xRot);
    }

    /** Host hook: how many teleports this connection sent. */
    public int teleportCount() { return teleports; }

    /** Host hook, the slot sync: the client's player gets a copy of each inventory slot that differs, and the selected slot. */
    public void sendInventory() {
        if (f_9742_.client == null) return;
        Inventory from = f_9743_.m_150109_(), to = f_9742_.client.m_150109_();
        for (int slot = 0; slot < from.m_6643_(); slot++) {
            if (!ItemStack.m_41728_(from.m_8020_(slot), to.m_8020_(slot))) to.m_6836_(slot, from.m_8020_(slot).m_41777_());
        }
        to.f_35977_ = from.f_35977_;
    }
}
