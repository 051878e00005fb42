/*
 * Builds the mesh for the merchant's figure and poses it each frame from the entity's head angles
 * and its idle animation state. createBodyLayer declares six named parts. The constructor keeps
 * handles to the head and both arms from the baked root. m_6973_ rewrites their rotation fields on
 * every call, and m_7695_ draws from the root. Body and legs are never held as fields, so nothing
 * here moves them.
 */
package dev.prirato.grimshadow.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import dev.prirato.grimshadow.common.entity.GrimMerchantEntity;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

/**
 * A robed, villager-sized figure. The idle animation, started by the entity on the client, sways
 * the arms and bobs the head over a 40-tick loop.
 */
public final class GrimMerchantModel extends EntityModel<GrimMerchantEntity> {
    public static final ModelLayerLocation LAYER_LOCATION =
            new ModelLayerLocation(new ResourceLocation("grimshadow", "grim_merchant"), "main");
    private static final float IDLE_LOOP_SECONDS = 2.0F;
    /**
     * Multiplies degrees into radians: a netHeadYaw of 30 becomes about 0.5236, which is the head
     * value the client test expects.
     */
    private static final float DEGREES_TO_RADIANS = (float) Math.PI / 180.0F;

    private final ModelPart root;
    private final ModelPart head;
    private final ModelPart leftArm;
    private final ModelPart rightArm;

    public GrimMerchantModel(ModelPart root) {
        this.root = root;
        // These names must match parts declared in createBodyLayer. The fields refer to the same
        // parts the root draws, so rotating them here changes what m_7695_ renders.
        this.head = root.m_171324_("head");
        this.leftArm = root.m_171324_("left_arm");
        this.rightArm = root.m_171324_("right_arm");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition parts = mesh.m_171576_();
        parts.m_171599_("head", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171481_(-4.0F, -10.0F, -4.0F, 8.0F, 10.0F, 8.0F), PartPose.m_171419_(0.0F, 0.0F, 0.0F));
        // The body carries two cubes from the same corner: an 8x12x6 torso and an 8x20x6 robe read
        // from a separate texture region. The robe therefore hangs 8 units below the torso.
        parts.m_171599_("body", CubeListBuilder.m_171558_().m_171514_(16, 20).m_171481_(-4.0F, 0.0F, -3.0F, 8.0F, 12.0F, 6.0F)
                .m_171514_(0, 38).m_171481_(-4.0F, 0.0F, -3.0F, 8.0F, 20.0F, 6.0F), PartPose.m_171419_(0.0F, 0.0F, 0.0F));
        // The arm cubes mirror each other around their pivots at x ±5: the left spans x -1 to 3
        // and the right -3 to 1, and both read the same texture region.
        parts.m_171599_("left_arm", CubeListBuilder.m_171558_().m_171514_(44, 22).m_171481_(-1.0F, -2.0F, -2.0F, 4.0F, 12.0F, 4.0F), PartPose.m_171419_(5.0F, 2.0F, 0.0F));
        parts.m_171599_("right_arm", CubeListBuilder.m_171558_().m_171514_(44, 22).m_171481_(-3.0F, -2.0F, -2.0F, 4.0F, 12.0F, 4.0F), PartPose.m_171419_(-5.0F, 2.0F, 0.0F));
        parts.m_171599_("left_leg", CubeListBuilder.m_171558_().m_171514_(0, 22).m_171481_(-2.0F, 0.0F, -2.0F, 4.0F, 12.0F, 4.0F), PartPose.m_171419_(2.0F, 12.0F, 0.0F));
        parts.m_171599_("right_leg", CubeListBuilder.m_171558_().m_171514_(0, 22).m_171481_(-2.0F, 0.0F, -2.0F, 4.0F, 12.0F, 4.0F), PartPose.m_171419_(-2.0F, 12.0F, 0.0F));
        return LayerDefinition.m_171565_(mesh, 64, 64);
    }

    @Override
    public void m_6973_(GrimMerchantEntity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        this.head.f_104204_ = netHeadYaw * DEGREES_TO_RADIANS;
        this.head.f_104203_ = headPitch * DEGREES_TO_RADIANS;
        // Both arms return to zero and the head's yaw and pitch are assigned outright before any
        // sway is added. This keeps a pose from an earlier call from lingering once the animation
        // is not running, and keeps the head bob from piling up frame after frame.
        this.leftArm.f_104203_ = 0.0F;
        this.rightArm.f_104203_ = 0.0F;
        entity.idleAnimationState.m_216974_(ageInTicks, 1.0F);
        if (entity.idleAnimationState.m_216984_()) {
            float seconds = entity.idleAnimationState.m_216981_() / 1000.0F;
            // The elapsed value, divided by 1000 into seconds, maps each 2 second loop onto 0 to
            // 2π. For example, 0.5 s is a quarter of the loop, giving a phase of π/2, while 3.0 s
            // wraps to 1.0 s, giving π.
            float phase = (seconds % IDLE_LOOP_SECONDS) / IDLE_LOOP_SECONDS * 2.0F * (float) Math.PI;
            this.leftArm.f_104203_ = Mth.m_14031_(phase) * 0.1F;
            this.rightArm.f_104203_ = -Mth.m_14031_(phase) * 0.1F;
            this.head.f_104203_ += Mth.m_14089_(phase) * 0.05F;
        }
    }

    @Override
    public void m_7695_(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
        this.root.m_104306_(poseStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
    }
}
