// Stand-in for Minecraft's Phantom: a hostile flying mob steered by a flying move control.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.control.FlyingMoveControl;
import net.minecraft.world.level.Level;

public class Phantom extends Mob implements Enemy {
    public Phantom(EntityType<? extends Phantom> type, Level level) {
        super(type, level);
        this.f_21364_ = 5;
        this.f_21342_ = new FlyingMoveControl(this, 20, true);
        m_20242_(true);
    }
}
