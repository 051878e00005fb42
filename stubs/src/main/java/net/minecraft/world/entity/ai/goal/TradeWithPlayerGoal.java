// Stand-in for Minecraft's TradeWithPlayerGoal: a villager stands still while a nearby player trades with it.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.npc.AbstractVillager;
import net.minecraft.world.entity.player.Player;

import java.util.EnumSet;

public class TradeWithPlayerGoal extends Goal {
    private final AbstractVillager mob;

    public TradeWithPlayerGoal(AbstractVillager mob) {
        this.mob = mob;
        m_7021_(EnumSet.of(Flag.JUMP, Flag.MOVE));
    }

    @Override
    public boolean m_8036_() {
        if (!mob.m_6084_() || mob.m_20069_() || !mob.m_20096_()) return false;
        Player player = mob.m_7962_();
        // Minecraft also refuses while the villager has just been hurt, and it requires the player
        // to have an open container menu.
        return player != null && mob.m_20280_(player) <= 16.0;
    }

    @Override
    public void m_8056_() {
        mob.m_21573_().m_26573_();
    }

    @Override
    public void m_8041_() {
        mob.m_7189_(null);
    }
}
