// Stand-in for Minecraft's IronGolemModel: the iron golem model as the part tree baked from its layer; no pose animation.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.Entity;

public class IronGolemModel<T extends Entity> extends BakedPartTreeModel<T> {
    public IronGolemModel(ModelPart root) {
        super(root);
    }
}
