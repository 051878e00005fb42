// Stand-in for Minecraft's PlayerModel: a humanoid model with wide (4 px) or slim (3 px) arms.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.world.entity.LivingEntity;

/**
 * Unlike Minecraft's PlayerModel, the mesh here adds no sleeve, jacket, pants, ear or cloak parts;
 * slim only swaps in 3 px arms.
 */
public class PlayerModel<T extends LivingEntity> extends HumanoidModel<T> {
    private final boolean slim;

    public PlayerModel(ModelPart root, boolean slim) {
        super(root);
        this.slim = slim;
    }

    public boolean slim() {
        return slim;
    }

    /** createMesh */
    public static MeshDefinition m_170825_(CubeDeformation grow, boolean slim) {
        MeshDefinition mesh = HumanoidModel.m_170681_(grow, 0.0F);
        if (slim) {
            PartDefinition root = mesh.m_171576_();
            root.m_171599_("right_arm", CubeListBuilder.m_171558_().m_171514_(40, 16).m_171488_(-2, -2, -2, 3, 12, 4, grow), PartPose.m_171419_(-5, 2.5F, 0));
            root.m_171599_("left_arm", CubeListBuilder.m_171558_().m_171514_(32, 48).m_171488_(-1, -2, -2, 3, 12, 4, grow), PartPose.m_171419_(5, 2.5F, 0));
        }
        return mesh;
    }
}
