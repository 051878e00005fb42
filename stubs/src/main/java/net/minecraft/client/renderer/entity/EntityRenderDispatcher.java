// Stand-in for Minecraft's EntityRenderDispatcher: renderers by entity type and player skin; camera orientation; renders an entity at a position.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import org.jetbrains.annotations.Nullable;
import org.joml.Quaternionf;

public class EntityRenderDispatcher {
    private final Map<EntityType<?>, EntityRenderer<?>> renderers = new LinkedHashMap<>();
    private final Map<String, LivingEntityRenderer<?, ?>> playerRenderers = new LinkedHashMap<>();
    private Quaternionf cameraOrientation = new Quaternionf();

    /** Renderers by entity type (filled from the registered providers). */
    public Map<EntityType<?>, EntityRenderer<?>> renderers() {
        return renderers;
    }

    /** Player renderers by skin model name ("default", "slim"). */
    public Map<String, LivingEntityRenderer<?, ?>> playerRenderers() {
        return playerRenderers;
    }

    /** cameraOrientation */
    public Quaternionf m_253208_() {
        return cameraOrientation;
    }

    /** getRenderer */
    @SuppressWarnings("unchecked")
    @Nullable
    public <T extends Entity> EntityRenderer<? super T> m_114382_(T entity) {
        if (entity instanceof AbstractClientPlayer player) {
            LivingEntityRenderer<?, ?> renderer = playerRenderers.get(player.m_108564_());
            return (EntityRenderer<? super T>) (renderer != null ? renderer : playerRenderers.get("default"));
        }
        return (EntityRenderer<? super T>) renderers.get(entity.m_6095_());
    }

    /** render: draws the entity at x, y, z (camera-relative) with its renderer, if it has one */
    public <E extends Entity> void m_114384_(E entity, double x, double y, double z, float yaw, float partialTick,
                                            PoseStack poseStack, MultiBufferSource buffers, int packedLight) {
        EntityRenderer<? super E> renderer = m_114382_(entity);
        if (renderer == null) return;
        poseStack.m_85836_();
        poseStack.m_85837_(x, y, z);
        renderer.m_7392_(entity, yaw, partialTick, poseStack, buffers, packedLight);
        poseStack.m_85849_();
    }
}
