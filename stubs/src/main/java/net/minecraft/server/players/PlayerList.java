// Stand-in for Minecraft's PlayerList: the players logged into a server, looked up by UUID.
package net.minecraft.server.players;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    /** getPlayer */
    public ServerPlayer m_11259_(UUID id) {
        for (ServerPlayer player : players) {
            if (player.m_20148_().equals(id)) return player;
        }
        return null;
    }

    /** getPlayerCount */
    public int m_11309_() { return players.size(); }

    /** Host hook: adds a logged-in player (the launcher posts the login event). */
    public void add(ServerPlayer player) {
        if (!players.contains(player)) players.add(player);
    }

    /** remove */
    public void m_11286_(ServerPlayer player) {
        players.remove(player);
    }

    /** respawn: a new player for the same profile and connection in the overworld; Forge's Clone and Respawn events are posted. */
    public ServerPlayer m_11236_(ServerPlayer old, boolean keepEverything) {
        ServerLevel level = server.m_129783_();
        ServerPlayer fresh = new ServerPlayer(server, level, old.m_36316_());
        fresh.m_20234_(old.m_19879_());
        fresh.f_8906_ = old.f_8906_;
        if (fresh.f_8906_ != null) fresh.f_8906_.f_9743_ = fresh;
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(fresh, old, !keepEverything));
        old.m_284548_().m_143261_(old, Entity.RemovalReason.DISCARDED);
        players.set(players.indexOf(old), fresh);
        level.m_7967_(fresh);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(fresh, keepEverything));
        return fresh;
    }
}
