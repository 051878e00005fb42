// Stand-in for Minecraft's PhantomModel: the phantom model as the part tree baked from its layer; no pose animation.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.Entity;

public class PhantomModel<T extends Entity> extends HierarchicalModel<T> {
    private final ModelPart root;

    public PhantomModel(ModelPart root) {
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
