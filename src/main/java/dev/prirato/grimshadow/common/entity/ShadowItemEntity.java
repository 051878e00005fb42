/*
 * Dropped-item entity for shadows that, on the server, drifts by itself toward darker ground. The
 * copy constructor takes position, rotation, motion and stack from another entity and, when that
 * entity is an item entity, also its lifespan, a flag and its owner. Each server tick plays a
 * pitch-keyed sound once, refreshes a dark target found by random sampling, pushes horizontal
 * motion toward it under a speed cap, and for player shadows damps motion further. The shadow type
 * comes from the held item and falls back to CREEPER.
 */
package dev.prirato.grimshadow.common.entity;

import dev.prirato.grimshadow.common.data.ShadowType;
import dev.prirato.grimshadow.common.item.ShadowItem;
import dev.prirato.grimshadow.registry.ModEntities;

import java.util.Objects;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public final class ShadowItemEntity extends ItemEntity {
    @Nullable
    private BlockPos darkTarget;
    /**
     * Ticks left before a forced search; decremented on each updateDarkTarget call.
     */
    private int darknessSearchCooldown;

    public ShadowItemEntity(EntityType<? extends ShadowItemEntity> type, Level level) {
        super(type, level);
    }

    public ShadowItemEntity(Level level, Entity original, ItemStack stack) {
        this(ModEntities.SHADOW_ITEM.get(), level);
        this.m_7678_(
                original.m_20185_(),
                original.m_20186_(),
                original.m_20189_(),
                original.m_146908_(),
                original.m_146909_()
        );
        this.m_20256_(original.m_20184_());
        this.m_32045_(stack.m_41777_());
        // Lifespan, the m_32063_ flag and the owner's UUID carry over only from an item entity;
        // other sources keep defaults.
        if (original instanceof ItemEntity itemEntity) {
            this.lifespan = itemEntity.lifespan;
            if (itemEntity.m_32063_()) {
                this.m_32060_();
            }
            Entity owner = itemEntity.m_19749_();
            if (owner != null) {
                this.m_32052_(owner.m_20148_());
            }
        }
    }

    @Nullable
    public ShadowType specialShadowType() {
        // Null when the stack's item is not a ShadowItem, which shadowType() turns into CREEPER.
        return this.m_32055_().m_41720_() instanceof ShadowItem shadow
                ? shadow.shadowType()
                : null;
    }

    public ShadowType shadowType() {
        return Objects.requireNonNullElse(this.specialShadowType(), ShadowType.CREEPER);
    }

    public boolean isPlayerShadow() {
        return this.shadowType() == ShadowType.PLAYER;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Skips the custom behaviour once the entity no longer reports alive after the parent
        // tick.
        if (!this.m_6084_()) {
            return;
        }
        if (!this.m_9236_().f_46443_) {
            // The sound plays only on the tick when m_32059_ returns 1.
            if (this.m_32059_() == 1) {
                this.playManifestSound();
            }
            this.updateDarkTarget();
            this.driftTowardDarkness();
            this.applyWeight();
        }
    }

    private void playManifestSound() {
        // A non-shadow stack plays at 0.95; player shadows get the lowest pitch, 0.38, and the
        // louder 0.24 volume.
        ShadowType type = this.specialShadowType();
        float pitch;
        if (type == null) {
            pitch = 0.95F;
        } else {
            // With no default, this switch expression must list every ShadowType constant, so a
            // new constant needs its pitch here.
            pitch = switch (type) {
                case CREEPER -> 0.82F;
                case SPIDER -> 1.15F;
                case ENDERMAN -> 0.68F;
                case IRON_GOLEM -> 0.58F;
                case WARDEN -> 0.48F;
                case PLAYER -> 0.38F;
                case PHANTOM -> 0.74F;
                case BAT -> 1.28F;
                case ZOMBIE -> 0.62F;
            };
        }
        this.m_9236_().m_5594_(
                null,
                this.m_20183_(),
                SoundEvents.f_215734_,
                SoundSource.AMBIENT,
                this.isPlayerShadow() ? 0.24F : 0.16F,
                pitch
        );
    }

    private void updateDarkTarget() {
        // The target is kept while the cooldown is positive, a target exists and it is farther
        // than 1 by the distance call; the decrement runs on every call because it is tested
        // first.
        if (this.darknessSearchCooldown-- > 0
                && this.darkTarget != null
                && this.m_20183_().m_123331_(this.darkTarget) > 1.0) {
            return;
        }
        // 30 plus 0 to 20 gives a 30 to 50 tick wait before the next forced search.
        this.darknessSearchCooldown = 30 + this.f_19796_.m_188503_(21);
        this.darkTarget = this.findDarkTarget();
    }

    @Nullable
    private BlockPos findDarkTarget() {
        BlockPos origin = this.m_20183_();
        // Only spots strictly darker than the current one qualify, so from the darkest spot around
        // no target is found.
        int currentLight = this.m_9236_().m_46803_(origin);
        BlockPos best = null;
        double bestScore = Double.MAX_VALUE;
        for (int sample = 0; sample < 64; sample++) {
            // 64 random offsets in a box from -7 to 7 horizontally and -2 to 2 vertically.
            BlockPos candidate = origin.m_7918_(
                    this.f_19796_.m_188503_(15) - 7,
                    this.f_19796_.m_188503_(5) - 2,
                    this.f_19796_.m_188503_(15) - 7
            );
            int light = this.m_9236_().m_46803_(candidate);
            if (light >= currentLight || !this.isOpenGround(candidate)) {
                continue;
            }
            // Darker spots weigh most, distance breaks ties.
            double score = light * 12.0 + candidate.m_123331_(origin);
            // Example: light 2 with distance term 10 scores 34 and beats light 4 with distance
            // term 1 at 49.
            if (score < bestScore) {
                bestScore = score;
                best = candidate.m_7949_();
            }
        }
        return best;
    }

    /**
     * A spot counts as open ground when it holds no fluid, its state's shape is empty, and the
     * block below passes the face check on its top.
     */
    private boolean isOpenGround(BlockPos pos) {
        BlockPos floor = pos.m_7495_();
        return this.m_9236_().m_6425_(pos).m_76178_()
                && this.m_9236_().m_8055_(pos).m_60812_(this.m_9236_(), pos).m_83281_()
                && this.m_9236_().m_8055_(floor).m_60783_(
                this.m_9236_(),
                floor,
                Direction.UP
        );
    }

    private void driftTowardDarkness() {
        if (this.darkTarget == null) {
            return;
        }

        // The vertical part is dropped next, so drift only steers sideways and never lifts the
        // item.
        Vec3 offset = Vec3.m_82512_(this.darkTarget).m_82546_(this.m_20182_());
        Vec3 horizontal = new Vec3(offset.f_82479_, 0.0, offset.f_82481_);
        // A horizontal length measure under 0.2 counts as arrival; clearing the target forces a
        // fresh search on the next tick.
        if (horizontal.m_82556_() < 0.2) {
            this.darkTarget = null;
            return;
        }

        // Player shadows accelerate and top out at under half the usual rate: 0.0012 and 0.026
        // against 0.0028 and 0.055.
        double acceleration = this.isPlayerShadow() ? 0.0012 : 0.0028;
        double maxSpeed = this.isPlayerShadow() ? 0.026 : 0.055;
        Vec3 movement = this.m_20184_()
                .m_82549_(horizontal.m_82541_().m_82490_(acceleration));
        double horizontalSpeed = Math.sqrt(
                movement.f_82479_ * movement.f_82479_ + movement.f_82481_ * movement.f_82481_
        );
        // Only the horizontal part is capped, scaled by one ratio to keep its heading; e.g. a
        // speed of 0.06 against a cap of 0.055 scales by about 0.917.
        if (horizontalSpeed > maxSpeed) {
            double scale = maxSpeed / horizontalSpeed;
            movement = new Vec3(
                    movement.f_82479_ * scale,
                    movement.f_82480_,
                    movement.f_82481_ * scale
            );
        }
        this.m_20256_(movement);
    }

    private void applyWeight() {
        // Runs after the drift step, so the drift push is damped too, and only for player shadows.
        if (!this.isPlayerShadow()) {
            return;
        }
        Vec3 movement = this.m_20184_();
        // While m_20096_ holds, upward motion is removed; otherwise vertical motion drops to a
        // fifth with rise capped at 0.02, and horizontal keeps 82 percent each tick.
        double vertical = this.m_20096_()
                ? Math.min(0.0, movement.f_82480_)
                : Math.min(0.02, movement.f_82480_ * 0.2);
        this.m_20334_(
                movement.f_82479_ * 0.82,
                vertical,
                movement.f_82481_ * 0.82
        );
    }
}
