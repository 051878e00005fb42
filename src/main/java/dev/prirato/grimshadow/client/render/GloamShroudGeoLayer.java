/*
 * Adds a second, tinted pass to GeckoLib entities that currently have the gloam shroud effect. The
 * five GeckoLib renderers in this package each attach it. It redraws the already baked model with
 * the owning renderer's own texture and a fixed dark purple, partly transparent colour.
 */
package dev.prirato.grimshadow.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import dev.prirato.grimshadow.registry.ModEffects;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.entity.LivingEntity;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.renderer.GeoRenderer;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

public final class GloamShroudGeoLayer<T extends LivingEntity & GeoAnimatable> extends GeoRenderLayer<T> {
    public GloamShroudGeoLayer(GeoRenderer<T> renderer) {
        super(renderer);
    }

    @Override
    public void render(PoseStack poseStack, T animatable, BakedGeoModel bakedModel, RenderType renderType,
                       MultiBufferSource bufferSource, VertexConsumer buffer, float partialTick,
                       int packedLight, int packedOverlay) {
        // Skips the effect lookup's work entirely for entities without GLOAM_SHROUD, so unaffected
        // mobs render exactly as their base renderer draws them.
        if (!animatable.m_21023_(ModEffects.GLOAM_SHROUD.get())) return;
        // The overlay reuses the base texture with a different render type, so a variant or sleep
        // texture change in the model carries over to the shroud automatically.
        RenderType shroud = RenderType.m_110473_(getRenderer().getTextureLocation(animatable));
        // The last four floats are passed as GeckoLib's red, green, blue and alpha. Alpha 0.62
        // lets the first pass show through the darkened copy.
        getRenderer().reRender(bakedModel, poseStack, bufferSource, animatable, shroud,
                bufferSource.m_6299_(shroud), partialTick, packedLight, packedOverlay, 0.19F, 0.025F, 0.28F, 0.62F);
    }
}
