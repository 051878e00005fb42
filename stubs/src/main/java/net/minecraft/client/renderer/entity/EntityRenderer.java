// Stand-in for Minecraft's EntityRenderer: base entity renderer with shadow settings and the dispatcher; the base render draws nothing.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

public abstract class EntityRenderer<T extends Entity> {
    /** entityRenderDispatcher */
    protected final EntityRenderDispatcher f_114476_;
    /** shadowRadius */
    protected float f_114477_;
    /** shadowStrength */
    protected float f_114478_ = 1.0F;

    protected EntityRenderer(EntityRendererProvider.Context context) {
        this.f_114476_ = context.m_174022_();
    }

    /** render */
    public void m_7392_(T entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource buffers, int packedLight) {
    }

    /** getTextureLocation */
    public abstract ResourceLocation m_5478_(T entity);

    public float shadowRadius() {
        return f_114477_;
    }

    public float shadowStrength() {
        return f_114478_;
    }
}
