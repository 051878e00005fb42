// Stand-in for Minecraft's Connection: one network link, open until disconnected; at its far end is the in-process client's player, or no one.
package net.minecraft.network;

import net.minecraft.world.entity.player.Player;
import org.jetbrains.annotations.Nullable;

public class Connection {
    private boolean connected = true;
    /** Host hook: the player the in-process client plays through this link (null: what is sent goes nowhere). */
    @Nullable public Player client;

    /** isConnected */
    public boolean m_129536_() { return connected; }

}
