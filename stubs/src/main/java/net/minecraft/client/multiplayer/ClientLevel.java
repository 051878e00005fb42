// Stand-in for Minecraft's ClientLevel: the client-side level; its players are client players and particles go to the client's particle engine.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    public ClientLevel(ResourceKey<Level> dimension, RegistryAccess registryAccess) {
        super(dimension, true, registryAccess);
    }

    /** players */
    @Override
    public List<AbstractClientPlayer> m_6907_() {
        List<AbstractClientPlayer> players = new ArrayList<>();
        for (Entity entity : entities()) {
            if (entity instanceof AbstractClientPlayer player) players.add(player);
        }
        return players;
    }

    /** addParticle: recorded by the level and created in the client's particle engine */
    @Override
    public void m_7106_(ParticleOptions particle, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
        super.m_7106_(particle, x, y, z, xSpeed, ySpeed, zSpeed);
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft != null && minecraft.f_91073_ == this) {
            minecraft.f_91061_.m_107370_(particle, x, y, z, xSpeed, ySpeed, zSpeed);
        }
    }
}
