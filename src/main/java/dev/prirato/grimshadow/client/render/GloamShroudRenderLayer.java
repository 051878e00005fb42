/*
 * Counterpart of GloamShroudGeoLayer for entities drawn with a vanilla EntityModel. When the
 * entity has the gloam shroud effect, it draws the parent's model a second time with the parent's
 * texture and the same four colour values as the GeckoLib layer.
 */
package dev.prirato.grimshadow.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import dev.prirato.grimshadow.registry.ModEffects;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.LivingEntity;

public final class GloamShroudRenderLayer<T extends LivingEntity, M extends EntityModel<T>>
        extends RenderLayer<T, M> {
    public GloamShroudRenderLayer(RenderLayerParent<T, M> parent) {
        super(parent);
    }

    @Override
    public void m_6494_(PoseStack poseStack, MultiBufferSource bufferSource, int packedLight, T entity,
                       float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks,
                       float netHeadYaw, float headPitch) {
        if (!entity.m_21023_(ModEffects.GLOAM_SHROUD.get())) return;
        // Takes the texture from the parent through m_117347_, so the overlay always matches the
        // base texture of the entity being drawn.
        VertexConsumer consumer = bufferSource.m_6299_(RenderType.m_110473_(m_117347_(entity)));
        // Uses the same 0.19, 0.025, 0.28 and 0.62 as GloamShroudGeoLayer. If one layer's tint
        // changes, the other must change too to keep the two entity kinds alike.
        m_117386_().m_7695_(poseStack, consumer, packedLight, OverlayTexture.f_118083_,
                0.19F, 0.025F, 0.28F, 0.62F);
    }
}
