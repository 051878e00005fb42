// Stand-in for Minecraft's WardenModel: the warden model as the part tree baked from its layer; no pose animation.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.Entity;

public class WardenModel<T extends Entity> extends BakedPartTreeModel<T> {
    public WardenModel(ModelPart root) {
        super(root);
    }
}
