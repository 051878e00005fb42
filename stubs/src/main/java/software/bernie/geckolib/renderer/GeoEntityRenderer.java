// Stand-in for GeckoLib's GeoEntityRenderer: runs the entity's animation controllers each frame, then
// draws the baked model (one quad a pass, recorded by the buffer) and its layers.
package software.bernie.geckolib.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

import org.joml.Matrix4f;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

public class GeoEntityRenderer<T extends Entity & GeoAnimatable> extends EntityRenderer<T> implements GeoRenderer<T> {
    protected final GeoModel<T> model;
    protected final List<GeoRenderLayer<T>> renderLayers = new ArrayList<>();

    public GeoEntityRenderer(EntityRendererProvider.Context context, GeoModel<T> model) {
        super(context);
        this.model = model;
    }

    public GeoEntityRenderer<T> addRenderLayer(GeoRenderLayer<T> renderLayer) {
        this.renderLayers.add(renderLayer);
        return this;
    }

    public List<GeoRenderLayer<T>> getRenderLayers() {
        return this.renderLayers;
    }

    @Override
    public GeoModel<T> getGeoModel() {
        return this.model;
    }

    @Override
    public ResourceLocation getTextureLocation(T animatable) {
        return this.model.getTextureResource(animatable);
    }

    @Override
    public ResourceLocation m_5478_(T animatable) {
        return this.getTextureLocation(animatable);
    }

    @Override
    public void m_7392_(T entity, float entityYaw, float partialTick, PoseStack poseStack,
                        MultiBufferSource bufferSource, int packedLight) {
        AnimatableManager<T> manager = entity.getAnimatableInstanceCache().getManagerForId(entity.m_19879_());
        boolean moving = entity.m_20184_().m_165925_() > 1.0E-6;
        for (AnimationController<T> controller : manager.getAnimationControllers().values()) {
            // Limb swing values are always zero here, whereas GeckoLib passes a living entity's
            // real limb swing.
            controller.process(new AnimationState<>(entity, 0.0F, 0.0F, partialTick, moving));
        }
        BakedGeoModel baked = this.model.getBakedModel(this.model.getModelResource(entity));
        RenderType renderType = RenderType.m_110473_(this.getTextureLocation(entity));
        VertexConsumer buffer = bufferSource.m_6299_(renderType);
        this.reRender(baked, poseStack, bufferSource, entity, renderType, buffer, partialTick, packedLight, 0, 1.0F, 1.0F, 1.0F, 1.0F);
        for (GeoRenderLayer<T> layer : this.renderLayers) {
            layer.render(poseStack, entity, baked, renderType, bufferSource, buffer, partialTick, packedLight, 0);
        }
        super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
    }

    @Override
    public void reRender(BakedGeoModel model, PoseStack poseStack, MultiBufferSource bufferSource, T animatable,
                         RenderType renderType, VertexConsumer buffer, float partialTick, int packedLight,
                         int packedOverlay, float red, float green, float blue, float alpha) {
        // Ignores the baked model, light and overlay, unlike GeckoLib, which renders the model's
        // bones, and emits one flat quad from two values read off the entity; if they are 0.6 and
        // 1.8, the corners run from x -0.3 to 0.3 and y 0 to 1.8.
        Matrix4f matrix = poseStack.m_85850_().m_252922_();
        float half = animatable.m_20205_() / 2.0F;
        float height = animatable.m_20206_();
        buffer.m_252986_(matrix, -half, 0.0F, 0.0F).m_85950_(red, green, blue, alpha).m_5752_();
        buffer.m_252986_(matrix, half, 0.0F, 0.0F).m_85950_(red, green, blue, alpha).m_5752_();
        buffer.m_252986_(matrix, half, height, 0.0F).m_85950_(red, green, blue, alpha).m_5752_();
        buffer.m_252986_(matrix, -half, height, 0.0F).m_85950_(red, green, blue, alpha).m_5752_();
    }
}
