// Stand-in for Minecraft's SynchedEntityData: per-entity typed values keyed by accessor ids, set and read by the entity.
package net.minecraft.network.syncher;

import net.minecraft.world.entity.Entity;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class SynchedEntityData {
    private static final Map<Class<?>, Integer> LAST_ID_BY_CLASS = new HashMap<>();
    private final Entity entity;
    private final Map<Integer, DataItem<?>> items = new TreeMap<>();

    public SynchedEntityData(Entity entity) {
        this.entity = entity;
    }

    /** defineId: the next id after every id defined by the class's superclasses */
    public static synchronized <T> EntityDataAccessor<T> m_135353_(Class<? extends Entity> owner, EntityDataSerializer<T> serializer) {
        int id;
        if (LAST_ID_BY_CLASS.containsKey(owner)) {
            id = LAST_ID_BY_CLASS.get(owner) + 1;
        } else {
            int parent = -1;
            for (Class<?> c = owner.getSuperclass(); c != null; c = c.getSuperclass()) {
                if (LAST_ID_BY_CLASS.containsKey(c)) {
                    parent = LAST_ID_BY_CLASS.get(c);
                    break;
                }
            }
            id = parent + 1;
        }
        if (id > 254) throw new IllegalArgumentException("Data value id is too big with " + id + "! (Max is 254)");
        LAST_ID_BY_CLASS.put(owner, id);
        return serializer.m_135021_(id);
    }

    /** define */
    public <T> void m_135372_(EntityDataAccessor<T> accessor, T value) {
        int id = accessor.m_135015_();
        // Minecraft's define also rejects ids over 254 and unregistered serializers; this stub
        // checks only for duplicates.
        if (items.containsKey(id)) throw new IllegalArgumentException("Duplicate id value for " + id + "!");
        items.put(id, new DataItem<>(value));
    }

    @SuppressWarnings("unchecked")
    private <T> DataItem<T> item(EntityDataAccessor<T> accessor) {
        DataItem<T> item = (DataItem<T>) items.get(accessor.m_135015_());
        if (item == null) throw new IllegalArgumentException("Unknown data id " + accessor.m_135015_() + " for " + entity.getClass().getSimpleName());
        return item;
    }

    /** get */
    public <T> T m_135370_(EntityDataAccessor<T> accessor) { return item(accessor).value; }

    /** set: a changed value is reported to the entity */
    public <T> void m_135381_(EntityDataAccessor<T> accessor, T value) {
        DataItem<T> item = item(accessor);
        if (java.util.Objects.equals(item.value, value)) return;
        // Minecraft also marks the item and the data dirty so the change is sent to clients;
        // nothing here is marked or sent.
        item.value = value;
        entity.m_7350_(accessor);
    }

    private static final class DataItem<T> {
        T value;

        DataItem(T value) { this.value = value; }
    }
}
