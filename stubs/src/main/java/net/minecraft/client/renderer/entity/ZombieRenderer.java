// Stand-in for Minecraft's ZombieRenderer: zombie model baked from the zombie layer, with the vanilla zombie texture.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.ZombieModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.monster.Zombie;

public class ZombieRenderer extends HumanoidMobRenderer<Zombie, ZombieModel<Zombie>> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("textures/entity/zombie/zombie.png");

    public ZombieRenderer(EntityRendererProvider.Context context) {
        super(context, new ZombieModel<>(context.m_174023_(ModelLayers.f_171223_)), 0.5F);
    }

    @Override
    public ResourceLocation m_5478_(Zombie entity) {
        return TEXTURE;
    }
}
