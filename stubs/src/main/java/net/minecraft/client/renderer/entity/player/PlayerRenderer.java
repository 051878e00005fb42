// Stand-in for Minecraft's PlayerRenderer: wide/slim player model with armour; posts Forge's RenderPlayerEvent Pre (cancellable) and Post.
package net.minecraft.client.renderer.entity.player;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.model.HumanoidArmorModel;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.layers.HumanoidArmorLayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.common.MinecraftForge;

public class PlayerRenderer extends LivingEntityRenderer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {
    public PlayerRenderer(EntityRendererProvider.Context context, boolean slim) {
        super(context, new PlayerModel<>(context.m_174023_(slim ? ModelLayers.f_171166_ : ModelLayers.f_171162_), slim), 0.5F);
        // Only an armour layer is added; Minecraft also adds held-item, cape, elytra, arrow and
        // other layers.
        m_115326_(new HumanoidArmorLayer<>(this,
                new HumanoidArmorModel<>(context.m_174023_(slim ? ModelLayers.f_171167_ : ModelLayers.f_171164_)),
                new HumanoidArmorModel<>(context.m_174023_(slim ? ModelLayers.f_171168_ : ModelLayers.f_171165_)),
                context.m_266367_()));
    }

    @Override
    public void m_7392_(AbstractClientPlayer player, float entityYaw, float partialTick, PoseStack poseStack,
                        MultiBufferSource buffers, int packedLight) {
        if (MinecraftForge.EVENT_BUS.post(new RenderPlayerEvent.Pre(player, this, partialTick, poseStack, buffers, packedLight))) {
            return;
        }
        // Only crouching is set; Minecraft's setModelProperties also sets arm poses and skin-part
        // visibility.
        f_115290_.f_102817_ = player.m_6047_();
        super.m_7392_(player, entityYaw, partialTick, poseStack, buffers, packedLight);
        MinecraftForge.EVENT_BUS.post(new RenderPlayerEvent.Post(player, this, partialTick, poseStack, buffers, packedLight));
    }

    @Override
    public ResourceLocation m_5478_(AbstractClientPlayer player) {
        return player.m_108560_();
    }
}
