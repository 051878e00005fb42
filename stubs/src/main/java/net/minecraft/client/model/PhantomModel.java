// Stand-in for Minecraft's PhantomModel: the phantom model as the part tree baked from its layer; no pose animation.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.Entity;

public class PhantomModel<T extends Entity> extends BakedPartTreeModel<T> {
    public PhantomModel(ModelPart root) {
        super(root);
    }
}
