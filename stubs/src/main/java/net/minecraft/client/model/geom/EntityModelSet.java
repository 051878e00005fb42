// Stand-in for Minecraft's EntityModelSet: layer location -> layer definition; bakes layers (vanilla humanoid layers preset, unknown ones bake empty).
package net.minecraft.client.model.geom;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.LayerDefinition;

public class EntityModelSet {
    private final Map<ModelLayerLocation, LayerDefinition> roots = new HashMap<>();

    public EntityModelSet() {
        LayerDefinition inner = LayerDefinition.m_171565_(HumanoidModel.m_170681_(new CubeDeformation(0.5F), 0.0F), 64, 32);
        LayerDefinition outer = LayerDefinition.m_171565_(HumanoidModel.m_170681_(new CubeDeformation(1.0F), 0.0F), 64, 32);
        roots.put(ModelLayers.f_171162_, LayerDefinition.m_171565_(PlayerModel.m_170825_(CubeDeformation.f_171458_, false), 64, 64));
        roots.put(ModelLayers.f_171166_, LayerDefinition.m_171565_(PlayerModel.m_170825_(CubeDeformation.f_171458_, true), 64, 64));
        roots.put(ModelLayers.f_171164_, inner);
        roots.put(ModelLayers.f_171165_, outer);
        roots.put(ModelLayers.f_171167_, inner);
        roots.put(ModelLayers.f_171168_, outer);
        roots.put(ModelLayers.f_171223_, LayerDefinition.m_171565_(HumanoidModel.m_170681_(CubeDeformation.f_171458_, 0.0F), 64, 64));
    }

    /** Registers (or replaces) a layer definition, as the layer-definition event does. */
    public void register(ModelLayerLocation location, LayerDefinition definition) {
        roots.put(location, definition);
    }

    public boolean has(ModelLayerLocation location) {
        return roots.containsKey(location);
    }

    /** bakeLayer: a layer with no definition bakes to an empty part */
    public ModelPart m_171103_(ModelLayerLocation location) {
        LayerDefinition definition = roots.get(location);
        return definition != null ? definition.m_171564_() : new ModelPart(List.of(), Map.of());
    }
}
