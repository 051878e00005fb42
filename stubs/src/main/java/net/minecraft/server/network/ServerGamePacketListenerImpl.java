// Stand-in for Minecraft's ServerGamePacketListenerImpl: a player's server-side connection handler (connection + teleports).
package net.minecraft.server.network;

import net.minecraft.network.Connection;
import net.minecraft.server.level.ServerPlayer;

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

    /** teleport: moves the player to the position and rotation (the client is in process, so it is applied at once). */
    public void m_9774_(double x, double y, double z, float yRot, float xRot) {
        teleports++;
        f_9743_.m_7678_(x, y, z, yRot, xRot);
    }

    /** Host hook: how many teleports this connection sent. */
    public int teleportCount() { return teleports; }
}
