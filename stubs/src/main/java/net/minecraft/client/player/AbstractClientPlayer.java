// Stand-in for Minecraft's AbstractClientPlayer: a player in a client level with a skin texture and skin model ("default"/"slim").
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.resources.DefaultPlayerSkin;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractClientPlayer extends Player {
    /** clientLevel */
    public final ClientLevel f_108545_;
    @Nullable private ResourceLocation skin;
    @Nullable private String skinModel;

    public AbstractClientPlayer(ClientLevel level, GameProfile profile) {
        super(level, BlockPos.f_121853_, 0.0F, profile);
        this.f_108545_ = level;
    }

    /** Sets a downloaded skin and its model name; null falls back to the UUID's default skin. */
    public void setSkin(@Nullable ResourceLocation skin, @Nullable String model) {
        this.skin = skin;
        this.skinModel = model;
    }

    /** getSkinTextureLocation */
    public ResourceLocation m_108560_() {
        return skin != null ? skin : DefaultPlayerSkin.m_118627_(m_20148_());
    }

    /** getModelName */
    public String m_108564_() {
        return skinModel != null ? skinModel : DefaultPlayerSkin.m_118629_(m_20148_());
    }
}
