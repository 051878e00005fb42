// Stand-in for Minecraft's StructureTemplateManager: templates by id, cached, loaded from data/<ns>/structures/<path>.nbt (gzip NBT).
package net.minecraft.world.level.levelgen.structure.templatesystem;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.zip.GZIPInputStream;

public class StructureTemplateManager {
    private final ResourceManager resources;
    private final Map<ResourceLocation, Optional<StructureTemplate>> templates = new HashMap<>();

    public StructureTemplateManager(ResourceManager resources) {
        this.resources = resources;
    }

    /** get */
    public Optional<StructureTemplate> m_230407_(ResourceLocation id) {
        return templates.computeIfAbsent(id, this::load);
    }

    /** Host hook: registers a template under an id (replacing any loaded one). */
    public void register(ResourceLocation id, StructureTemplate template) {
        templates.put(id, Optional.of(template));
    }

    private Optional<StructureTemplate> load(ResourceLocation id) {
        Optional<Resource> resource = resources.m_213713_(new ResourceLocation(id.m_135827_(), "structures/" + id.m_135815_() + ".nbt"));
        if (resource.isEmpty()) return Optional.empty();
        try (InputStream raw = new BufferedInputStream(resource.get().m_215507_())) {
            raw.mark(2);
            // The first two bytes decide whether the data is gzip, so plain uncompressed NBT loads
            // too; Minecraft reads structure files as compressed only.
            boolean gzip = raw.read() == 0x1f && raw.read() == 0x8b;
            raw.reset();
            InputStream in = gzip ? new GZIPInputStream(raw) : raw;
            CompoundTag tag = NbtIo.m_128928_(new DataInputStream(in));
            StructureTemplate template = new StructureTemplate();
            // No data-version upgrade is run before reading, unlike Minecraft's structure loading.
            template.m_74638_(tag);
            return Optional.of(template);
        } catch (IOException e) {
            return Optional.empty();
        }
    }
}
