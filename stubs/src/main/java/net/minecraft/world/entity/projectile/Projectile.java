// Stand-in for Minecraft's Projectile: owner tracking, shooting direction, hit dispatch to entity/block handlers.
package net.minecraft.world.entity.projectile;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.TraceableEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public abstract class Projectile extends Entity implements TraceableEntity {
    @Nullable private UUID ownerUUID;
    @Nullable private Entity cachedOwner;
    private boolean leftOwner;

    protected Projectile(EntityType<? extends Projectile> type, Level level) {
        super(type, level);
    }

    public void m_5602_(@Nullable Entity owner) {
        this.ownerUUID = owner == null ? null : owner.m_20148_();
        this.cachedOwner = owner;
    }

    @Nullable
    @Override
    public Entity m_19749_() {
        if (cachedOwner != null && !cachedOwner.m_213877_()) return cachedOwner;
        if (ownerUUID != null && m_9236_() instanceof ServerLevel level) {
            cachedOwner = level.m_8791_(ownerUUID);
            return cachedOwner;
        }
        return null;
    }

    /**
     * Lacks vanilla's one-time projectile-shoot game event on the first tick.
     */
    @Override
    public void m_8119_() {
        if (!leftOwner) leftOwner = checkLeftOwner();
        super.m_8119_();
    }

    private boolean checkLeftOwner() {
        Entity owner = m_19749_();
        return owner == null || !owner.m_20191_().m_82400_(1.0D).m_82381_(m_20191_());
    }

    public void m_6686_(double x, double y, double z, float velocity, float inaccuracy) {
        Vec3 dir = new Vec3(x, y, z).m_82541_();
        Vec3 motion = new Vec3(
                dir.f_82479_ + f_19796_.m_188583_() * 0.0075D * inaccuracy,
                dir.f_82480_ + f_19796_.m_188583_() * 0.0075D * inaccuracy,
                dir.f_82481_ + f_19796_.m_188583_() * 0.0075D * inaccuracy).m_82490_(velocity);
        m_20256_(motion);
        double horizontal = Math.sqrt(motion.f_82479_ * motion.f_82479_ + motion.f_82481_ * motion.f_82481_);
        m_146922_((float) (Math.atan2(motion.f_82479_, motion.f_82481_) * 180.0D / Math.PI));
        m_146926_((float) (Math.atan2(motion.f_82480_, horizontal) * 180.0D / Math.PI));
        this.f_19859_ = m_146908_();
        this.f_19860_ = m_146909_();
    }

    protected boolean m_5603_(Entity target) {
        if (target.m_5833_() || !target.m_6084_() || !target.m_6087_()) return false;
        Entity owner = m_19749_();
        return owner == null || leftOwner || (owner != target && !owner.m_20363_(target));
    }

    protected void m_6532_(HitResult hit) {
        // Block hits emit no projectile-land game event here, unlike vanilla.
        if (hit.m_6662_() == HitResult.Type.ENTITY) m_5790_((EntityHitResult) hit);
        else if (hit.m_6662_() == HitResult.Type.BLOCK) m_8060_((BlockHitResult) hit);
    }

    protected void m_5790_(EntityHitResult hit) {
    }

    /**
     * Empty here; vanilla passes the hit to the struck block's projectile-hit hook.
     */
    protected void m_8060_(BlockHitResult hit) {
    }

    /**
     * Saves no HasBeenShot flag, which vanilla writes.
     */
    @Override
    protected void m_7380_(CompoundTag tag) {
        if (ownerUUID != null) tag.m_128362_("Owner", ownerUUID);
        if (leftOwner) tag.m_128379_("LeftOwner", true);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        if (tag.m_128403_("Owner")) {
            this.ownerUUID = tag.m_128342_("Owner");
            this.cachedOwner = null;
        }
        this.leftOwner = tag.m_128471_("LeftOwner");
    }
}
