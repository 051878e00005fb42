// Stand-in for Forge's SpawnPlacementRegisterEvent: mod-bus event collecting spawn placement rules per entity type.
package net.minecraftforge.event.entity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.event.IModBusEvent;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SpawnPlacementRegisterEvent extends Event implements IModBusEvent {
    public enum Operation {
        AND,
        OR,
        REPLACE
    }

    public record Entry<T extends Entity>(EntityType<T> entityType, @Nullable SpawnPlacements.Type placementType,
                                          @Nullable Heightmap.Types heightmap,
                                          SpawnPlacements.SpawnPredicate<T> predicate, Operation operation) {
    }

    private final List<Entry<?>> entries = new ArrayList<>();

    public <T extends Entity> void register(EntityType<T> entityType, @Nullable SpawnPlacements.Type placementType,
                                            @Nullable Heightmap.Types heightmap,
                                            SpawnPlacements.SpawnPredicate<T> predicate, Operation operation) {
        // Records each call in order with no merging; Forge combines the predicates for one entity
        // type according to the operation.
        entries.add(new Entry<>(entityType, placementType, heightmap, predicate, operation));
    }

    /** Host hook: the registrations in the order they were made. */
    public List<Entry<?>> getEntries() {
        return Collections.unmodifiableList(entries);
    }
}
