/*
 * Renders the anemone boxer through GeckoLib. The nested Model gives one fixed geometry file and
 * one fixed animation file, and picks the texture per entity from its variant. GloamShroudGeoLayer
 * adds a tinted second pass while the entity has the gloam shroud effect.
 */
package dev.prirato.grimshadow.client.render;

import dev.prirato.grimshadow.common.entity.AnemoneBoxerEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

public final class AnemoneBoxerRenderer extends GeoEntityRenderer<AnemoneBoxerEntity> {
    public AnemoneBoxerRenderer(EntityRendererProvider.Context context) {
        super(context, new Model());
        addRenderLayer(new GloamShroudGeoLayer<>(this));
        // Sets the inherited field f_114477_ to this renderer's own value, 0.44F, after super has
        // run.
        f_114477_ = 0.44F;
    }

    private static final class Model extends GeoModel<AnemoneBoxerEntity> {
        private static final ResourceLocation MODEL = id("geo/entity/anemone_boxer.geo.json");
        private static final ResourceLocation ANIMATION =
                id("animations/entity/anemone_boxer.animation.json");

        @Override
        public ResourceLocation getModelResource(AnemoneBoxerEntity animatable) {
            return MODEL;
        }

        @Override
        public ResourceLocation getTextureResource(AnemoneBoxerEntity animatable) {
            // The path is built on every call from the variant's serialized name, so a variant
            // serialized as "x" resolves to grimshadow:textures/entity/anemone_boxer/x.png. Each
            // variant needs a matching texture file.
            return id("textures/entity/anemone_boxer/" + animatable.variant().serializedName() + ".png");
        }

        @Override
        public ResourceLocation getAnimationResource(AnemoneBoxerEntity animatable) {
            return ANIMATION;
        }
    }

    /**
     * Puts every resource this renderer asks for into the grimshadow namespace.
     */
    private static ResourceLocation id(String path) {
        return new ResourceLocation("grimshadow", path);
    }
}
