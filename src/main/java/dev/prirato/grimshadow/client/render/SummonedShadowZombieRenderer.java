/*
 * A zombie renderer that adds one extra layer drawing the zombie's model a second time over the
 * normal render. That second pass uses a translucent-style render type built from the zombie's own
 * texture, tinted with fixed colour factors and alpha 0.62. Because the layer is an inner class,
 * it reads the texture through the enclosing renderer and the model through the layer's parent.
 */
package dev.prirato.grimshadow.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.ZombieModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.ZombieRenderer;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.world.entity.monster.Zombie;

public final class SummonedShadowZombieRenderer extends ZombieRenderer {
  public SummonedShadowZombieRenderer(EntityRendererProvider.Context context) {
    super(context);

    // Registered in the constructor, so every instance of this renderer draws the overlay for
    // every zombie it renders.
    m_115326_(
        new RenderLayer<Zombie, ZombieModel<Zombie>>(this) {
          @Override
          public void m_6494_(
              PoseStack poseStack,
              MultiBufferSource buffers,
              int packedLight,
              Zombie zombie,
              float limbSwing,
              float limbSwingAmount,
              float partialTick,
              float ageInTicks,
              float netHeadYaw,
              float headPitch
          ) {
            // The texture comes from the enclosing renderer for this zombie, so the overlay lines
            // up with the base skin.
            VertexConsumer overlay =
                buffers.m_6299_(RenderType.m_110473_(SummonedShadowZombieRenderer.this.m_5478_(zombie)));

            // The tint factors 0.28, 0.04 and 0.42 scale the texture colour, and the alpha of 0.62
            // lets the base render show through.
            m_117386_()
                .m_7695_(
                    poseStack,
                    overlay,
                    packedLight,
                    LivingEntityRenderer.m_115338_(zombie, 0.0F),
                    0.28F,
                    0.04F,
                    0.42F,
                    0.62F
                );
          }
        }
    );
  }
}
