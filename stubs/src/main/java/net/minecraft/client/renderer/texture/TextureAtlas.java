// Stand-in for Minecraft's TextureAtlas: atlas locations and a name -> sprite map.
package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;

public class TextureAtlas {
    /** LOCATION_BLOCKS */
    public static final ResourceLocation f_118259_ = new ResourceLocation("textures/atlas/blocks.png");
    /** LOCATION_PARTICLES */
    public static final ResourceLocation f_118260_ = new ResourceLocation("textures/atlas/particles.png");

    private final ResourceLocation location;
    private final Map<ResourceLocation, TextureAtlasSprite> sprites = new HashMap<>();

    public TextureAtlas(ResourceLocation location) {
        this.location = location;
    }

    /** getSprite: creates the sprite the first time a name is asked for */
    public TextureAtlasSprite m_118316_(ResourceLocation name) {
        return sprites.computeIfAbsent(name, n -> new TextureAtlasSprite(location, n));
    }
}
