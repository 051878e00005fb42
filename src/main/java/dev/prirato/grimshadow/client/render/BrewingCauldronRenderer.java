/*
 * Draws a shadow crystal block inside the brewing cauldron block entity, and only while the
 * cauldron's ready() returns true; otherwise the entity adds nothing to the frame.
 */
package dev.prirato.grimshadow.client.render;

import com.mojang.blaze3d.vertex.PoseStack;

import dev.prirato.grimshadow.common.block.entity.GloamBrewingCauldronBlockEntity;
import dev.prirato.grimshadow.registry.ModBlocks;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;

public final class BrewingCauldronRenderer implements BlockEntityRenderer<GloamBrewingCauldronBlockEntity> {
    private final BlockRenderDispatcher blocks;
    public BrewingCauldronRenderer(BlockEntityRendererProvider.Context context) { this.blocks = context.m_173584_(); }
    @Override
    public void m_6922_(GloamBrewingCauldronBlockEntity cauldron, float partialTick, PoseStack poseStack,
                       MultiBufferSource bufferSource, int packedLight, int packedOverlay) {
        // Returns before the push, so the early exit never leaves an unmatched m_85836_ on the
        // pose stack.
        if (!cauldron.ready()) return;
        poseStack.m_85836_();
        // The offset of 0.15 and the factor of 0.7 below fit together on the x and z axes: 0.15 +
        // 0.7 + 0.15 = 1.0, so the scaled block keeps an equal 0.15 margin on both sides within
        // one block.
        poseStack.m_85837_(0.15D, 0.68D, 0.15D);
        poseStack.m_85841_(0.7F, 0.7F, 0.7F);
        blocks.m_110912_(ModBlocks.SHADOW_CRYSTAL.get().m_49966_(), poseStack,
                bufferSource, packedLight, packedOverlay);
        // Pairs with the m_85836_ above so that the offset and scale do not carry over to whatever
        // is drawn next.
        poseStack.m_85849_();
    }
}
