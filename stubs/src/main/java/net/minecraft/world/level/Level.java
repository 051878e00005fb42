// Stand-in for Minecraft's Level: block states and block entities by position, entities, time, weather, light and ticking.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import org.jetbrains.annotations.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.capabilities.CapabilityProvider;

public class Level extends CapabilityProvider<Level> implements LevelAccessor {
    public static final ResourceKey<Level> f_46428_ = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("overworld"));
    public static final ResourceKey<Level> f_46429_ = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("the_nether"));
    public static final ResourceKey<Level> f_46430_ = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("the_end"));

    public final boolean f_46443_;
    public final RandomSource f_46441_ = RandomSource.m_216327_();

    private final ResourceKey<Level> dimension;
    private final RegistryAccess registryAccess;
    private final DamageSources damageSources;
    private final WorldBorder worldBorder = new WorldBorder();
    private final GameRules gameRules = new GameRules();
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    private final Map<BlockPos, Integer> blockLight = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    private final List<ScheduledTick> scheduledTicks = new ArrayList<>();
    private final Map<Long, LevelChunk> chunks = new HashMap<>();
    private final Map<String, MapItemSavedData> maps = new HashMap<>();
    private Holder<Biome> biome = Holder.m_205709_(new Biome(0.8F, 0.4F));
    private final Map<Long, Holder<Biome>> chunkBiomes = new HashMap<>();
    private int nextMapId;
    private long gameTime;
    private long dayTime;
    private boolean raining;

    /** What the level was asked to play or show; the stand-in does not render or mix audio. */
    public final List<PlayedSound> sounds = new ArrayList<>();
    public final List<ShownParticle> particles = new ArrayList<>();
    public final List<EntityEvent> entityEvents = new ArrayList<>();
    public final List<GameEventRecord> gameEvents = new ArrayList<>();
    public int blockUpdatesSent;

    public Level(ResourceKey<Level> dimension, boolean isClientSide, RegistryAccess registryAccess) {
        super(Level.class);
        this.dimension = dimension;
        this.f_46443_ = isClientSide;
        this.registryAccess = registryAccess;
        this.damageSources = new DamageSources(registryAccess);
        gatherCapabilities();
    }

    // --- identity, time, weather ---

    /** dimension */
    public ResourceKey<Level> m_46472_() {
        return dimension;
    }

    @Override
    public RegistryAccess m_9598_() {
        return registryAccess;
    }

    /** damageSources */
    public DamageSources m_269111_() {
        return damageSources;
    }

    @Override
    @Nullable
    public MinecraftServer m_7654_() {
        // Always null here, whereas a Minecraft server level returns its server.
        return null;
    }

    @Override
    public RandomSource m_213780_() {
        return f_46441_;
    }

    /** getGameTime */
    public long m_46467_() {
        return gameTime;
    }

    /** getDayTime */
    public long m_46468_() {
        return dayTime;
    }

    public void setGameTime(long gameTime) {
        this.gameTime = gameTime;
    }

    public void setDayTime(long dayTime) {
        this.dayTime = dayTime;
    }

    /** Advances game time and (in the overworld) day time by one tick. */
    public void advanceTime() {
        // Day time advances each tick in the overworld whatever the daylight-cycle game rule says,
        // whereas Minecraft stops it when that rule is off.
        gameTime++;
        if (!hasFixedTime()) dayTime++;
    }

    /** Only the overworld has a day/night cycle in the stand-in. */
    private boolean hasFixedTime() {
        return dimension != f_46428_;
    }

    /** isDay: the first half of the 24000-tick day */
    public boolean m_46461_() {
        // Day here means day time mod 24000 below 12000, so 36000 gives 12000, which is night;
        // Minecraft judges day by sky darkening, which rain also raises.
        return !hasFixedTime() && Math.floorMod(dayTime, 24000L) < 12000L;
    }

    /** isNight */
    public boolean m_46462_() {
        return !hasFixedTime() && !m_46461_();
    }

    /** isRaining */
    public boolean m_46471_() {
        return raining;
    }

    public void setRaining(boolean raining) {
        this.raining = raining;
    }

    /** isRainingAt: rain reaches positions open to the sky */
    public boolean m_46758_(BlockPos pos) {
        // No biome is consulted here, whereas Minecraft also needs the biome's precipitation at
        // pos to be rain rather than snow or none.
        return raining && m_45527_(pos);
    }

    /** getCurrentDifficultyAt */
    @Override
    public DifficultyInstance m_6436_(BlockPos pos) {
        return new DifficultyInstance();
    }

    /** getGameRules */
    public GameRules m_46469_() {
        return gameRules;
    }

    @Override
    public WorldBorder m_6857_() {
        return worldBorder;
    }

    // --- blocks ---

    @Override
    public int m_141937_() {
        return dimension == f_46428_ ? -64 : 0;
    }

    @Override
    public int m_151558_() {
        return dimension == f_46428_ ? 320 : 256;
    }

    private boolean outsideBuildHeight(BlockPos pos) {
        return pos.m_123342_() < m_141937_() || pos.m_123342_() >= m_151558_();
    }

    @Override
    public BlockState m_8055_(BlockPos pos) {
        BlockState state = blocks.get(pos);
        // Positions outside the build height read as plain air here, whereas Minecraft returns
        // void air for them.
        return state == null ? Blocks.f_50016_.m_49966_() : state;
    }

    @Override
    public FluidState m_6425_(BlockPos pos) {
        return m_8055_(pos).m_60819_();
    }

    @Override
    public boolean m_6933_(BlockPos pos, BlockState state, int flags, int recursionLeft) {
        if (outsideBuildHeight(pos)) return false;
        pos = pos.m_7949_();
        BlockState old = m_8055_(pos);
        if (old == state) return false;
        if (state.m_60795_()) blocks.remove(pos);
        else blocks.put(pos, state);

        if (!f_46443_) {
            // The moving flag 64 is ignored: the removal hook here and the placement hook below
            // always get false, whereas Minecraft passes whether flag 64 is set.
            old.m_60734_().m_6810_(old, this, pos, state, false);
        } else if (!old.m_60713_(state.m_60734_())) {
            m_46747_(pos);
        }
        if (!f_46443_ && (flags & 1024) == 0) {
            state.m_60734_().m_6807_(state, this, pos, old, false);
        }
        if (state.m_60734_() instanceof EntityBlock entityBlock) {
            BlockEntity existing = blockEntities.get(pos);
            if (existing == null) {
                BlockEntity created = entityBlock.m_142194_(pos, state);
                if (created != null) m_151523_(created);
            } else {
                existing.m_155250_(state);
            }
        }
        // Flag 1 notifies no neighbours here, whereas Minecraft calls neighborChanged around pos
        // when that flag is set.
        if ((flags & 2) != 0) m_7260_(pos, old, state, flags);
        // Shape updates here need flag 2 and pass flag 1 on; Minecraft runs them whenever flag 16
        // is clear and strips flags 1 and 32 before updating the neighbours.
        if ((flags & 2) != 0 && (flags & 16) == 0 && recursionLeft > 0) {
            for (Direction direction : Direction.values()) {
                BlockPos neighborPos = pos.m_121945_(direction);
                BlockState neighbor = m_8055_(neighborPos);
                BlockState updated = neighbor.m_60734_().m_7417_(neighbor, direction.m_122424_(), m_8055_(pos), this, neighborPos, pos);
                if (updated == neighbor) continue;
                if (updated.m_60795_() && !neighbor.m_60795_()) m_7740_(neighborPos, (flags & 32) == 0, null, recursionLeft - 1);
                else m_6933_(neighborPos, updated, flags & ~32, recursionLeft - 1);
            }
        }
        return true;
    }

    @Override
    public boolean m_7471_(BlockPos pos, boolean moving) {
        // This always places air, so a fluid at pos is lost, whereas Minecraft leaves the fluid's
        // own block in place.
        return m_7731_(pos, Blocks.f_50016_.m_49966_(), 3 | (moving ? 64 : 0));
    }

    @Override
    public boolean m_7740_(BlockPos pos, boolean drop, @Nullable Entity breaker, int recursionLeft) {
        BlockState state = m_8055_(pos);
        if (state.m_60795_()) return false;
        if (drop && this instanceof net.minecraft.server.level.ServerLevel serverLevel) {
            for (ItemStack stack : Block.m_49874_(state, serverLevel, pos, m_7702_(pos), breaker, ItemStack.f_41583_)) {
                Block.m_49840_(this, pos, stack);
            }
        }
        // No break effect and no BLOCK_DESTROY game event are raised here, whereas Minecraft
        // raises both.
        return m_6933_(pos, Blocks.f_50016_.m_49966_(), 3, recursionLeft);
    }

    /** sendBlockUpdated: counted; clients read the level directly in the stand-in */
    public void m_7260_(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        blockUpdatesSent++;
    }

    /** updateNeighbourForOutputSignal: no comparators are modelled, so nothing reads the signal */
    public void m_46717_(BlockPos pos, Block block) {
    }

    /** mayInteract: positions inside the world border */
    public boolean m_7966_(Player player, BlockPos pos) {
        return worldBorder.m_61937_(pos);
    }

    @Override
    public void m_186460_(BlockPos pos, Block block, int delay) {
        // The tick is added even if this block is already scheduled at pos, whereas Minecraft
        // ignores such a duplicate.
        scheduledTicks.add(new ScheduledTick(pos.m_7949_(), block, gameTime + delay));
    }

    /** Runs the scheduled block ticks that are due (server side). */
    protected void runScheduledTicks(net.minecraft.server.level.ServerLevel level) {
        List<ScheduledTick> due = new ArrayList<>();
        for (Iterator<ScheduledTick> it = scheduledTicks.iterator(); it.hasNext(); ) {
            ScheduledTick tick = it.next();
            if (tick.triggerTime() <= gameTime) {
                due.add(tick);
                it.remove();
            }
        }
        for (ScheduledTick tick : due) {
            BlockState state = m_8055_(tick.pos());
            if (state.m_60713_(tick.block())) tick.block().m_213897_(state, level, tick.pos(), f_46441_);
        }
    }

    /** Gives each randomly ticking block the chance of 3 picks per 16x16x16 section per tick. */
    protected void runRandomTicks(net.minecraft.server.level.ServerLevel level) {
        for (Map.Entry<BlockPos, BlockState> entry : new ArrayList<>(blocks.entrySet())) {
            BlockState state = entry.getValue();
            // The chance is fixed at 3 whatever the randomTickSpeed game rule says, and fluid
            // states get no random ticks, unlike in Minecraft.
            if (state.m_60823_() && f_46441_.m_188503_(4096) < 3 && m_8055_(entry.getKey()) == state) {
                state.m_60734_().m_213898_(state, level, entry.getKey(), f_46441_);
            }
        }
    }

    // --- block entities ---

    @Override
    @Nullable
    public BlockEntity m_7702_(BlockPos pos) {
        return blockEntities.get(pos);
    }

    /** setBlockEntity */
    public void m_151523_(BlockEntity blockEntity) {
        BlockPos pos = blockEntity.m_58899_();
        // The block entity is stored even when the block at pos has none, whereas Minecraft's
        // chunk refuses it in that case.
        BlockEntity previous = blockEntities.put(pos, blockEntity);
        if (previous != null && previous != blockEntity) previous.m_7651_();
        blockEntity.m_142339_(this);
        blockEntity.onLoad();
    }

    /** removeBlockEntity */
    public void m_46747_(BlockPos pos) {
        BlockEntity removed = blockEntities.remove(pos);
        if (removed != null) removed.m_7651_();
    }

    /** Every block entity of the level by position (read-only view). */
    public Map<BlockPos, BlockEntity> blockEntities() {
        return java.util.Collections.unmodifiableMap(blockEntities);
    }

    /** tickBlockEntities: runs the ticker each block entity's block hands out */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void m_46463_() {
        for (BlockEntity blockEntity : new ArrayList<>(blockEntities.values())) {
            if (blockEntity.m_58901_()) continue;
            BlockState state = m_8055_(blockEntity.m_58899_());
            if (state.m_60734_() instanceof EntityBlock entityBlock) {
                BlockEntityTicker ticker = entityBlock.m_142354_(this, state, blockEntity.m_58903_());
                if (ticker != null) ticker.m_155252_(this, blockEntity.m_58899_(), state, blockEntity);
            }
        }
    }

    // --- chunks, light, sky, biome, height ---

    /** getChunk(x, z) */
    public LevelChunk m_6325_(int x, int z) {
        return chunks.computeIfAbsent(ChunkPos.m_45589_(x, z), key -> new LevelChunk(this, new ChunkPos(x, z)));
    }

    /** getChunkAt */
    public LevelChunk m_46745_(BlockPos pos) {
        return m_6325_(pos.m_123341_() >> 4, pos.m_123343_() >> 4);
    }

    @Override
    public boolean m_45527_(BlockPos pos) {
        for (int y = pos.m_123342_() + 1; y < m_151558_(); y++) {
            BlockPos above = new BlockPos(pos.m_123341_(), y, pos.m_123343_());
            BlockState state = blocks.get(above);
            if (state != null && state.m_60734_().m_7753_(state, this, above) > 0) return false;
        }
        return true;
    }

    /** Sets the block light level (0..15) at a position; 0 removes it. */
    public void setBlockLight(BlockPos pos, int light) {
        if (light <= 0) blockLight.remove(pos.m_7949_());
        else blockLight.put(pos.m_7949_(), Math.min(15, light));
    }

    @Override
    public int m_45517_(LightLayer layer, BlockPos pos) {
        // Sky light is either 15 or 0 here, with none of the falloff under or beside cover that
        // Minecraft has.
        if (layer == LightLayer.SKY) return dimension == f_46428_ && m_45527_(pos) ? 15 : 0;
        return blockLight.getOrDefault(pos, 0);
    }

    @Override
    public int m_46803_(BlockPos pos) {
        // Sky darkening jumps from 0 to 11 at night, whereas Minecraft varies it gradually; for
        // example, open sky at night with block light 7 gives max(15-11, 7) = 7.
        int skyDarken = m_46461_() ? 0 : 11;
        return Math.max(m_45517_(LightLayer.SKY, pos) - skyDarken, m_45517_(LightLayer.BLOCK, pos));
    }

    public void setBiome(Holder<Biome> biome) {
        this.biome = biome;
    }

    /** Sets the biome of the chunk column holding pos (other columns keep the level's biome). */
    public void setBiome(BlockPos pos, Holder<Biome> biome) {
        chunkBiomes.put(ChunkPos.m_45589_(pos.m_123341_() >> 4, pos.m_123343_() >> 4), biome);
    }

    @Override
    public Holder<Biome> m_204166_(BlockPos pos) {
        return chunkBiomes.getOrDefault(ChunkPos.m_45589_(pos.m_123341_() >> 4, pos.m_123343_() >> 4), biome);
    }

    @Override
    public int m_6171_(BlockPos pos, ColorResolver resolver) {
        return resolver.m_130045_(m_204166_(pos).m_203334_(), pos.m_123341_(), pos.m_123343_());
    }

    @Override
    public int m_6924_(Heightmap.Types type, int x, int z) {
        // The heightmap type is ignored and any stored non-air block counts, whereas each of
        // Minecraft's heightmap types skips some blocks, such as leaves or non-blocking ones.
        for (int y = m_151558_() - 1; y >= m_141937_(); y--) {
            if (blocks.containsKey(new BlockPos(x, y, z))) return y + 1;
        }
        return m_141937_();
    }

    @Override
    public int m_5736_() {
        // Sea level is 63 in every dimension here, whereas Minecraft's nether uses 32.
        return 63;
    }

    // --- map data ---

    /** getFreeMapId */
    public int m_7354_() {
        return nextMapId++;
    }

    /** getMapData */
    @Nullable
    public MapItemSavedData m_7489_(String id) {
        return maps.get(id);
    }

    /** setMapData */
    public void m_142325_(String id, MapItemSavedData data) {
        maps.put(id, data);
    }

    // --- entities ---

    /** addFreshEntity; a plain item entity whose item supplies its own entity (Forge hook) is swapped for it */
    public boolean m_7967_(Entity entity) {
        if (entity.getClass() == ItemEntity.class && entity instanceof ItemEntity itemEntity) {
            ItemStack stack = itemEntity.m_32055_();
            Item item = stack.m_41720_();
            if (item.hasCustomEntity(stack)) {
                Entity replacement = item.createEntity(this, entity, stack);
                if (replacement != null) {
                    entity.m_146870_();
                    return m_7967_(replacement);
                }
            }
        }
        if (entity.m_213877_()) return false;
        for (Entity existing : entities) {
            if (existing == entity || existing.m_20148_().equals(entity.m_20148_())) return false;
        }
        entities.add(entity);
        return true;
    }

    /** Takes an entity out of the level's list at once. */
    protected void forgetEntity(Entity entity) {
        entities.remove(entity);
    }

    /** Every entity in the level that has not been removed. */
    public List<Entity> entities() {
        List<Entity> live = new ArrayList<>();
        for (Entity entity : entities) {
            if (!entity.m_213877_()) live.add(entity);
        }
        return live;
    }

    /** Ticks every live entity once, then drops the removed ones. */
    public void tickEntities() {
        for (Entity entity : new ArrayList<>(entities)) {
            if (!entity.m_213877_()) entity.m_8119_();
        }
        entities.removeIf(Entity::m_213877_);
    }

    /** getEntity(id) */
    @Nullable
    public Entity m_6815_(int id) {
        for (Entity entity : entities()) {
            if (entity.m_19879_() == id) return entity;
        }
        return null;
    }

    @Override
    public List<Entity> m_6249_(@Nullable Entity except, AABB box, Predicate<? super Entity> predicate) {
        List<Entity> found = new ArrayList<>();
        for (Entity entity : entities()) {
            if (entity != except && entity.m_20191_().m_82381_(box) && predicate.test(entity)) found.add(entity);
        }
        return found;
    }

    @Override
    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> predicate) {
        List<T> found = new ArrayList<>();
        for (Entity entity : entities()) {
            if (type.isInstance(entity) && entity.m_20191_().m_82381_(box)) {
                T typed = type.cast(entity);
                if (predicate.test(typed)) found.add(typed);
            }
        }
        return found;
    }

    @Override
    public List<? extends Player> m_6907_() {
        List<Player> players = new ArrayList<>();
        for (Entity entity : entities()) {
            if (entity instanceof Player player) players.add(player);
        }
        return players;
    }

    /** broadcastEntityEvent: recorded */
    public void m_7605_(Entity entity, byte event) {
        entityEvents.add(new EntityEvent(entity, event));
    }

    // --- sounds, particles, game events (recorded) ---

    @Override
    public void m_5594_(@Nullable Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        sounds.add(new PlayedSound(player, pos.m_123341_() + 0.5D, pos.m_123342_() + 0.5D, pos.m_123343_() + 0.5D, sound, source, volume, pitch));
    }

    @Override
    public void m_7106_(ParticleOptions particle, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
        particles.add(new ShownParticle(particle, x, y, z, 1));
    }

    @Override
    public void m_142346_(@Nullable Entity entity, GameEvent event, BlockPos pos) {
        // The event is only recorded here, so no vibration listeners hear it, unlike on a
        // Minecraft server level.
        gameEvents.add(new GameEventRecord(entity, event, pos.m_7949_()));
    }

    public record PlayedSound(@Nullable Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    public record ShownParticle(ParticleOptions particle, double x, double y, double z, int count) {
    }

    public record EntityEvent(Entity entity, byte event) {
    }

    public record GameEventRecord(@Nullable Entity entity, GameEvent event, BlockPos pos) {
    }

    private record ScheduledTick(BlockPos pos, Block block, long triggerTime) {
    }
}
