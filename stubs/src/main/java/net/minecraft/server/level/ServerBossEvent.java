// Stand-in for Minecraft's ServerBossEvent: a boss bar with the set of players that see it.
package net.minecraft.server.level;

import net.minecraft.network.chat.Component;
import net.minecraft.world.BossEvent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ServerBossEvent extends BossEvent {
    private final List<ServerPlayer> players = new ArrayList<>();

    public ServerBossEvent(Component name, BossEvent.BossBarColor color, BossEvent.BossBarOverlay overlay) {
        super(java.util.UUID.randomUUID(), name, color, overlay);
    }

    /** addPlayer */
    public void m_6543_(ServerPlayer player) {
        if (!players.contains(player)) players.add(player);
    }

    /** removePlayer */
    public void m_6539_(ServerPlayer player) {
        players.remove(player);
    }

    /** getPlayers */
    public Collection<ServerPlayer> m_8324_() { return List.copyOf(players); }
}
