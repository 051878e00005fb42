// Stand-in for Minecraft's AbstractArrow: base damage, flight with gravity, damage on entity hit, sticks in blocks.
package net.minecraft.world.entity.projectile;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class AbstractArrow extends Projectile {
    private double baseDamage = 2.0D;
    protected boolean f_36703_;
    private int life;

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, Level level) {
        super(type, level);
    }

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, double x, double y, double z, Level level) {
        this(type, level);
        this.m_6034_(x, y, z);
    }

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, LivingEntity shooter, Level level) {
        this(type, shooter.m_20185_(), shooter.m_20188_() - 0.1D, shooter.m_20189_(), level);
        this.m_5602_(shooter);
    }

    public void m_36781_(double damage) { this.baseDamage = damage; }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (f_36703_) {
            if (++life >= 1200) m_146870_();
            return;
        }
        HitResult hit = ProjectileUtil.m_278158_(this, this::m_5603_);
        if (hit.m_6662_() != HitResult.Type.MISS) m_6532_(hit);
        if (m_213877_() || f_36703_) return;
        Vec3 motion = m_20184_();
        m_6034_(m_20185_() + motion.f_82479_, m_20186_() + motion.f_82480_, m_20189_() + motion.f_82481_);
        Vec3 slowed = motion.m_82490_(m_20069_() ? 0.6D : 0.99D);
        m_20334_(slowed.f_82479_, slowed.f_82480_ - (m_20068_() ? 0.0D : 0.05D), slowed.f_82481_);
    }

    @Override
    protected void m_5790_(EntityHitResult hit) {
        Entity target = hit.m_82443_();
        float speed = (float) m_20184_().m_82553_();
        // No critical-arrow bonus or piercing here, unlike vanilla; e.g. speed 3.0 × baseDamage
        // 2.0 gives ceil(6.0) = 6.
        int damage = (int) Math.ceil(Math.max(0.0D, Math.min(speed * baseDamage, Integer.MAX_VALUE)));
        Entity owner = m_19749_();
        var sources = m_269291_();
        var source = owner instanceof net.minecraft.world.entity.player.Player player ? sources.m_269075_(player)
                : owner instanceof LivingEntity living ? sources.m_269333_(living) : sources.generic();
        if (target.m_6469_(source, damage)) {
            if (target instanceof LivingEntity living && owner instanceof LivingEntity attacker) living.m_6703_(attacker);
            m_146870_();
        } else {
            // Only reverses at a tenth of speed; vanilla also turns the arrow 180 degrees.
            m_20256_(m_20184_().m_82490_(-0.1D));
        }
    }

    @Override
    protected void m_8060_(BlockHitResult hit) {
        // Stops exactly at the hit point; vanilla backs the arrow off slightly, plays its hit
        // sound and starts a shake timer.
        Vec3 at = hit.m_82450_();
        m_6034_(at.f_82479_, at.f_82480_, at.f_82481_);
        m_20334_(0.0D, 0.0D, 0.0D);
        this.f_36703_ = true;
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128347_("damage", baseDamage);
        tag.m_128379_("inGround", f_36703_);
        tag.m_128376_("life", (short) life);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        if (tag.m_128441_("damage")) this.baseDamage = tag.m_128459_("damage");
        this.f_36703_ = tag.m_128471_("inGround");
        this.life = tag.m_128448_("life");
    }
}
