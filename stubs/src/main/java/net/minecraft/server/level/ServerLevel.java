// Stand-in for Minecraft's ServerLevel: a server-side Level with its server, saved data, chunk cache, players, server ticking and entity tracking.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.jetbrains.annotations.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class ServerLevel extends Level implements WorldGenLevel {
    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage = new DimensionDataStorage();
    private final ServerChunkCache chunkSource = new ServerChunkCache(this);
    private final Map<TagKey<Structure>, List<BlockPos>> structureStarts = new HashMap<>();
    private final List<BlockPos> villages = new ArrayList<>();
    private StructureTemplateManager structureManager;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, RegistryAccess registryAccess) {
        super(dimension, false, registryAccess);
        this.server = server;
    }

    @Override
    public MinecraftServer m_7654_() {
        return server;
    }

    @Override
    public ServerLevel m_6018_() {
        return this;
    }

    /** getDataStorage */
    public DimensionDataStorage m_8895_() {
        return dataStorage;
    }

    /** getChunkSource */
    public ServerChunkCache m_7726_() {
        return chunkSource;
    }

    /** getStructureManager */
    public StructureTemplateManager m_215082_() {
        if (structureManager == null) structureManager = new StructureTemplateManager(server.m_177941_());
        return structureManager;
    }

    /** Records a structure start of the given kind, for findNearestMapStructure. */
    public void addStructureStart(TagKey<Structure> structure, BlockPos pos) {
        structureStarts.computeIfAbsent(structure, key -> new ArrayList<>()).add(pos.m_7949_());
    }

    /** findNearestMapStructure: the nearest recorded start within the radius (in chunks), or null */
    @Nullable
    public BlockPos m_215011_(TagKey<Structure> structure, BlockPos from, int radius, boolean skipKnown) {
        // The skipKnown flag is ignored, unlike Minecraft, which uses it to pass over known
        // structures; only starts recorded through addStructureStart are searched, and nothing is
        // generated.
        BlockPos nearest = null;
        double best = Double.MAX_VALUE;
        double limit = (radius * 16.0D) * (radius * 16.0D);
        for (BlockPos start : structureStarts.getOrDefault(structure, List.of())) {
            double dx = start.m_123341_() - from.m_123341_();
            double dz = start.m_123343_() - from.m_123343_();
            double distance = dx * dx + dz * dz;
            if (distance <= limit && distance < best) {
                best = distance;
                nearest = start;
            }
        }
        return nearest;
    }

    @Override
    @Nullable
    public MapItemSavedData m_7489_(String id) {
        return server.m_129783_().m_8895_().m_164858_(MapItemSavedData::m_164807_, id);
    }

    @Override
    public void m_142325_(String id, MapItemSavedData data) {
        server.m_129783_().m_8895_().m_164855_(id, data);
    }

    @Override
    public int m_7354_() {
        return this == server.m_129783_() ? super.m_7354_() : server.m_129783_().m_7354_();
    }

    /** Records a village centre, for isCloseToVillage. */
    public void addVillage(BlockPos pos) {
        villages.add(pos.m_7949_());
    }

    /** isCloseToVillage: a recorded village lies within that many 16-block sections */
    public boolean m_8736_(BlockPos pos, int sections) {
        // Minecraft returns false outright when sections exceeds 6 and checks real village
        // sections; this stub has no such cap and compares recorded centres by the largest
        // per-axis section gap.
        for (BlockPos village : villages) {
            int dx = Math.abs((village.m_123341_() >> 4) - (pos.m_123341_() >> 4));
            int dy = Math.abs((village.m_123342_() >> 4) - (pos.m_123342_() >> 4));
            int dz = Math.abs((village.m_123343_() >> 4) - (pos.m_123343_() >> 4));
            if (Math.max(dx, Math.max(dy, dz)) <= sections) return true;
        }
        return false;
    }

    /** removePlayerImmediately */
    public void m_143261_(ServerPlayer player, Entity.RemovalReason reason) {
        forgetEntity(player);
        player.m_142467_(reason);
    }

    /** addDuringCommandTeleport */
    public void m_8817_(ServerPlayer player) {
        m_7967_(player);
    }

    /** getEntity(uuid) */
    @Nullable
    public Entity m_8791_(UUID uuid) {
        for (Entity entity : entities()) {
            if (entity.m_20148_().equals(uuid)) return entity;
        }
        return null;
    }

    @Override
    public List<ServerPlayer> m_6907_() {
        return m_8795_(player -> true);
    }

    /** getPlayers(predicate) */
    public List<ServerPlayer> m_8795_(Predicate<? super ServerPlayer> predicate) {
        List<ServerPlayer> players = new ArrayList<>();
        for (Entity entity : entities()) {
            if (entity instanceof ServerPlayer player && predicate.test(player)) players.add(player);
        }
        return players;
    }

    /** sendParticles: recorded with their count; returns how many players could see them */
    public <T extends ParticleOptions> int m_8767_(T particle, double x, double y, double z, int count, double xDist, double yDist, double zDist, double speed) {
        // No packet is sent, and the count covers every player in the level at any distance,
        // whereas Minecraft counts only players within range of the particles.
        particles.add(new ShownParticle(particle, x, y, z, count));
        return m_6907_().size();
    }

    /** sendParticles to one player */
    public <T extends ParticleOptions> boolean m_8624_(ServerPlayer player, T particle, boolean longDistance, double x, double y, double z, int count, double xDist, double yDist, double zDist, double speed) {
        // Only the level is checked here; Minecraft also refuses players beyond 32 blocks, or
        // beyond 512 with longDistance.
        if (player.m_9236_() != this) return false;
        particles.add(new ShownParticle(particle, x, y, z, count));
        return true;
    }

    /** tick: time, scheduled block ticks, random ticks, entities, block entities */
    public void m_8793_(BooleanSupplier hasTimeLeft) {
        advanceTime();
        runScheduledTicks(this);
        runRandomTicks(this);
        tickEntities();
        m_46463_();
        updateTracking();
    }

    private final Map<Entity, java.util.Set<ServerPlayer>> seenBy = new HashMap<>();

    /** The chunk map's entity tracking: an entity starts being seen by each player of this level within 64 blocks (Forge's StartTracking is posted), and stops when out of range or either is gone. */
    private void updateTracking() {
        java.util.Set<Entity> live = new java.util.HashSet<>(entities());
        for (Entity entity : live) {
            java.util.Set<ServerPlayer> seen = seenBy.computeIfAbsent(entity, key -> new java.util.HashSet<>());
            // 4096 is 64 squared, one fixed radius for every entity, whereas Minecraft uses each
            // entity type's tracking range capped by view distance.
            for (ServerPlayer player : m_8795_(player -> player != entity && player.m_20280_(entity) <= 4096.0D)) {
                if (seen.add(player)) {
                    entity.m_6457_(player);
                    MinecraftForge.EVENT_BUS.post(new PlayerEvent.StartTracking(player, entity));
                }
            }
            // Stopping only calls the entity's hook and posts no Forge StopTracking event, which
            // Forge does post in the game.
            seen.removeIf(player -> {
                boolean gone = !live.contains(player) || player.m_20280_(entity) > 4096.0D;
                if (gone) entity.m_6452_(player);
                return gone;
            });
        }
        seenBy.entrySet().removeIf(entry -> {
            if (live.contains(entry.getKey())) return false;
            entry.getValue().forEach(entry.getKey()::m_6452_);
            return true;
        });
    }
}
