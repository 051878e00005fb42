// Stand-in for Minecraft's TropicalFish: a fish mob.
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class TropicalFish extends AbstractFish {
    public TropicalFish(EntityType<? extends TropicalFish> type, Level level) {
        super(type, level);
    }
}
