/*
 * Abstract base for short, straight-line projectiles launched from an entity's eye along its look
 * vector at 2.0 blocks per tick. The projectile is discarded after 24 ticks or on its first
 * server-side hit. On impact, subclasses supply the effect through handleServerHit, which runs on
 * the server only. The owner is excluded as a hit target. No data is synced or saved, and spawning
 * uses the Forge entity spawn packet.
 */
package dev.prirato.grimshadow.common.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ThrowableProjectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

public abstract class ConduitProjectileEntity extends ThrowableProjectile {
    public static final int MAX_LIFETIME_TICKS = 24;
    public static final double SPEED = 2.0;

    protected ConduitProjectileEntity(EntityType<? extends ConduitProjectileEntity> type, Level level) {
        super(type, level);
        this.m_20242_(true);
        this.f_19794_ = false;
    }

    public void launchFrom(LivingEntity owner) {
        this.m_5602_(owner);
        Vec3 look = owner.m_20154_().m_82541_();
        // Starts 0.35 blocks ahead of the eye so the shot clears the owner's head.
        Vec3 origin = owner.m_146892_().m_82549_(look.m_82490_(0.35));
        this.m_7678_(origin.f_82479_, origin.f_82480_, origin.f_82481_, owner.m_146908_(), owner.m_146909_());
        // Velocity is the unit look vector times SPEED, giving a reach of at most about 48 blocks
        // over the 24-tick lifetime.
        this.m_20256_(look.m_82490_(SPEED));
        this.f_19812_ = true;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (!this.m_9236_().f_46443_ && this.f_19797_ >= MAX_LIFETIME_TICKS) {
            this.m_146870_();
        }
    }

    @Override
    protected float m_7139_() {
        // Zero gravity keeps the flight straight.
        return 0.0F;
    }

    @Override
    protected boolean m_5603_(Entity entity) {
        // Excludes the owner even if the base rule would allow hitting it.
        return super.m_5603_(entity) && entity != this.m_19749_();
    }

    @Override
    protected final void m_6532_(HitResult hit) {
        super.m_6532_(hit);
        // The alive check, together with the discard that follows, keeps a second hit from running
        // the effect twice.
        if (!this.m_9236_().f_46443_ && this.m_6084_()) {
            this.handleServerHit(hit);
            this.m_146870_();
        }
    }

    protected abstract void handleServerHit(HitResult hit);

    @Override
    protected void m_8097_() {
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
