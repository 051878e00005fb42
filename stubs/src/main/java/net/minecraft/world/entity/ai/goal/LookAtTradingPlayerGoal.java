// Stand-in for Minecraft's LookAtTradingPlayerGoal: a trading villager looks at its customer.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.npc.AbstractVillager;
import net.minecraft.world.entity.player.Player;

public class LookAtTradingPlayerGoal extends LookAtPlayerGoal {
    private final AbstractVillager villager;

    public LookAtTradingPlayerGoal(AbstractVillager villager) {
        super(villager, Player.class, 8.0F);
        this.villager = villager;
    }

    @Override
    public boolean m_8036_() {
        if (villager.m_35306_()) {
            f_25513_ = villager.m_7962_();
            return f_25513_ != null;
        }
        return false;
    }
}
