// Stand-in for Minecraft's Villager: a merchant mob that gains trade XP.
package net.minecraft.world.entity.npc;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.level.Level;
import org.jetbrains.annotations.Nullable;

public class Villager extends AbstractVillager {
    private int villagerXp;

    public Villager(EntityType<? extends Villager> type, Level level) {
        super(type, level);
    }

    @Override
    public int m_7809_() {
        return villagerXp;
    }

    @Override
    public void m_6621_(int xp) {
        villagerXp = xp;
    }

    @Override
    public boolean m_7862_() {
        return true;
    }

    @Override
    protected void m_8058_(MerchantOffer offer) {
        villagerXp += offer.m_45379_();
    }

    /**
     * Adds no trades, so offers stay empty; vanilla fills them from the profession's trade table
     * for the current level.
     */
    @Override
    protected void m_7604_() {
    }

    @Nullable
    @Override
    public AgeableMob m_142606_(ServerLevel level, AgeableMob partner) {
        return m_6095_().m_20615_(level) instanceof AgeableMob child ? child : null;
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("Xp", villagerXp);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        villagerXp = tag.m_128451_("Xp");
    }
}
