/*
 * Renders the caterpillar through GeckoLib with fixed geometry and animation files and a texture
 * chosen by the entity's variant. It also attaches the shared gloam shroud layer, which redraws
 * the model tinted while that effect is active.
 */
package dev.prirato.grimshadow.client.render;

import dev.prirato.grimshadow.common.entity.CaterpillarEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

public final class CaterpillarRenderer extends GeoEntityRenderer<CaterpillarEntity> {
    public CaterpillarRenderer(EntityRendererProvider.Context context) {
        super(context, new Model());
        addRenderLayer(new GloamShroudGeoLayer<>(this));
        // Sets the inherited f_114477_ to 0.45F, a per-renderer value that differs slightly from
        // the other GeckoLib renderers here.
        f_114477_ = 0.45F;
    }

    private static final class Model extends GeoModel<CaterpillarEntity> {
        private static final ResourceLocation MODEL = location("geo/entity/caterpillar.geo.json");
        private static final ResourceLocation ANIMATION = location("animations/entity/caterpillar.animation.json");

        @Override
        public ResourceLocation getModelResource(CaterpillarEntity animatable) {
            return MODEL;
        }

        @Override
        public ResourceLocation getTextureResource(CaterpillarEntity animatable) {
            // With a variant serialized as "x", this gives
            // grimshadow:textures/entity/caterpillar/x.png. Adding a variant therefore needs a
            // texture of that name.
            return location("textures/entity/caterpillar/" + animatable.variant().serializedName() + ".png");
        }

        @Override
        public ResourceLocation getAnimationResource(CaterpillarEntity animatable) {
            return ANIMATION;
        }
    }

    /**
     * Every resource this renderer uses lives under the grimshadow namespace.
     */
    private static ResourceLocation location(String path) {
        return new ResourceLocation("grimshadow", path);
    }
}
