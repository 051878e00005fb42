// Stand-in for Minecraft's ServerChunkCache: chunks of its level plus the region tickets placed on it.
package net.minecraft.server.level;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.LevelChunk;

import java.util.ArrayList;
import java.util.List;

public class ServerChunkCache {
    private final ServerLevel level;
    private final List<Ticket<?>> tickets = new ArrayList<>();

    public ServerChunkCache(ServerLevel level) {
        this.level = level;
    }

    /** getChunkNow: every chunk of the stand-in world is loaded, so this is the level's chunk view. */
    public LevelChunk m_7131_(int chunkX, int chunkZ) {
        return level.m_6325_(chunkX, chunkZ);
    }

    /** addRegionTicket */
    public <T> void m_8387_(TicketType<T> type, ChunkPos pos, int radius, T key) {
        tickets.add(new Ticket<>(type, pos, radius, key));
    }

    /** Host hook: the tickets placed so far. */
    public List<Ticket<?>> tickets() { return tickets; }

    public record Ticket<T>(TicketType<T> type, ChunkPos pos, int radius, T key) {
    }
}
