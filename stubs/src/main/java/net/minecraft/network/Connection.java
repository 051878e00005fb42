// Stand-in for Minecraft's Connection: one network link, open until disconnected.
package net.minecraft.network;

import net.minecraft.network.chat.Component;

public class Connection {
    private boolean connected = true;

    /** isConnected */
    public boolean m_129536_() { return connected; }

}
