// Stand-in for Minecraft's TamableAnimal: owner UUID, tame/sitting flags, owner lookup, saved with the entity.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public abstract class TamableAnimal extends Animal {
    @Nullable private UUID ownerUUID;
    private boolean tame;
    private boolean inSittingPose;
    private boolean orderedToSit;

    protected TamableAnimal(EntityType<? extends TamableAnimal> type, Level level) {
        super(type, level);
    }

    @Nullable public UUID m_21805_() { return ownerUUID; }
    public void m_21816_(@Nullable UUID uuid) { this.ownerUUID = uuid; }
    public boolean m_21824_() { return tame; }
    public void m_7105_(boolean tame) { this.tame = tame; }
    public void m_21837_(boolean sitting) { this.inSittingPose = sitting; }
    public boolean m_21827_() { return orderedToSit; }
    public void m_21839_(boolean sit) { this.orderedToSit = sit; }

    public void m_21828_(Player player) {
        // Minecraft also fires the tame-animal advancement trigger for a server player, but this
        // stub only sets the flag and the owner.
        m_7105_(true);
        m_21816_(player.m_20148_());
    }

    @Nullable
    public LivingEntity m_269323_() {
        UUID uuid = ownerUUID;
        if (uuid == null) return null;
        for (Player player : m_9236_().m_6907_()) {
            if (uuid.equals(player.m_20148_())) return player;
        }
        return null;
    }

    public boolean m_21830_(LivingEntity entity) { return entity == m_269323_(); }

    @Override
    public boolean m_7307_(Entity other) {
        if (m_21824_()) {
            LivingEntity owner = m_269323_();
            if (other == owner) return true;
            if (owner != null) return owner.m_7307_(other);
        }
        return super.m_7307_(other);
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        if (ownerUUID != null) tag.m_128362_("Owner", ownerUUID);
        tag.m_128379_("Sitting", orderedToSit);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        if (tag.m_128403_("Owner")) {
            this.ownerUUID = tag.m_128342_("Owner");
            this.tame = true;
        } else {
            this.ownerUUID = null;
            this.tame = false;
        }
        this.orderedToSit = tag.m_128471_("Sitting");
        this.inSittingPose = orderedToSit;
    }
}
