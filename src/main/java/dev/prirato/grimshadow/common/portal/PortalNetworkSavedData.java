/*
 * Tracks the server's portal endpoints in one map keyed by entity id, writes them to a compound
 * tag and rebuilds them from one. Callers get the instance through get, read it with the query
 * methods, and change it through put and remove. Both of those go through changed, which bumps the
 * revision counter and calls the base-class hook m_77762_. nextOrder hands out rising creation
 * numbers that save uses to order the written list, and load moves the counter past every portal
 * it keeps.
 */
package dev.prirato.grimshadow.common.portal;

import java.util.Collection;
import java.util.Comparator;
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

public final class PortalNetworkSavedData extends SavedData {
    private static final String DATA_NAME = "grimshadow_portals";
    /**
     * Insertion-ordered, so when several entries share an owner and slot, this order decides which
     * one byOwnerSlot's findFirst returns.
     */
    private final Map<UUID, PortalEndpoint> portals = new LinkedHashMap<>();
    /**
     * nextOrder returns the current value and then increments it, so a fresh instance yields 1, 2,
     * 3 and so on.
     */
    private long nextCreationOrder = 1L;
    /**
     * Counts changed calls on this instance only; save does not write it, so a loaded instance
     * starts again at 0.
     */
    private long revision;

    /**
     * The storage call receives load and the no-argument constructor alongside DATA_NAME, so
     * stored data and a fresh empty network are both covered.
     */
    public static PortalNetworkSavedData get(MinecraftServer server) {
        return server.m_129783_().m_8895_().m_164861_(
                PortalNetworkSavedData::load,
                PortalNetworkSavedData::new,
                DATA_NAME
        );
    }

    public Collection<PortalEndpoint> all() {
        return List.copyOf(this.portals.values());
    }

    /**
     * Sorts by slot ascending; the stream is ordered, so endpoints with equal slots keep their map
     * order.
     */
    public List<PortalEndpoint> byOwner(UUID ownerId) {
        return this.portals.values().stream()
                .filter(portal -> portal.ownerId().equals(ownerId))
                .sorted(Comparator.comparingInt(PortalEndpoint::slot))
                .toList();
    }

    public Optional<PortalEndpoint> byEntity(UUID entityId) {
        return Optional.ofNullable(this.portals.get(entityId));
    }

    public Optional<PortalEndpoint> byOwnerSlot(UUID ownerId, int slot) {
        return this.portals.values().stream()
                .filter(portal -> portal.ownerId().equals(ownerId) && portal.slot() == slot)
                .findFirst();
    }

    public long nextOrder() {
        return this.nextCreationOrder++;
    }

    public long revision() {
        return this.revision;
    }

    /**
     * Evicts whatever endpoint already holds this owner and slot before inserting. Putting a
     * portal for owner A, slot 0 therefore drops A's previous slot-0 portal even when its entity
     * id differs.
     */
    public void put(PortalEndpoint portal) {
        this.byOwnerSlot(portal.ownerId(), portal.slot()).ifPresent(old -> this.portals.remove(old.entityId()));
        this.portals.put(portal.entityId(), portal);
        this.changed();
    }

    /**
     * Only an actual removal marks the data changed; an unknown id returns empty and leaves the
     * revision untouched.
     */
    public Optional<PortalEndpoint> remove(UUID entityId) {
        PortalEndpoint removed = this.portals.remove(entityId);
        if (removed != null) {
            this.changed();
        }
        return Optional.ofNullable(removed);
    }

    public void changed() {
        this.revision++;
        this.m_77762_();
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        // Stores the next creation number so that numbering carries on after a reload.
        tag.m_128405_("DataVersion", 1);
        tag.m_128356_("NextOrder", this.nextCreationOrder);
        ListTag list = new ListTag();
        // The list is ordered by creation number rather than by map order.
        this.portals.values().stream()
                .sorted(Comparator.comparingLong(PortalEndpoint::creationOrder))
                .forEach(portal -> list.add(portal.save()));
        tag.m_128365_("Portals", list);
        return tag;
    }

    public static PortalNetworkSavedData load(CompoundTag tag) {
        PortalNetworkSavedData data = new PortalNetworkSavedData();
        // A missing or zero NextOrder is raised to 1, matching the field's starting value.
        data.nextCreationOrder = Math.max(1L, tag.m_128454_("NextOrder"));
        // 10 is the compound tag type id
        ListTag list = tag.m_128437_("Portals", Tag.TAG_COMPOUND);
        for (int index = 0; index < list.size(); index++) {
            PortalEndpoint portal = PortalEndpoint.load(list.m_128728_(index));
            // Entries whose owner id has both 64-bit halves zero are not kept and do not move the
            // counter.
            if (portal.ownerId().getMostSignificantBits() != 0L || portal.ownerId().getLeastSignificantBits() != 0L) {
                data.portals.put(portal.entityId(), portal);
                // Keeps the counter ahead of every kept portal: with a stored NextOrder of 3 and a
                // portal at creation order 7, the counter becomes 8.
                data.nextCreationOrder = Math.max(data.nextCreationOrder, portal.creationOrder() + 1L);
            }
        }
        return data;
    }
}
