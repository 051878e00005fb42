// Stand-in for Minecraft's HumanoidModel: head/hat/body/arms/legs parts, arm poses, crouching; simple head and limb swing animation.
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.List;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.world.entity.LivingEntity;

public class HumanoidModel<T extends LivingEntity> extends EntityModel<T> {
    /** head, hat, body, rightArm, leftArm, rightLeg, leftLeg */
    public final ModelPart f_102808_, f_102809_, f_102810_, f_102811_, f_102812_, f_102813_, f_102814_;
    /** leftArmPose */
    public ArmPose f_102815_ = ArmPose.EMPTY;
    /** rightArmPose */
    public ArmPose f_102816_ = ArmPose.EMPTY;
    /** crouching */
    public boolean f_102817_;

    public HumanoidModel(ModelPart root) {
        this.f_102808_ = root.m_171324_("head");
        this.f_102809_ = root.m_171324_("hat");
        this.f_102810_ = root.m_171324_("body");
        this.f_102811_ = root.m_171324_("right_arm");
        this.f_102812_ = root.m_171324_("left_arm");
        this.f_102813_ = root.m_171324_("right_leg");
        this.f_102814_ = root.m_171324_("left_leg");
    }

    /** createMesh: the standard 64x32 humanoid skin boxes */
    public static MeshDefinition m_170681_(CubeDeformation grow, float yOffset) {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();
        root.m_171599_("head", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171488_(-4, -8, -4, 8, 8, 8, grow), PartPose.m_171419_(0, yOffset, 0));
        root.m_171599_("hat", CubeListBuilder.m_171558_().m_171514_(32, 0).m_171488_(-4, -8, -4, 8, 8, 8, grow.m_171469_(0.5F)), PartPose.m_171419_(0, yOffset, 0));
        root.m_171599_("body", CubeListBuilder.m_171558_().m_171514_(16, 16).m_171488_(-4, 0, -2, 8, 12, 4, grow), PartPose.m_171419_(0, yOffset, 0));
        root.m_171599_("right_arm", CubeListBuilder.m_171558_().m_171514_(40, 16).m_171488_(-3, -2, -2, 4, 12, 4, grow), PartPose.m_171419_(-5, 2 + yOffset, 0));
        root.m_171599_("left_arm", CubeListBuilder.m_171558_().m_171514_(40, 16).m_171480_().m_171488_(-1, -2, -2, 4, 12, 4, grow), PartPose.m_171419_(5, 2 + yOffset, 0));
        root.m_171599_("right_leg", CubeListBuilder.m_171558_().m_171514_(0, 16).m_171488_(-2, 0, -2, 4, 12, 4, grow), PartPose.m_171419_(-1.9F, 12 + yOffset, 0));
        root.m_171599_("left_leg", CubeListBuilder.m_171558_().m_171514_(0, 16).m_171480_().m_171488_(-2, 0, -2, 4, 12, 4, grow), PartPose.m_171419_(1.9F, 12 + yOffset, 0));
        return mesh;
    }

    protected List<ModelPart> parts() {
        return List.of(f_102808_, f_102809_, f_102810_, f_102811_, f_102812_, f_102813_, f_102814_);
    }

    /** setAllVisible */
    public void m_8009_(boolean visible) {
        for (ModelPart part : parts()) part.f_104207_ = visible;
    }

    /**
     * This pose is far simpler than Minecraft's HumanoidModel. Arms and legs swing by
     * sin(limbSwing) times limbSwingAmount, so limbSwing π/2 with amount 0.5 gives 0.5 rad.
     * Riding, the crouch part offsets and most held-item poses are not modelled, and a posed arm
     * gets a fixed angle.
     */
    @Override
    public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        f_102808_.f_104204_ = (float) Math.toRadians(netHeadYaw);
        f_102808_.f_104203_ = (float) Math.toRadians(headPitch);
        f_102809_.m_104315_(f_102808_);
        float swing = (float) Math.sin(limbSwing) * limbSwingAmount;
        f_102811_.f_104203_ = f_102816_ == ArmPose.EMPTY ? swing : -0.3F;
        f_102812_.f_104203_ = f_102815_ == ArmPose.EMPTY ? -swing : f_102815_ == ArmPose.BLOCK ? -0.9F : -0.3F;
        f_102813_.f_104203_ = -swing;
        f_102814_.f_104203_ = swing;
        f_102810_.f_104203_ = f_102817_ ? 0.5F : 0.0F;
        if (f_102608_ > 0.0F) f_102811_.f_104203_ -= (float) Math.sin(f_102608_ * Math.PI);
    }

    /**
     * Every part is drawn at full size. When the young flag is set, Minecraft's HumanoidModel
     * scales the head and body separately.
     */
    @Override
    public void m_7695_(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay,
                        float red, float green, float blue, float alpha) {
        for (ModelPart part : parts()) part.m_104306_(poseStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
    }

    public enum ArmPose {
        EMPTY,
        ITEM,
        BLOCK,
        BOW_AND_ARROW,
        THROW_SPEAR,
        CROSSBOW_CHARGE,
        CROSSBOW_HOLD,
        SPYGLASS,
        TOOT_HORN,
        BRUSH
    }
}
