// Stand-in for Minecraft's ServerPlayer: server/connection refs, server level, advancements, game mode, cross-level teleport with the Forge dimension events.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityTravelToDimensionEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class ServerPlayer extends Player {
    public ServerGamePacketListenerImpl f_8906_;
    public final MinecraftServer f_8924_;
    private final PlayerAdvancements advancements;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, BlockPos.f_121853_, 0.0F, profile);
        this.f_8924_ = server;
        this.advancements = new PlayerAdvancements(this);
    }

    public ServerLevel m_284548_() { return (ServerLevel) m_9236_(); }
    /** tick: then the open menu sends its changes (broadcastChanges) and the connection syncs the inventory slots */
    @Override
    public void m_8119_() {
        super.m_8119_();
        f_36096_.m_38946_();
        if (f_8906_ != null) f_8906_.sendInventory();
    }
    /** gameMode */
    public final ServerPlayerGameMode f_8941_ = new ServerPlayerGameMode(this);
    @Override
    public boolean m_5833_() { return f_8941_.m_9290_() == net.minecraft.world.level.GameType.SPECTATOR; }
    /** setGameMode */
    public boolean m_143403_(net.minecraft.world.level.GameType type) { return f_8941_.m_143473_(type); }
    public PlayerAdvancements m_8960_() { return advancements; }

    /**
     * Unlike the game, no respawn, position or level packets go to the client when the player
     * changes level here; the player only moves from one level's entity list to the other.
     */
    public void m_8999_(ServerLevel target, double x, double y, double z, float yRot, float xRot) {
        ServerLevel from = m_284548_();
        if (target == from) {
            if (f_8906_ != null) f_8906_.m_9774_(x, y, z, yRot, xRot);
            else m_7678_(x, y, z, yRot, xRot);
            return;
        }
        if (MinecraftForge.EVENT_BUS.post(new EntityTravelToDimensionEvent(this, target.m_46472_()))) return;
        ResourceKey<Level> fromKey = from.m_46472_();
        m_8127_();
        from.m_143261_(this, RemovalReason.CHANGED_DIMENSION);
        m_146912_();
        m_284535_(target);
        m_7678_(x, y, z, yRot, xRot);
        target.m_8817_(this);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(this, fromKey, target.m_46472_()));
    }

    @Override
    public net.minecraft.world.entity.Entity changeDimension(ServerLevel destination, net.minecraftforge.common.util.ITeleporter teleporter) {
        ServerLevel from = m_284548_();
        if (m_213877_()) return null;
        if (MinecraftForge.EVENT_BUS.post(new EntityTravelToDimensionEvent(this, destination.m_46472_()))) return null;
        net.minecraft.world.level.portal.PortalInfo info = teleporter.getPortalInfo(this, destination,
                target -> new net.minecraft.world.level.portal.PortalInfo(m_20182_(), m_20184_(), m_146908_(), m_146909_()));
        if (info == null) return null;
        ResourceKey<Level> fromKey = from.m_46472_();
        // As with teleport, nothing is sent to the client on a level change here, unlike the game.
        return teleporter.placeEntity(this, from, destination, m_146908_(), reposition -> {
            if (destination != from) {
                m_8127_();
                from.m_143261_(this, RemovalReason.CHANGED_DIMENSION);
                m_146912_();
                m_284535_(destination);
            }
            m_7678_(info.f_77676_.f_82479_, info.f_77676_.f_82480_, info.f_77676_.f_82481_, info.f_77678_, info.f_77679_);
            m_20256_(info.f_77677_);
            if (destination != from) {
                destination.m_8817_(this);
                MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(this, fromKey, destination.m_46472_()));
            }
            return this;
        });
    }
}
