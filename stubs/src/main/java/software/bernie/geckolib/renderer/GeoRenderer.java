// Stand-in for GeckoLib's GeoRenderer: what a render layer asks of the renderer it sits on.
package software.bernie.geckolib.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.model.GeoModel;

/**
 * Declares only three members, whereas GeckoLib's GeoRenderer has many more and gives reRender a
 * default body.
 */
public interface GeoRenderer<T extends GeoAnimatable> {
    GeoModel<T> getGeoModel();

    ResourceLocation getTextureLocation(T animatable);

    void reRender(BakedGeoModel model, PoseStack poseStack, MultiBufferSource bufferSource, T animatable,
                  RenderType renderType, VertexConsumer buffer, float partialTick, int packedLight,
                  int packedOverlay, float red, float green, float blue, float alpha);
}
