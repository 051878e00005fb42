// Stand-in for Minecraft's Animal: breeding animals with food, love mode and offspring.
package net.minecraft.world.entity.animal;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import org.jetbrains.annotations.Nullable;

import java.util.UUID;

public abstract class Animal extends AgeableMob {
    private int inLove;
    @Nullable private UUID loveCause;

    protected Animal(EntityType<? extends Animal> type, Level level) {
        super(type, level);
    }

    @Override
    public void m_8107_() {
        super.m_8107_();
        if (m_146764_() != 0) inLove = 0;
        if (inLove > 0) inLove--;
    }

    /** isFood */
    public boolean m_6898_(ItemStack stack) {
        // Minecraft's default accepts wheat; this stub accepts nothing until a subclass overrides
        // it.
        return false;
    }

    @Override
    public InteractionResult m_6071_(Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (m_6898_(stack)) {
            int age = m_146764_();
            if (!m_9236_().f_46443_ && age == 0 && m_5957_()) {
                m_142075_(player, hand, stack);
                m_27595_(player);
                return InteractionResult.SUCCESS;
            }
            if (m_6162_()) {
                m_142075_(player, hand, stack);
                m_146762_(Math.min(0, age + (-age / 10)));
                return InteractionResult.m_19078_(m_9236_().f_46443_);
            }
            if (m_9236_().f_46443_) return InteractionResult.CONSUME;
        }
        return super.m_6071_(player, hand);
    }

    /** usePlayerItem: consumes one of the stack unless the player builds instantly */
    protected void m_142075_(Player player, InteractionHand hand, ItemStack stack) {
        if (!player.m_150110_().f_35937_) stack.m_41774_(1);
    }

    /** canFallInLove */
    public boolean m_5957_() {
        return inLove <= 0;
    }

    /** setInLove */
    public void m_27595_(@Nullable Player player) {
        inLove = 600;
        if (player != null) loveCause = player.m_20148_();
        m_9236_().m_7605_(this, (byte) 18);
    }

    /** isInLove */
    public boolean m_27593_() {
        return inLove > 0;
    }

    /** resetLove */
    public void m_27594_() {
        inLove = 0;
    }

    /** getLoveCause's id */
    @Nullable
    public UUID loveCauseId() {
        return loveCause;
    }

    /** canMate */
    public boolean m_7848_(Animal other) {
        return other != this && other.getClass() == getClass() && m_27593_() && other.m_27593_();
    }

    /** spawnChildFromBreeding */
    public void m_27563_(ServerLevel level, Animal partner) {
        AgeableMob child = m_142606_(level, partner);
        if (child == null) return;
        child.m_146762_(-24000);
        child.m_7678_(m_20185_(), m_20186_(), m_20189_(), 0.0F, 0.0F);
        m_146762_(6000);
        partner.m_146762_(6000);
        m_27594_();
        partner.m_27594_();
        // Minecraft also drops 1 to 7 experience when mob loot is on and credits the love-cause
        // player; this stub does neither.
        level.m_7967_(child);
        level.m_7605_(this, (byte) 18);
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("InLove", inLove);
        if (loveCause != null) tag.m_128362_("LoveCause", loveCause);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        inLove = tag.m_128451_("InLove");
        loveCause = tag.m_128403_("LoveCause") ? tag.m_128342_("LoveCause") : null;
    }
}
