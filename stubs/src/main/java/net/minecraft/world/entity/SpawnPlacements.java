// Stand-in for Minecraft's SpawnPlacements: placement type, heightmap and predicate per entity type.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.levelgen.Heightmap;

public final class SpawnPlacements {
    private static final Map<EntityType<?>, Data> DATA = new HashMap<>();

    private SpawnPlacements() {
    }

    public static <T extends Mob> void m_21754_(EntityType<T> type, Type placement, Heightmap.Types heightmap, SpawnPredicate<T> predicate) {
        // A repeated registration silently replaces the entry here, whereas Minecraft throws
        // IllegalStateException on a duplicate type.
        DATA.put(type, new Data(heightmap, placement, predicate));
    }

    public static Type m_21752_(EntityType<?> type) {
        Data data = DATA.get(type);
        return data == null ? Type.NO_RESTRICTIONS : data.placement;
    }

    public static Heightmap.Types m_21765_(EntityType<?> type) {
        Data data = DATA.get(type);
        return data == null ? Heightmap.Types.MOTION_BLOCKING_NO_LEAVES : data.heightmap;
    }

    /** Host hook, for merging Forge's SpawnPlacementRegisterEvent: the predicate registered for a type, or null. */
    public static SpawnPredicate<?> predicate(EntityType<?> type) {
        Data data = DATA.get(type);
        return data == null ? null : data.predicate;
    }

    @SuppressWarnings("unchecked")
    public static <T extends Entity> boolean m_217074_(EntityType<T> type, ServerLevelAccessor level, MobSpawnType reason, BlockPos pos, RandomSource random) {
        Data data = DATA.get(type);
        return data == null || ((SpawnPredicate<T>) data.predicate).m_217080_(type, level, reason, pos, random);
    }

    private record Data(Heightmap.Types heightmap, Type placement, SpawnPredicate<?> predicate) {
    }

    @FunctionalInterface
    public interface SpawnPredicate<T extends Entity> {
        boolean m_217080_(EntityType<T> type, ServerLevelAccessor level, MobSpawnType reason, BlockPos pos, RandomSource random);
    }

    public enum Type {
        ON_GROUND, IN_WATER, NO_RESTRICTIONS, IN_LAVA
    }
}
