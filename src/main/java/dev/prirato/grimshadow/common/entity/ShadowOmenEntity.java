/*
 * Short-lived stationary marker carrying a shadow type, synced to clients as the enum ordinal and
 * saved by serialized name. Only types whose ritualRequired() is true are accepted, and anything
 * else reads back as CREEPER. The server discards it once its tick count reaches LIFETIME_TICKS,
 * and visibility derives a fade curve from the same count plus the partial tick.
 */
package dev.prirato.grimshadow.common.entity;

import dev.prirato.grimshadow.common.data.ShadowType;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkHooks;

public final class ShadowOmenEntity extends Entity {
    /**
     * Lifetime in ticks; visibility fades in over the first 10 and out over the last 20.
     */
    public static final int LIFETIME_TICKS = 100;

    private static final EntityDataAccessor<Integer> SHADOW_TYPE = SynchedEntityData.m_135353_(
            ShadowOmenEntity.class,
            EntityDataSerializers.f_135028_
    );

    public ShadowOmenEntity(EntityType<? extends ShadowOmenEntity> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
    }

    @Override
    protected void m_8097_() {
        this.f_19804_.m_135372_(SHADOW_TYPE, ShadowType.CREEPER.ordinal());
    }

    public ShadowType shadowType() {
        int index = this.f_19804_.m_135370_(SHADOW_TYPE);
        ShadowType[] values = ShadowType.values();
        // An out-of-range or non-ritual ordinal reads as CREEPER, so callers always get a ritual
        // type or CREEPER.
        return index >= 0 && index < values.length && values[index].ritualRequired()
                ? values[index]
                : ShadowType.CREEPER;
    }

    public void setShadowType(ShadowType type) {
        // Non-ritual types are ignored and leave the current value, which starts as CREEPER's
        // ordinal.
        if (type.ritualRequired()) {
            this.f_19804_.m_135381_(SHADOW_TYPE, type.ordinal());
        }
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        this.m_20334_(0.0, 0.0, 0.0);
        // Removal runs only on the server, on the first tick whose count is 100 or more.
        if (!this.m_9236_().f_46443_ && this.f_19797_ >= LIFETIME_TICKS) {
            this.m_146870_();
        }
    }

    public float visibility(float partialTick) {
        float age = this.f_19797_ + partialTick;
        // Example: at age 5 the fade-in is 0.5 and at age 90 the fade-out is 0.5; between 10 and
        // 80 both are 1, and past 100 the max clamps the result to 0.
        float fadeIn = Math.min(1.0F, age / 10.0F);
        float fadeOut = Math.min(1.0F, (LIFETIME_TICKS - age) / 20.0F);
        return Math.max(0.0F, Math.min(fadeIn, fadeOut));
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        // A name matching no type falls back to CREEPER, and a known non-ritual name is ignored by
        // setShadowType.
        this.setShadowType(ShadowType.fromName(tag.m_128461_("ShadowType"))
                .orElse(ShadowType.CREEPER));
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128359_("ShadowType", this.shadowType().serializedName());
    }

    @Override
    public boolean m_6087_() {
        return false;
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
