// Stand-in for Minecraft's LivingEntityRenderer: poses the model from the entity, draws it with its texture, then runs the layers.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;

public abstract class LivingEntityRenderer<T extends LivingEntity, M extends EntityModel<T>> extends EntityRenderer<T>
        implements RenderLayerParent<T, M> {
    /** model */
    protected M f_115290_;
    /** layers */
    protected final List<RenderLayer<T, M>> f_115291_ = new ArrayList<>();

    public LivingEntityRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
        super(context);
        this.f_115290_ = model;
        this.f_114477_ = shadowRadius;
    }

    /** addLayer */
    public final boolean m_115326_(RenderLayer<T, M> layer) {
        return f_115291_.add(layer);
    }

    public List<RenderLayer<T, M>> layers() {
        return f_115291_;
    }

    @Override
    public M m_7200_() {
        return f_115290_;
    }

    /** getOverlayCoords */
    public static int m_115338_(LivingEntity entity, float whiteOverlayProgress) {
        return OverlayTexture.m_118093_(OverlayTexture.m_118088_(whiteOverlayProgress),
                OverlayTexture.m_118096_(entity.f_20916_ > 0 || entity.f_20919_ > 0));
    }

    @Override
    public void m_7392_(T entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource buffers, int packedLight) {
        // Unlike Minecraft, this posts no Forge RenderLivingEvent and ignores the sleeping pose,
        // the death rotation and invisibility.
        poseStack.m_85836_();
        f_115290_.f_102608_ = entity.m_21324_(partialTick);
        float bodyYaw = Mth.m_14189_(partialTick, entity.f_20884_, entity.f_20883_);
        float headYaw = Mth.m_14189_(partialTick, entity.f_20886_, entity.f_20885_);
        float netHeadYaw = headYaw - bodyYaw;
        float headPitch = Mth.m_14179_(partialTick, entity.f_19860_, entity.m_146909_());
        float ageInTicks = entity.f_19797_ + partialTick;
        float limbSwing = entity.f_267362_.m_267590_(partialTick);
        float limbSwingAmount = Math.min(1.0F, entity.f_267362_.m_267711_(partialTick));
        poseStack.m_252781_(Axis.f_252436_.m_252977_(180.0F - bodyYaw));
        poseStack.m_85841_(-1.0F, -1.0F, 1.0F);
        poseStack.m_252880_(0.0F, -1.501F, 0.0F);
        f_115290_.m_6839_(entity, limbSwing, limbSwingAmount, partialTick);
        f_115290_.m_6973_(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
        // White overlay progress is fixed at 0 here, where Minecraft takes it from
        // getWhiteOverlayProgress.
        f_115290_.m_7695_(poseStack, buffers.m_6299_(f_115290_.m_103119_(m_5478_(entity))), packedLight,
                m_115338_(entity, 0.0F), 1.0F, 1.0F, 1.0F, 1.0F);
        // Layers run even for spectators, which Minecraft skips.
        for (RenderLayer<T, M> layer : f_115291_) {
            layer.m_6494_(poseStack, buffers, packedLight, entity, limbSwing, limbSwingAmount, partialTick,
                    ageInTicks, netHeadYaw, headPitch);
        }
        poseStack.m_85849_();
        super.m_7392_(entity, entityYaw, partialTick, poseStack, buffers, packedLight);
    }
}
