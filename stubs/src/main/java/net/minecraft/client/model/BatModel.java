// Stand-in for Minecraft's BatModel: the bat model as the part tree baked from its layer; no pose animation.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.Entity;

public class BatModel<T extends Entity> extends BakedPartTreeModel<T> {
    public BatModel(ModelPart root) {
        super(root);
    }
}
