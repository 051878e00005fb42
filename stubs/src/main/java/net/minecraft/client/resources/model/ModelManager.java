// Stand-in for Minecraft's ModelManager: baked models by id, with an empty "missing" model for unknown ids.
package net.minecraft.client.resources.model;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.client.renderer.block.model.ItemOverrides;
import net.minecraft.client.renderer.block.model.ItemTransforms;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.resources.ResourceLocation;

public class ModelManager {
    private final Map<ResourceLocation, BakedModel> models = new HashMap<>();
    private final BakedModel missing = new SimpleBakedModel(List.of(), Map.of(), false, false, false,
            new TextureAtlasSprite(TextureAtlas.f_118259_, new ResourceLocation("missingno")),
            ItemTransforms.f_111786_, ItemOverrides.f_111734_);

    /** The baked model map (what Forge's baking-result event modifies). */
    public Map<ResourceLocation, BakedModel> models() {
        return models;
    }

    /** getMissingModel */
    public BakedModel m_119409_() {
        return missing;
    }
}
