/*
 * Renders moths through GeckoLib. One animation file is shared by all moths, while both the
 * geometry and the texture depend on the moth's variant. The shared gloam shroud layer adds the
 * tinted effect pass.
 */
package dev.prirato.grimshadow.client.render;

import dev.prirato.grimshadow.common.data.MothVariant;
import dev.prirato.grimshadow.common.entity.MothEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

public final class MothRenderer extends GeoEntityRenderer<MothEntity> {
    public MothRenderer(EntityRendererProvider.Context context) {
        super(context, new Model());
        addRenderLayer(new GloamShroudGeoLayer<>(this));
        // Sets the inherited f_114477_ to 0.48F, the largest value among the renderers in this
        // package.
        f_114477_ = 0.48F;
    }

    private static final class Model extends GeoModel<MothEntity> {
        private static final ResourceLocation MODEL_24 = location("geo/entity/moth_24.geo.json");
        private static final ResourceLocation MODEL_32 = location("geo/entity/moth.geo.json");
        private static final ResourceLocation ANIMATION = location("animations/entity/moth.animation.json");

        @Override
        public ResourceLocation getModelResource(MothEntity animatable) {
            // Only MothVariant.DARK uses moth.geo.json, and every other variant falls back to
            // moth_24.geo.json. Any texture for a new variant must therefore fit the moth_24
            // geometry.
            return animatable.variant() == MothVariant.DARK ? MODEL_32 : MODEL_24;
        }

        @Override
        public ResourceLocation getTextureResource(MothEntity animatable) {
            // A variant serialized as "x" maps to grimshadow:textures/entity/moth/x.png,
            // independent of which geometry was picked above.
            return location("textures/entity/moth/" + animatable.variant().serializedName() + ".png");
        }

        @Override
        public ResourceLocation getAnimationResource(MothEntity animatable) {
            return ANIMATION;
        }
    }

    private static ResourceLocation location(String path) {
        return new ResourceLocation("grimshadow", path);
    }
}
