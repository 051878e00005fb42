// Stand-in for Minecraft's ResourceManager: data files by id (namespace:path -> <root>/<namespace>/<path>).
package net.minecraft.server.packs.resources;

import net.minecraft.resources.ResourceLocation;

import java.io.FileNotFoundException;
import java.util.Map;
import java.util.Optional;
import java.util.function.Predicate;

public interface ResourceManager {
    /** getResource */
    Optional<Resource> m_213713_(ResourceLocation id);

    /** getResourceOrThrow */
    default Resource m_215593_(ResourceLocation id) throws FileNotFoundException {
        return m_213713_(id).orElseThrow(() -> new FileNotFoundException(id.toString()));
    }

    /** listResources: every file under the folder whose id passes the filter. */
    Map<ResourceLocation, Resource> m_214159_(String folder, Predicate<ResourceLocation> filter);
}
