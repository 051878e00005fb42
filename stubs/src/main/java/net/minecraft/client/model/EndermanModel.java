// Stand-in for Minecraft's EndermanModel: the enderman model as the part tree baked from its layer; no pose animation.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.Entity;

public class EndermanModel<T extends Entity> extends BakedPartTreeModel<T> {
    public EndermanModel(ModelPart root) {
        super(root);
    }
}
