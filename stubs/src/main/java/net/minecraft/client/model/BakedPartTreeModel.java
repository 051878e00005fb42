// Stand-in host class (no Minecraft counterpart): a vanilla mob model reduced to the part tree baked
// from its layer, with no pose animation; the vanilla mob models the mod draws extend it.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.Entity;

abstract class BakedPartTreeModel<T extends Entity> extends HierarchicalModel<T> {
    private final ModelPart root;

    BakedPartTreeModel(ModelPart root) {
        this.root = root;
    }

    @Override
    public ModelPart m_142109_() {
        return root;
    }

    @Override
    public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
    }
}
