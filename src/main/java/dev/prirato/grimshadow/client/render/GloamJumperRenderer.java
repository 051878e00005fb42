/*
 * Renders the gloam jumper through GeckoLib with fixed geometry and animation files. The texture
 * depends on both the entity's variant and whether isGrimSleeping() reports it as asleep, and the
 * shared gloam shroud layer adds a tinted overlay.
 */
package dev.prirato.grimshadow.client.render;

import dev.prirato.grimshadow.common.entity.GloamJumperEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

public final class GloamJumperRenderer extends GeoEntityRenderer<GloamJumperEntity> {
    public GloamJumperRenderer(EntityRendererProvider.Context context) {
        super(context, new Model());
        addRenderLayer(new GloamShroudGeoLayer<>(this));
        // Sets the inherited f_114477_ to 0.42F.
        f_114477_ = 0.42F;
    }

    private static final class Model extends GeoModel<GloamJumperEntity> {
        private static final ResourceLocation MODEL = id("geo/entity/gloam_jumper.geo.json");
        private static final ResourceLocation ANIMATION = id("animations/entity/gloam_jumper.animation.json");

        @Override
        public ResourceLocation getModelResource(GloamJumperEntity animatable) {
            return MODEL;
        }

        @Override
        public ResourceLocation getTextureResource(GloamJumperEntity animatable) {
            // A sleeping jumper switches to a second texture per variant. A variant serialized as
            // "x" uses x.png while awake and x_sleep.png while asleep, so both files must exist
            // for every variant.
            String suffix = animatable.isGrimSleeping() ? "_sleep" : "";
            return id("textures/entity/gloam_jumper/" + animatable.variant().serializedName() + suffix + ".png");
        }

        @Override
        public ResourceLocation getAnimationResource(GloamJumperEntity animatable) {
            return ANIMATION;
        }
    }

    /**
     * Every resource this renderer uses is placed in the grimshadow namespace.
     */
    private static ResourceLocation id(String path) {
        return new ResourceLocation("grimshadow", path);
    }
}
