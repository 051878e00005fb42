/*
 * Keeps every EncounterRecord for the server in one saved-data object, keyed by record id and
 * stored under the name grimshadow_encounters. get fetches it from the storage of m_129783_, using
 * load for existing data and the no-argument constructor otherwise. put and remove change the map
 * and call m_77762_. m_7176_ writes each record's save output into an Encounters list, and load
 * reads the records back in that order.
 */
package dev.prirato.grimshadow.common.encounter;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;

public final class EncounterSavedData extends SavedData {
    private static final String DATA_NAME = "grimshadow_encounters";
    /**
     * Insertion order is kept, so all, saving and byOwner see records in the order they were first
     * put. Putting an existing id replaces that record in place.
     */
    private final Map<UUID, EncounterRecord> encounters = new LinkedHashMap<>();

    public static EncounterSavedData get(MinecraftServer server) {
        return server.m_129783_().m_8895_().m_164861_(EncounterSavedData::load, EncounterSavedData::new, DATA_NAME);
    }

    public Optional<EncounterRecord> byId(UUID id) {
        return Optional.ofNullable(encounters.get(id));
    }

    /**
     * A linear scan that returns the first match in map order when an owner has several records.
     */
    public Optional<EncounterRecord> byOwner(UUID ownerId) {
        return encounters.values().stream().filter(record -> record.ownerId().equals(ownerId)).findFirst();
    }

    public Collection<EncounterRecord> all() {
        return List.copyOf(encounters.values());
    }

    public void put(EncounterRecord record) {
        encounters.put(record.id(), record);
        m_77762_();
    }

    public void remove(UUID id) {
        // m_77762_ runs only when an entry was actually removed.
        if (encounters.remove(id) != null) m_77762_();
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        tag.m_128405_("DataVersion", 2);
        ListTag list = new ListTag();
        encounters.values().forEach(record -> list.add(record.save()));
        tag.m_128365_("Encounters", list);
        return tag;
    }

    public static EncounterSavedData load(CompoundTag tag) {
        EncounterSavedData data = new EncounterSavedData();
        // 10 = compound tag type
        ListTag list = tag.m_128437_("Encounters", Tag.TAG_COMPOUND);
        for (int index = 0; index < list.size(); index++) {
            EncounterRecord record = EncounterRecord.load(list.m_128728_(index));
            // A later entry with the same id replaces an earlier one.
            data.encounters.put(record.id(), record);
        }
        return data;
    }
}
