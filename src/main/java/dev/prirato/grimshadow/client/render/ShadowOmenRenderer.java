/*
 * Draws a shadow omen as a mob model pressed flat near the ground. The model for the entity's
 * ShadowType is turned to face along yaw and laid down by a 90 degree turn. It is squashed to
 * 0.045 in depth and drawn translucent in a dark tint. Models are built once per renderer. Opacity
 * follows the entity's visibility for the partial tick, scaled by 0.82.
 */
package dev.prirato.grimshadow.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import dev.prirato.grimshadow.common.data.ShadowType;
import dev.prirato.grimshadow.common.entity.ShadowOmenEntity;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.client.model.BatModel;
import net.minecraft.client.model.CreeperModel;
import net.minecraft.client.model.EndermanModel;
import net.minecraft.client.model.IronGolemModel;
import net.minecraft.client.model.Model;
import net.minecraft.client.model.PhantomModel;
import net.minecraft.client.model.SpiderModel;
import net.minecraft.client.model.WardenModel;
import net.minecraft.client.model.ZombieModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

public final class ShadowOmenRenderer extends EntityRenderer<ShadowOmenEntity> {

    /**
     * Unlike the item renderer there is no PLAYER entry; the keys match those in models.
     */
    private static final Map<ShadowType, ResourceLocation> TEXTURES = Map.of(
            ShadowType.CREEPER, vanilla("textures/entity/creeper/creeper.png"),
            ShadowType.SPIDER, vanilla("textures/entity/spider/spider.png"),
            ShadowType.ENDERMAN, vanilla("textures/entity/enderman/enderman.png"),
            ShadowType.IRON_GOLEM, vanilla("textures/entity/iron_golem/iron_golem.png"),
            ShadowType.WARDEN, vanilla("textures/entity/warden/warden.png"),
            ShadowType.PHANTOM, vanilla("textures/entity/phantom.png"),
            ShadowType.BAT, vanilla("textures/entity/bat.png"),
            ShadowType.ZOMBIE, vanilla("textures/entity/zombie/zombie.png")
    );
    private final EnumMap<ShadowType, Model> models = new EnumMap<>(ShadowType.class);

    public ShadowOmenRenderer(EntityRendererProvider.Context context) {
        super(context);
        models.put(ShadowType.CREEPER, new CreeperModel(context.m_174023_(ModelLayers.f_171285_)));
        models.put(ShadowType.SPIDER, new SpiderModel(context.m_174023_(ModelLayers.f_171245_)));
        models.put(ShadowType.ENDERMAN, new EndermanModel(context.m_174023_(ModelLayers.f_171142_)));
        models.put(ShadowType.IRON_GOLEM, new IronGolemModel(context.m_174023_(ModelLayers.f_171192_)));
        models.put(ShadowType.WARDEN, new WardenModel(context.m_174023_(ModelLayers.f_233548_)));
        models.put(ShadowType.PHANTOM, new PhantomModel(context.m_174023_(ModelLayers.f_171204_)));
        models.put(ShadowType.BAT, new BatModel(context.m_174023_(ModelLayers.f_171265_)));
        models.put(ShadowType.ZOMBIE, new ZombieModel(context.m_174023_(ModelLayers.f_171223_)));
    }

    @Override
    public void m_7392_(ShadowOmenEntity entity, float yaw, float partialTicks, PoseStack pose, MultiBufferSource buffers, int packedLight) {
        Model model = models.get(entity.shadowType());
        // Returning here also skips the super call, so a type without a model draws nothing at
        // all.
        if (model == null) return;
        // Example: visibility 1 gives alpha 0.82 and visibility 0.5 gives 0.41.
        float alpha = entity.visibility(partialTicks) * 0.82f;
        pose.m_85836_();
        // The 0.025 lift sets the flattened model slightly above the entity's base.
        pose.m_85837_(0.0, 0.025, 0.0);
        pose.m_252781_(Axis.f_252436_.m_252977_(180.0f - yaw));
        pose.m_252781_(Axis.f_252529_.m_252977_(90.0f));
        // x and y are flipped and scaled by 0.9375 while z shrinks to 0.045, which turns the model
        // into a thin sheet.
        pose.m_85841_(-0.9375f, -0.9375f, 0.045f);
        // The shift is applied in the scaled, flipped frame, so it moves 1.501 * 0.9375, about
        // 1.407 units, along the flipped y axis.
        pose.m_252880_(0.0f, -1.501f, 0.0f);
        VertexConsumer consumer = buffers.m_6299_(RenderType.m_110473_(m_5478_(entity)));
        model.m_7695_(pose, consumer, 0xF000F0, OverlayTexture.f_118083_, 0.1f, 0.025f, 0.14f, alpha);
        pose.m_85849_();
        super.m_7392_(entity, yaw, partialTicks, pose, buffers, packedLight);
    }

    @Override
    public ResourceLocation m_5478_(ShadowOmenEntity entity) {
        // Types without an entry get the creeper texture.
        return TEXTURES.getOrDefault(entity.shadowType(), TEXTURES.get(ShadowType.CREEPER));
    }

    private static ResourceLocation vanilla(String path) {
        return new ResourceLocation("minecraft", path);
    }
}
