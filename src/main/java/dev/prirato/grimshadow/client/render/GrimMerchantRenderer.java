/*
 * Draws the grim merchant with a vanilla MobRenderer. It bakes GrimMerchantModel from its own
 * layer location and always uses one fixed texture, with no effect overlay attached.
 */
package dev.prirato.grimshadow.client.render;

import dev.prirato.grimshadow.client.model.GrimMerchantModel;
import dev.prirato.grimshadow.common.entity.GrimMerchantEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

public final class GrimMerchantRenderer extends MobRenderer<GrimMerchantEntity, GrimMerchantModel> {
    private static final ResourceLocation TEXTURE =
            new ResourceLocation("grimshadow", "textures/entity/grim_merchant.png");

    public GrimMerchantRenderer(EntityRendererProvider.Context context) {
        // The model is baked from GrimMerchantModel.LAYER_LOCATION, so that layer definition must
        // be registered before this renderer is built. The 0.40F is the third argument to the
        // MobRenderer constructor.
        super(context, new GrimMerchantModel(context.m_174023_(GrimMerchantModel.LAYER_LOCATION)), 0.40F);
    }

    @Override
    public ResourceLocation m_5478_(GrimMerchantEntity entity) {
        return TEXTURE;
    }
}
