// Stand-in for Minecraft's CreeperModel: the creeper model as the part tree baked from its layer; no pose animation.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.Entity;

public class CreeperModel<T extends Entity> extends BakedPartTreeModel<T> {
    public CreeperModel(ModelPart root) {
        super(root);
    }
}
