// Stand-in for Minecraft's Cod: a fish mob.
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Cod extends AbstractFish {
    public Cod(EntityType<? extends Cod> type, Level level) {
        super(type, level);
    }
}
