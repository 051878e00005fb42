// Stand-in for Minecraft's SpiderModel: the spider model as the part tree baked from its layer; no pose animation.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.Entity;

public class SpiderModel<T extends Entity> extends BakedPartTreeModel<T> {
    public SpiderModel(ModelPart root) {
        super(root);
    }
}
