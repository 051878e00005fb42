/*
 * Renders a boss entity as a copy of its owning player: the owner's skin, arm shape, armour and
 * held-item poses. On every frame, render, texture lookup and the armour layer each resolve the
 * owner by UUID in the client level, and fall back to a default skin from the UUID when no such
 * player is present. The wide and slim body models and their armour models are all built once in
 * the constructor and then swapped per entity.
 */
package dev.prirato.grimshadow.client.render;

import com.mojang.blaze3d.vertex.PoseStack;

import dev.prirato.grimshadow.common.entity.PlayerBossEntity;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidArmorModel;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.HumanoidArmorLayer;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.resources.DefaultPlayerSkin;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Items;

public final class PlayerBossRenderer extends HumanoidMobRenderer<PlayerBossEntity, PlayerModel<PlayerBossEntity>> {
    private final PlayerModel<PlayerBossEntity> wideModel;
    private final PlayerModel<PlayerBossEntity> slimModel;

    /**
     * The wide model is created here and handed to the private constructor, because Java requires
     * super(...) to come first and a reference to the same instance is still needed afterwards.
     */
    public PlayerBossRenderer(EntityRendererProvider.Context context) {
        this(context, new PlayerModel<>(context.m_174023_(ModelLayers.f_171162_), false));
    }

    private PlayerBossRenderer(EntityRendererProvider.Context context, PlayerModel<PlayerBossEntity> wideModel) {
        super(context, wideModel, 0.50F);
        this.wideModel = wideModel;
        this.slimModel = new PlayerModel<>(context.m_174023_(ModelLayers.f_171166_), true);
        // Registers the armour layer once. That layer chooses between its own wide and slim armour
        // on each frame rather than being replaced.
        this.m_115326_(new AdaptiveArmorLayer(this, context));
    }

    @Override
    public void m_7392_(PlayerBossEntity entity, float entityYaw, float partialTick, PoseStack poseStack,
                       MultiBufferSource bufferSource, int packedLight) {
        // Swaps the field f_115290_ to the body shape matching this entity before super renders.
        // Several bosses with different owners can therefore share one renderer.
        this.f_115290_ = isSlim(entity) ? slimModel : wideModel;
        this.f_115290_.m_8009_(true);
        this.f_115290_.f_102817_ = entity.m_6047_();
        // An empty main hand gives EMPTY, and anything else gives ITEM.
        this.f_115290_.f_102816_ = entity.m_21205_().m_41619_()
                ? HumanoidModel.ArmPose.EMPTY
                : HumanoidModel.ArmPose.ITEM;
        // The off hand gets BLOCK only when its stack matches Items.f_42740_ and m_6117_ is true.
        // Otherwise it is EMPTY or ITEM in the same way as the main hand.
        this.f_115290_.f_102815_ = entity.m_21206_().m_150930_(Items.f_42740_) && entity.m_6117_()
                ? HumanoidModel.ArmPose.BLOCK
                : entity.m_21206_().m_41619_() ? HumanoidModel.ArmPose.EMPTY : HumanoidModel.ArmPose.ITEM;
        super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
    }

    @Override
    public ResourceLocation m_5478_(PlayerBossEntity entity) {
        AbstractClientPlayer owner = owner(entity);
        // Prefers the owner's own texture from m_108560_. Without a resolvable owner, the default
        // skin is derived from the owner UUID, or from UUID(0, 0) when the boss has none, so every
        // boss gets some skin.
        return owner != null ? owner.m_108560_()
                : DefaultPlayerSkin.m_118627_(entity.ownerUuid().orElse(new UUID(0L, 0L)));
    }

    /**
     * Uses the same fallback chain as the texture lookup. The arm shape therefore matches the skin
     * picked for the same entity, and counts as slim only when the string returned equals "slim".
     */
    private static boolean isSlim(PlayerBossEntity entity) {
        AbstractClientPlayer owner = owner(entity);
        return owner != null ? "slim".equals(owner.m_108564_())
                : "slim".equals(DefaultPlayerSkin.m_118629_(entity.ownerUuid().orElse(new UUID(0L, 0L))));
    }

    /**
     * Returns null when there is no client level, when the boss has no owner UUID, or when the
     * level does not give back an AbstractClientPlayer for it. Callers treat null as the cue to
     * use default skins.
     */
    private static AbstractClientPlayer owner(PlayerBossEntity entity) {
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91073_ == null || entity.ownerUuid().isEmpty()) return null;
        return minecraft.f_91073_.m_46003_(entity.ownerUuid().get()) instanceof AbstractClientPlayer player
                ? player : null;
    }

    /**
     * Draws armour on the boss using the armour models that match the chosen body shape. Each call
     * goes to one of two prebuilt HumanoidArmorLayer instances.
     */
    private static final class AdaptiveArmorLayer
            extends RenderLayer<PlayerBossEntity, PlayerModel<PlayerBossEntity>> {
        private final HumanoidArmorLayer<PlayerBossEntity, PlayerModel<PlayerBossEntity>,
                HumanoidArmorModel<PlayerBossEntity>> wide;
        private final HumanoidArmorLayer<PlayerBossEntity, PlayerModel<PlayerBossEntity>,
                HumanoidArmorModel<PlayerBossEntity>> slim;

        private AdaptiveArmorLayer(RenderLayerParent<PlayerBossEntity, PlayerModel<PlayerBossEntity>> parent,
                                   EntityRendererProvider.Context context) {
            super(parent);
            this.wide = armor(parent, context, false);
            this.slim = armor(parent, context, true);
        }

        private static HumanoidArmorLayer<PlayerBossEntity, PlayerModel<PlayerBossEntity>,
                HumanoidArmorModel<PlayerBossEntity>> armor(
                RenderLayerParent<PlayerBossEntity, PlayerModel<PlayerBossEntity>> parent,
                EntityRendererProvider.Context context,
                boolean slim) {
            // A slim layer pairs f_171167_ with f_171168_, and a wide layer pairs f_171164_ with
            // f_171165_. All four model layers are baked from the same context.
            return new HumanoidArmorLayer<>(parent,
                    new HumanoidArmorModel<>(context.m_174023_(slim ? ModelLayers.f_171167_
                            : ModelLayers.f_171164_)),
                    new HumanoidArmorModel<>(context.m_174023_(slim ? ModelLayers.f_171168_
                            : ModelLayers.f_171165_)),
                    context.m_266367_());
        }

        /**
         * Calls isSlim again rather than reading the body model. It resolves the owner the same
         * way, so within one frame the armour shape agrees with the body shape.
         */
        @Override
        public void m_6494_(PoseStack poseStack, MultiBufferSource bufferSource, int packedLight,
                           PlayerBossEntity entity, float limbSwing, float limbSwingAmount, float partialTick,
                           float ageInTicks, float netHeadYaw, float headPitch) {
            (isSlim(entity) ? slim : wide).m_6494_(poseStack, bufferSource, packedLight, entity, limbSwing,
                    limbSwingAmount, partialTick, ageInTicks, netHeadYaw, headPitch);
        }
    }
}
