// Stand-in for Minecraft's Bat: a flying ambient mob that can hang resting.
package net.minecraft.world.entity.ambient;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.control.FlyingMoveControl;
import net.minecraft.world.level.Level;

public class Bat extends AmbientCreature {
    private boolean resting;

    public Bat(EntityType<? extends Bat> type, Level level) {
        // Minecraft's bat is created resting on the server; this one starts awake.
        super(type, level);
        this.f_21342_ = new FlyingMoveControl(this, 20, true);
        m_20242_(true);
    }

    /** setResting */
    public void m_27456_(boolean resting) {
        this.resting = resting;
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128379_("BatFlags", resting);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        resting = tag.m_128471_("BatFlags");
    }
}
