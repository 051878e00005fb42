// Stand-in for Minecraft's LocalPlayer: the player this client controls.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;

public class LocalPlayer extends AbstractClientPlayer {
    /** minecraft */
    protected final Minecraft f_108619_;

    public LocalPlayer(Minecraft minecraft, ClientLevel level, GameProfile profile) {
        super(level, profile);
        this.f_108619_ = minecraft;
    }

    /** closeContainer: back to the inventory menu, and the open screen closes */
    @Override
    public void m_6915_() {
        super.m_6915_();
        if (f_108619_.f_91080_ != null) f_108619_.m_91152_(null);
    }
}
