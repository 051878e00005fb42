// Stand-in for Minecraft's HumanoidArmorLayer: draws the inner (legs) or outer armour model for each worn armour slot.
package net.minecraft.client.renderer.entity.layers;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public class HumanoidArmorLayer<T extends LivingEntity, M extends HumanoidModel<T>, A extends HumanoidModel<T>>
        extends RenderLayer<T, M> {
    private static final EquipmentSlot[] SLOTS = {EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET, EquipmentSlot.HEAD};
    private final A innerModel;
    private final A outerModel;

    public HumanoidArmorLayer(RenderLayerParent<T, M> renderer, A innerModel, A outerModel, ModelManager modelManager) {
        super(renderer);
        this.innerModel = innerModel;
        this.outerModel = outerModel;
    }

    @Override
    public void m_6494_(PoseStack poseStack, MultiBufferSource buffers, int packedLight, T entity, float limbSwing,
                        float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
        for (EquipmentSlot slot : SLOTS) {
            ItemStack stack = entity.m_6844_(slot);
            // Any non-empty stack is drawn with the whole model; Minecraft draws only an ArmorItem
            // that matches the slot and shows only that slot's parts.
            if (stack.m_41619_()) continue;
            boolean inner = slot == EquipmentSlot.LEGS;
            A model = inner ? innerModel : outerModel;
            m_117386_().m_102624_(model);
            model.m_6973_(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
            ResourceLocation id = BuiltInRegistries.ITEM.m_7981_(stack.m_41720_());
            // The texture name comes from the item id here, where Minecraft uses the armour
            // material's name.
            ResourceLocation texture = new ResourceLocation(id == null ? "minecraft" : id.m_135827_(),
                    "textures/models/armor/" + (id == null ? "unknown" : id.m_135815_()) + "_layer_" + (inner ? 2 : 1) + ".png");
            model.m_7695_(poseStack, buffers.m_6299_(RenderType.m_110431_(texture)), packedLight,
                    OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, 1.0F);
        }
    }
}
