/*
 * Draws the weapon stored in a scythe holder block entity as a fixed-display item, centred on the
 * block, turned by the block's FACING direction and tilted 32 degrees. Nothing is drawn when the
 * stored stack is empty or the block entity has no level. Stacks tagged
 * SCYTHE_HOLDER_SHORT_WEAPONS are lowered and mirrored before the tilt and scale that every weapon
 * shares.
 */
package dev.prirato.grimshadow.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import dev.prirato.grimshadow.common.block.ScytheHolderBlock;
import dev.prirato.grimshadow.common.block.entity.ScytheHolderBlockEntity;
import dev.prirato.grimshadow.common.data.ModTags;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

public final class ScytheHolderRenderer implements BlockEntityRenderer<ScytheHolderBlockEntity> {

    /**
     * Applied after the facing rotation, so this shift along local z follows whichever way the
     * holder faces.
     */
    private static final double FORWARD_OFFSET = -0.15;
    private static final double SICKLE_VERTICAL_OFFSET = -0.17;
    private final ItemRenderer itemRenderer;

    public ScytheHolderRenderer(BlockEntityRendererProvider.Context context) {
        this.itemRenderer = context.m_234447_();
    }

    @Override
    public void m_6922_(ScytheHolderBlockEntity blockEntity, float partialTick, PoseStack pose, MultiBufferSource buffers, int packedLight, int packedOverlay) {
        ItemStack weapon = blockEntity.weapon();
        // The level is passed to the item renderer below, so a holder without one is skipped
        // rather than drawn.
        if (weapon.m_41619_() || blockEntity.m_58904_() == null) return;

        pose.m_85836_();
        pose.m_85837_(0.5, 0.52, 0.5);
        float yaw = blockEntity.m_58900_().m_61143_(ScytheHolderBlock.FACING).m_122435_();
        pose.m_252781_(Axis.f_252436_.m_252977_(-yaw));
        pose.m_85837_(0.0, 0.0, FORWARD_OFFSET);

        // Only tagged short weapons take this branch; all other weapons go straight to the shared
        // tilt.
        if (weapon.m_204117_(ModTags.SCYTHE_HOLDER_SHORT_WEAPONS)) {
            pose.m_85837_(0.0, SICKLE_VERTICAL_OFFSET, 0.0);
            // Negating both x and z equals a half turn about the vertical axis, so short weapons
            // face the opposite way inside the same tilt.
            pose.m_85841_(-1.0f, 1.0f, -1.0f);
        }
        pose.m_252781_(Axis.f_252403_.m_252977_(-32.0f));
        // Uniform scale of 1.18 enlarges the fixed-display item by 18 percent on every axis.
        pose.m_85841_(1.18f, 1.18f, 1.18f);

        itemRenderer.m_269128_(
                weapon,
                ItemDisplayContext.FIXED,
                packedLight,
                packedOverlay,
                pose,
                buffers,
                blockEntity.m_58904_(),
                (int) blockEntity.m_58899_().m_121878_()
        );
        pose.m_85849_();
    }
}
