// Stand-in for Minecraft's RenderType: a named draw state (optionally textured), interned so equal types are the same object.
package net.minecraft.client.renderer;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import net.minecraft.resources.ResourceLocation;
import org.jetbrains.annotations.Nullable;

public class RenderType {
    private static final Map<String, RenderType> TYPES = new HashMap<>();

    private final String name;
    @Nullable private final ResourceLocation texture;

    protected RenderType(String name, @Nullable ResourceLocation texture) {
        this.name = name;
        this.texture = texture;
    }

    private static RenderType of(String name, @Nullable ResourceLocation texture) {
        return TYPES.computeIfAbsent(name + "[" + texture + "]", k -> new RenderType(name, texture));
    }

    public String name() {
        return name;
    }

    public Optional<ResourceLocation> texture() {
        return Optional.ofNullable(texture);
    }

    /** solid */
    public static RenderType m_110451_() { return of("solid", null); }
    /** cutout */
    public static RenderType m_110463_() { return of("cutout", null); }
    /** translucent */
    public static RenderType m_110466_() { return of("translucent", null); }
    /** lines */
    public static RenderType m_110504_() { return of("lines", null); }
    /** entityCutoutNoCull */
    public static RenderType m_110458_(ResourceLocation texture) { return of("entity_cutout_no_cull", texture); }
    /** entityTranslucentCull */
    public static RenderType m_110470_(ResourceLocation texture) { return of("entity_translucent_cull", texture); }
    /** entityTranslucent */
    public static RenderType m_110473_(ResourceLocation texture) { return of("entity_translucent", texture); }
    /** armorCutoutNoCull */
    public static RenderType m_110431_(ResourceLocation texture) { return of("armor_cutout_no_cull", texture); }

    @Override
    public String toString() {
        return texture == null ? name : name + "[" + texture + "]";
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RenderType r && r.name.equals(name) && Objects.equals(r.texture, texture);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, texture);
    }
}
