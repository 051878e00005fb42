/*
 * Renders the cocoon through GeckoLib. Its model, texture and animation are all fixed, so every
 * cocoon looks the same apart from the gloam shroud layer added in the constructor.
 */
package dev.prirato.grimshadow.client.render;

import dev.prirato.grimshadow.common.entity.CocoonEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

public final class CocoonRenderer extends GeoEntityRenderer<CocoonEntity> {
    public CocoonRenderer(EntityRendererProvider.Context context) {
        super(context, new Model());
        addRenderLayer(new GloamShroudGeoLayer<>(this));
        // Sets the inherited f_114477_ to 0.42F, the same value GloamJumperRenderer uses.
        f_114477_ = 0.42F;
    }

    private static final class Model extends GeoModel<CocoonEntity> {
        private static final ResourceLocation MODEL = location("geo/entity/cocoon.geo.json");
        private static final ResourceLocation TEXTURE = location("textures/entity/cocoon.png");
        private static final ResourceLocation ANIMATION = location("animations/entity/cocoon.animation.json");

        @Override
        public ResourceLocation getModelResource(CocoonEntity animatable) {
            return MODEL;
        }

        @Override
        public ResourceLocation getTextureResource(CocoonEntity animatable) {
            // Unlike the other GeckoLib renderers here, the texture does not depend on any entity
            // state, so it is built once as a constant.
            return TEXTURE;
        }

        @Override
        public ResourceLocation getAnimationResource(CocoonEntity animatable) {
            return ANIMATION;
        }
    }

    private static ResourceLocation location(String path) {
        return new ResourceLocation("grimshadow", path);
    }
}
