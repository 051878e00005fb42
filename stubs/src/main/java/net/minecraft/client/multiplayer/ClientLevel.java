// Stand-in for Minecraft's ClientLevel: the client-side level; its players are client players and particles go to the client's particle engine.
// Chunk sync is a read-through: blocks, block entities, light, heights and biomes are those of the server level of its dimension.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

public class ClientLevel extends Level {
    private final Level server;

    /** A client level of the server level's dimension, seeing that level's chunks. */
    public ClientLevel(Level server) {
        super(server.m_46472_(), true, server.m_9598_());
        this.server = server;
    }

    @Override
    public BlockState m_8055_(BlockPos pos) {
        return server.m_8055_(pos);
    }

    @Override
    public BlockEntity m_7702_(BlockPos pos) {
        return server.m_7702_(pos);
    }

    @Override
    public Map<BlockPos, BlockEntity> blockEntities() {
        return server.blockEntities();
    }

    @Override
    public int m_45517_(LightLayer layer, BlockPos pos) {
        return server.m_45517_(layer, pos);
    }

    @Override
    public boolean m_45527_(BlockPos pos) {
        return server.m_45527_(pos);
    }

    @Override
    public int m_6924_(Heightmap.Types type, int x, int z) {
        return server.m_6924_(type, x, z);
    }

    @Override
    public Holder<Biome> m_204166_(BlockPos pos) {
        return server.m_204166_(pos);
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
