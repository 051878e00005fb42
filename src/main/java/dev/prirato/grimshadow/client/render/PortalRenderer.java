/*
 * Draws a portal entity as a flat double-sided quad, oriented by the portal's normal and up
 * directions, with a texture picked from an eight-frame sequence by the entity's age. The render
 * override derives a sideways axis from normal and up. It fetches one vertex consumer for the
 * current frame's texture and hands the same basis to drawFace twice. The first call faces along
 * the normal, and the second faces against it with the opposite vertex order and the other half of
 * the texture.
 */
package dev.prirato.grimshadow.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import dev.prirato.grimshadow.common.entity.PortalEntity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

public final class PortalRenderer extends EntityRenderer<PortalEntity> {

    public PortalRenderer(EntityRendererProvider.Context context) {
        super(context);
        f_114477_ = 0.0f;
    }

    @Override
    public void m_7392_(PortalEntity portal, float yaw, float partialTicks, PoseStack pose, MultiBufferSource buffers, int packedLight) {
        Vec3 normal = Vec3.m_82528_(portal.normal().m_122436_());
        Vec3 up = Vec3.m_82528_(portal.portalUp().m_122436_());
        Vec3 over = normal.m_82537_(up);
        PoseStack.Pose entry = pose.m_85850_();
        VertexConsumer consumer = buffers.m_6299_(RenderType.m_110470_(m_5478_(portal)));

        // Front face uses the left half of the texture, back face the right half.
        drawFace(consumer, entry.m_252922_(), entry.m_252943_(), over, up, normal, true, 0.0f, 0.5f);
        // The second face gets the negated normal and reverse set to false, the opposite of the
        // first call. Its vertices therefore run in the reverse order and it is seen from the
        // other side.
        drawFace(consumer, entry.m_252922_(), entry.m_252943_(), over, up, normal.m_82490_(-1.0), false, 0.5f, 1.0f);
        super.m_7392_(portal, yaw, partialTicks, pose, buffers, packedLight);
    }

    /**
     * Emits one quad centred on the pose origin, built from over scaled by -0.5 and 0.5 and up
     * scaled by -1 and 1. The corners run bottom-left, bottom-right, top-right, top-left; u spans
     * atlasMin to atlasMax, and v is 1 at the bottom and 0 at the top. With reverse set the
     * corners are read from the last to the first, which flips the winding while each corner keeps
     * its own uv pair.
     */
    private static void drawFace(VertexConsumer consumer, Matrix4f pose, Matrix3f normalMatrix, Vec3 over, Vec3 up, Vec3 outward, boolean reverse, float atlasMin, float atlasMax) {
        Vec3[] corners = {
                over.m_82490_(-0.5).m_82549_(up.m_82490_(-1.0)),
                over.m_82490_(0.5).m_82549_(up.m_82490_(-1.0)),
                over.m_82490_(0.5).m_82549_(up.m_82490_(1.0)),
                over.m_82490_(-0.5).m_82549_(up.m_82490_(1.0))
        };
        float[][] uv = {{atlasMin, 1.0f}, {atlasMax, 1.0f}, {atlasMax, 0.0f}, {atlasMin, 0.0f}};
        for (int i = 0; i < 4; i++) {
            // Example: with reverse set, i = 0 reads corner 3 (top-left) and i = 3 reads corner 0,
            // so the same four points come out in the opposite order.
            int source = reverse ? 3 - i : i;
            Vec3 point = corners[source];
            // Each vertex is white with alpha 238 of 255. It carries outward as its normal
            // whichever order the corners are read in.
            consumer.m_252986_(pose, (float) point.f_82479_, (float) point.f_82480_, (float) point.f_82481_)
                    .m_6122_(255, 255, 255, 238)
                    .m_7421_(uv[source][0], uv[source][1])
                    .m_86008_(OverlayTexture.f_118083_)
                    .m_85969_(15728880)
                    .m_252939_(normalMatrix, (float) outward.f_82479_, (float) outward.f_82480_, (float) outward.f_82481_)
                    .m_5752_();
        }
    }

    /**
     * Example: age 2 gives floor(14/20) = 0, age 3 gives floor(21/20) = 1, and age 60 gives
     * floor(420/20) = 21, floorMod 8 = 5, so portal_05.png. floorMod keeps the frame in 0 to 7
     * even for a negative count, and %02d pads it to two digits.
     */
    @Override
    public ResourceLocation m_5478_(PortalEntity portal) {
        // Cycles through 8 animation frames at 7 frames per second.
        int frame = Math.floorMod((int) Math.floor(portal.f_19797_ * 7.0 / 20.0), 8);
        return new ResourceLocation("grimshadow", "textures/entity/portal/portal_" + String.format("%02d.png", frame));
    }
}
