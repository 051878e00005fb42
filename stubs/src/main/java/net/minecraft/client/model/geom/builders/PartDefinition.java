// Stand-in for Minecraft's PartDefinition: a part's cubes, pose and named children; bakes into a ModelPart tree.
package net.minecraft.client.model.geom.builders;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;

/**
 * Unlike Minecraft's bake, a cube gets only the outer UV bounds of its layout: u runs from texU to
 * texU + 2(width + depth) and v from texV to texV + depth + height, and mirror swaps the two u
 * ends.
 */
public class PartDefinition {
    private final List<CubeListBuilder.CubeDefinition> cubes;
    private final PartPose pose;
    private final Map<String, PartDefinition> children = new LinkedHashMap<>();

    PartDefinition(List<CubeListBuilder.CubeDefinition> cubes, PartPose pose) {
        this.cubes = cubes;
        this.pose = pose;
    }

    /** addOrReplaceChild */
    public PartDefinition m_171599_(String name, CubeListBuilder builder, PartPose pose) {
        PartDefinition child = new PartDefinition(List.copyOf(builder.cubes), pose);
        PartDefinition old = children.put(name, child);
        if (old != null) child.children.putAll(old.children);
        return child;
    }

    /** bake */
    public ModelPart m_171583_(int texWidth, int texHeight) {
        List<ModelPart.Cube> baked = new ArrayList<>();
        for (CubeListBuilder.CubeDefinition c : cubes) {
            float gx = c.grow().growX, gy = c.grow().growY, gz = c.grow().growZ;
            float u0 = (float) c.texU() / texWidth, v0 = (float) c.texV() / texHeight;
            float u1 = (c.texU() + 2 * (c.width() + c.depth())) / texWidth;
            float v1 = (c.texV() + c.depth() + c.height()) / texHeight;
            if (c.mirror()) {
                float t = u0;
                u0 = u1;
                u1 = t;
            }
            baked.add(new ModelPart.Cube(c.x() - gx, c.y() - gy, c.z() - gz,
                    c.x() + c.width() + gx, c.y() + c.height() + gy, c.z() + c.depth() + gz, u0, v0, u1, v1));
        }
        Map<String, ModelPart> bakedChildren = new LinkedHashMap<>();
        children.forEach((name, child) -> bakedChildren.put(name, child.m_171583_(texWidth, texHeight)));
        ModelPart part = new ModelPart(baked, bakedChildren);
        part.m_171322_(pose);
        return part;
    }
}
