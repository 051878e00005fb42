/*
 * Draws a conduit projectile as one flat, pulsing, animated quad. Each frame applies the
 * renderer's m_253208_ rotation and a 180 degree turn, scales by a sine of the tick count, emits
 * four vertices, and then defers to the base renderer. The texture cycles through twelve numbered
 * frames, and the constructor argument chooses which file prefix is used.
 */
package dev.prirato.grimshadow.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import dev.prirato.grimshadow.common.entity.ConduitProjectileEntity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

public final class ConduitProjectileRenderer<T extends ConduitProjectileEntity> extends EntityRenderer<T> {
    /**
     * Shared base name of the frame textures, such as "<prefix>_00.png" to "<prefix>_11.png".
     */
    private final String texturePrefix;

    public ConduitProjectileRenderer(EntityRendererProvider.Context context, String texturePrefix) {
        super(context);
        this.texturePrefix = texturePrefix;
        this.f_114477_ = 0.0F;
    }

    @Override
    public void m_7392_(T entity, float entityYaw, float partialTick, PoseStack poseStack,
                       MultiBufferSource buffer, int packedLight) {
        poseStack.m_85836_();
        poseStack.m_252781_(f_114476_.m_253208_());
        poseStack.m_252781_(Axis.f_252436_.m_252977_(180.0F));
        // The sine swings between -1 and 1, so the scale stays between 0.80 and 0.96. The 0.8
        // factor on the tick count sets how fast it pulses.
        float pulse = 0.88F + 0.08F * (float) Math.sin((entity.f_19797_ + partialTick) * 0.8F);
        poseStack.m_85841_(pulse, pulse, pulse);
        PoseStack.Pose pose = poseStack.m_85850_();
        var matrix = pose.m_252922_();
        var normal = pose.m_252943_();
        // The buffer is taken for the current frame's texture, so the animation frame is chosen
        // anew on each render call.
        VertexConsumer consumer = buffer.m_6299_(RenderType.m_110473_(m_5478_(entity)));
        // The four corners span -0.5 to 0.5 on x and y, giving a unit square centred on the
        // entity. The lower corners get v = 1 and the upper corners v = 0, so the image appears
        // upright.
        vertex(consumer, matrix, normal, -0.5F, -0.5F, 0.0F, 1.0F);
        vertex(consumer, matrix, normal, 0.5F, -0.5F, 1.0F, 1.0F);
        vertex(consumer, matrix, normal, 0.5F, 0.5F, 1.0F, 0.0F);
        vertex(consumer, matrix, normal, -0.5F, 0.5F, 0.0F, 0.0F);
        // Pops before calling super, so the base renderer sees the pose stack without this
        // renderer's rotation and pulse scaling.
        poseStack.m_85849_();
        super.m_7392_(entity, entityYaw, partialTick, poseStack, buffer, packedLight);
    }

    private static void vertex(VertexConsumer consumer, Matrix4f matrix, Matrix3f normal,
                               float x, float y, float u, float v) {
        // Every corner gets white colour with alpha 235 and a fixed normal of (0, 0, 1), so the
        // texture alone decides the colours.
        consumer.m_252986_(matrix, x, y, 0.0F)
                .m_6122_(255, 255, 255, 235)
                .m_7421_(u, v)
                .m_86008_(OverlayTexture.f_118083_)
                .m_85969_(15728880)
                .m_252939_(normal, 0.0F, 0.0F, 1.0F)
                .m_5752_();
    }

    @Override
    public ResourceLocation m_5478_(T entity) {
        // Integer division holds each frame for two ticks, and floorMod wraps it into 0 to 11. For
        // example, a tick count of 27 gives 13, which wraps to frame 1 and the file suffix
        // "_01.png".
        int frame = Math.floorMod(entity.f_19797_ / 2, 12);
        return new ResourceLocation("grimshadow",
                "textures/entity/conduit/" + texturePrefix + String.format("_%02d.png", frame));
    }
}
