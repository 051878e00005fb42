/*
 * Persists an expiry game time for each darkness block, keyed by dimension and position, so timed
 * removal carries across saves. DarknessBlock calls place, forget and pending as blocks appear,
 * disappear and tick. tick(server) sweeps the map, dropping due entries and clearing their blocks.
 * m_7176_ and load convert the map to and from a list of compound tags.
 */
package dev.prirato.grimshadow.common.block;

import dev.prirato.grimshadow.registry.ModBlocks;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.saveddata.SavedData;

public final class DarknessBlockSavedData extends SavedData {
    private static final String DATA_NAME = "grimshadow_darkness_blocks";

    /**
     * LinkedHashMap keeps insertion order, so saves list entries in the order they were first
     * placed; re-placing an existing key updates its time without moving it.
     */
    private final Map<Key, Long> expirations = new LinkedHashMap<>();

    /**
     * Always goes through the level from server.m_129783_(), so every dimension shares this one
     * instance. load builds it from saved data, and the constructor builds it when none exists.
     */
    public static DarknessBlockSavedData get(MinecraftServer server) {
        return server.m_129783_().m_8895_().m_164861_(DarknessBlockSavedData::load, DarknessBlockSavedData::new, DATA_NAME);
    }

    public static void place(ServerLevel level, BlockPos pos) {
        DarknessBlockSavedData data = get(level.m_7654_());
        // Expiry is measured against the game time of server.m_129783_(), the same clock pending
        // and tick compare with, so all three agree whichever dimension the block is in.
        data.expirations.put(new Key(level.m_46472_(), pos.m_7949_()), level.m_7654_().m_129783_().m_46467_() + DarknessBlock.LIFETIME_TICKS);
        data.m_77762_();
    }

    public static void forget(ServerLevel level, BlockPos pos) {
        DarknessBlockSavedData data = get(level.m_7654_());
        if (data.expirations.remove(new Key(level.m_46472_(), pos)) != null) {
            data.m_77762_();
        }
    }

    /** Whether pos has a saved expiry that is not yet due. */
    public static boolean pending(ServerLevel level, BlockPos pos) {
        Long expiry = get(level.m_7654_()).expirations.get(new Key(level.m_46472_(), pos));
        // An expiry equal to now counts as due, matching tick, which treats any value <= now as
        // expired; with expiry 6200, pending is false from time 6200 on.
        return expiry != null && expiry > level.m_7654_().m_129783_().m_46467_();
    }

    public static void tick(MinecraftServer server) {
        DarknessBlockSavedData data = get(server);
        long now = server.m_129783_().m_46467_();
        boolean changed = false;
        // Only entries whose expiry is at or before now are acted on; later ones are skipped
        // untouched.
        Iterator<Map.Entry<Key, Long>> iterator = data.expirations.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Key, Long> entry = iterator.next();
            if (entry.getValue() > now) {
                continue;
            }
            ServerLevel level = server.m_129880_(entry.getKey().dimension());
            // Entries for a dimension the server returns null for are dropped outright.
            if (level == null) {
                iterator.remove();
                changed = true;
                continue;
            }
            BlockPos pos = entry.getKey().pos();
            // Due entries at positions where m_46805_ is false stay in the map and are retried on
            // a later sweep.
            if (!level.m_46805_(pos)) {
                continue;
            }
            // The entry is removed through the iterator before the block is cleared. Clearing may
            // reach DarknessBlock's removal override, whose forget then finds no entry and leaves
            // the map unchanged mid-iteration.
            iterator.remove();
            changed = true;
            // Clears the position only if it still holds DARKNESS_BLOCK, so a different block
            // placed there since is left alone.
            if (level.m_8055_(pos).m_60713_(ModBlocks.DARKNESS_BLOCK.get())) {
                level.m_7471_(pos, false);
            }
        }
        if (changed) {
            data.m_77762_();
        }
    }

    /**
     * Writes each entry as a compound holding the dimension id string, the position packed into a
     * long by m_121878_, and the expiry time.
     */
    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        tag.m_128405_("DataVersion", 1);
        ListTag entries = new ListTag();
        expirations.forEach((key, expiry) -> {
            CompoundTag entry = new CompoundTag();
            entry.m_128359_("Dimension", key.dimension().m_135782_().toString());
            entry.m_128356_("Pos", key.pos().m_121878_());
            entry.m_128356_("Expires", expiry);
            entries.add(entry);
        });
        tag.m_128365_("Blocks", entries);
        return tag;
    }

    /**
     * Rebuilds the map from the Blocks list, unpacking positions with m_122022_. Entries whose
     * Dimension string gives null from m_135820_ are skipped.
     */
    public static DarknessBlockSavedData load(CompoundTag tag) {
        DarknessBlockSavedData data = new DarknessBlockSavedData();
        // 10 is the compound tag type id
        ListTag entries = tag.m_128437_("Blocks", Tag.TAG_COMPOUND);
        for (int index = 0; index < entries.size(); index++) {
            CompoundTag entry = entries.m_128728_(index);
            ResourceLocation id = ResourceLocation.m_135820_(entry.m_128461_("Dimension"));
            if (id != null) {
                data.expirations.put(
                    new Key(ResourceKey.m_135785_(Registries.f_256858_, id), BlockPos.m_122022_(entry.m_128454_("Pos"))),
                    entry.m_128454_("Expires")
                );
            }
        }
        return data;
    }

    /**
     * Record equality compares dimension and position, so a freshly built key finds the entry
     * stored earlier for the same place.
     */
    private record Key(ResourceKey<Level> dimension, BlockPos pos) {
    }
}
