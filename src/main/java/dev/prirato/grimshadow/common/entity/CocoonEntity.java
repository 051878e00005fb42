/*
 * Models a cocoon pet that counts down to hatching into a moth of a chosen variant, keeping its
 * deadline as an absolute level game time so the countdown runs against world time and not against
 * its own ticks. On the server, each tick derives the ticks left from that deadline. It then
 * updates a synced stage of 0 to 2, puffs dust in the last 100 ticks and rustles at night once
 * 12,000 or fewer ticks remain. At zero it calls the hatch routine. Clients only read the synced
 * variant and stage, and the stage picks the looping twitch animation.
 */
package dev.prirato.grimshadow.common.entity;

import dev.prirato.grimshadow.common.data.MothVariant;
import dev.prirato.grimshadow.common.progression.ModAdvancements;
import dev.prirato.grimshadow.registry.ModEntities;
import dev.prirato.grimshadow.registry.ModItems;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;

public final class CocoonEntity extends GrimPetEntity {
    /**
     * Stored in synced entity data so clients can read the variant the moth will take.
     */
    private static final EntityDataAccessor<Integer> TARGET_VARIANT = SynchedEntityData.m_135353_(
            CocoonEntity.class,
            EntityDataSerializers.f_135028_
    );
    /**
     * Server-computed maturity stage (0, 1 or 2), synced so the client animation controller can
     * follow it.
     */
    private static final EntityDataAccessor<Integer> HATCH_STAGE = SynchedEntityData.m_135353_(CocoonEntity.class, EntityDataSerializers.f_135028_);

    private static final RawAnimation EARLY_TWITCH = RawAnimation.begin().thenLoop("twitch_early");
    private static final RawAnimation MIDDLE_TWITCH = RawAnimation.begin().thenLoop("twitch_middle");
    private static final RawAnimation LATE_TWITCH = RawAnimation.begin().thenLoop("twitch_late");
    private static final int DEFAULT_HATCH_TICKS = 20 * 60 * 3; // Three minutes
    private static final int FINAL_NIGHT_THRESHOLD = 12_000;
    private static final int DUST_THRESHOLD = 100;

    /**
     * Long.MIN_VALUE marks "no deadline yet"; the tick method fills it in lazily from
     * hatchDuration.
     */
    private long hatchAtGameTime = Long.MIN_VALUE;
    /**
     * Only the denominator for stage progress; the countdown itself comes from hatchAtGameTime.
     */
    private int hatchDuration = DEFAULT_HATCH_TICKS; // Maximum tick to use for progress calculation
    private int rustleCooldown;

    public CocoonEntity(EntityType<? extends CocoonEntity> type, Level level) {
        super(type, level);
        this.f_21364_ = 0;
        this.m_21530_();
        this.hatchAtGameTime = level.m_46467_() + this.hatchDuration;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 1.0)
                .m_22268_(Attributes.f_22279_, 0.0)
                .m_22268_(Attributes.f_22278_, 1.0);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(TARGET_VARIANT, MothVariant.SILK.id());
        this.f_19804_.m_135372_(HATCH_STAGE, 0);
    }

    protected void m_8099_() {
    }

    public MothVariant targetVariant() {
        return MothVariant.byId(this.f_19804_.m_135370_(TARGET_VARIANT));
    }

    public void setTargetVariant(MothVariant variant) {
        this.f_19804_.m_135381_(TARGET_VARIANT, variant.id());
    }

    public int hatchTicks() {
        // Without a deadline the full duration is reported as remaining.
        if (this.hatchAtGameTime == Long.MIN_VALUE) {
            return this.hatchDuration;
        }

        long remaining = this.hatchAtGameTime - this.m_9236_().m_46467_();
        // Clamped to 0..Integer.MAX_VALUE, so an overdue cocoon reads 0 and a far-off deadline
        // cannot overflow the int cast.
        return (int) Math.min(Integer.MAX_VALUE, Math.max(0L, remaining));
    }

    public void setHatchTicks(int ticks) {
        // The duration is floored at 1 so stage progress never divides by zero. A zero or negative
        // count puts the deadline at the current time, so the next server tick hatches it.
        this.hatchDuration = Math.max(1, ticks);
        this.hatchAtGameTime = this.m_9236_().m_46467_() + Math.max(0, ticks);
        updateHatchStage(this.hatchTicks());
    }

    public int hatchStage() {
        return this.f_19804_.m_135370_(HATCH_STAGE);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Runs the countdown only on the server and only while alive; clients get the stage
        // through synced data.
        if (this.m_9236_().f_46443_ || !this.m_6084_()) {
            return;
        }

        // Cancels horizontal motion but keeps the vertical component.
        this.m_20334_(0.0, this.m_20184_().f_82480_, 0.0);
        if (this.hatchAtGameTime == Long.MIN_VALUE) {
            this.hatchAtGameTime = this.m_9236_().m_46467_() + this.hatchDuration;
        }

        int remaining = this.hatchTicks();
        updateHatchStage(remaining);
        emitPreHatchDust(remaining);
        playFinalNightRustle(remaining);
        if (remaining <= 0) {
            this.hatch();
        }
    }

    private void updateHatchStage(int remaining) {
        // With a 3600-tick duration: 3000 left gives progress 0.17 (stage 0), 1800 left gives 0.5
        // (stage 1), and 360 left gives 0.9 (stage 2). A remaining count above the duration is
        // capped so progress never goes below 0.
        float progress = 1.0F - Math.min(1.0F, (float) remaining / Math.max(1, this.hatchDuration));
        int stage = progress >= 0.8F ? 2 : progress >= 0.45F ? 1 : 0;
        // Writes only on change, avoiding redundant data updates.
        if (this.f_19804_.m_135370_(HATCH_STAGE) != stage) {
            this.f_19804_.m_135381_(HATCH_STAGE, stage);
        }
    }

    private void emitPreHatchDust(int remaining) {
        // Fires only every 10th tick from 100 down to 10 remaining.
        if (!(this.m_9236_() instanceof ServerLevel serverLevel) || remaining <= 0 || remaining > DUST_THRESHOLD || remaining % 10 != 0) {
            return;
        }

        // The count grows as hatching nears: 100 left gives 2 particles, 50 left gives 4 and 10
        // left gives 5.
        int count = 2 + (DUST_THRESHOLD - remaining) / 25;
        serverLevel.m_8767_(
                ParticleTypes.f_123783_,
                this.m_20185_(),
                this.m_20186_() + 0.38,
                this.m_20189_(),
                count,
                0.34,
                0.25,
                0.34,
                0.008
        );
    }

    private void playFinalNightRustle(int remaining) {
        long timeOfDay = Math.floorMod(this.m_9236_().m_46468_(), 24000L);
        // Night is day time 13000 up to but not including 23000 after wrapping the day time into a
        // 24000-tick day.
        boolean night = timeOfDay >= 13000L && timeOfDay < 23000L;
        if (!night || remaining > FINAL_NIGHT_THRESHOLD || remaining <= 0) {
            return;
        }

        // The post-decrement counts down only while the night window applies, so a leftover
        // cooldown carries into the next qualifying night.
        if (this.rustleCooldown-- > 0) {
            return;
        }

        // nextInt(91) yields 0..90, giving a gap of 55 to 145 ticks between rustles.
        this.rustleCooldown = 55 + this.f_19796_.m_188503_(91);
        this.m_9236_().m_5594_(
                null,
                this.m_20183_(),
                SoundEvents.f_144058_,
                SoundSource.NEUTRAL,
                0.20F,
                0.55F + this.f_19796_.m_188501_() * 0.20F
        );
    }

    private void hatch() {
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }

        MothEntity moth = ModEntities.MOTH.get().m_20615_(serverLevel);
        // If the moth cannot be created, the cocoon stays, and with 0 remaining it tries again on
        // the next tick.
        if (moth == null) {
            return;
        }

        moth.m_7678_(this.m_20185_(), this.m_20186_() + 0.35, this.m_20189_(), this.m_146908_(), 0.0F);
        moth.setVariant(this.targetVariant());
        moth.m_20334_(0.0, 0.12, 0.0);
        // Pet data is carried over to the moth before it is added to the level.
        copyPetDataTo(moth);
        serverLevel.m_7967_(moth);
        // Players within 16 blocks of the new moth receive the advancement.
        ModAdvancements.awardNearby(serverLevel, moth.m_20182_(), 16.0, ModAdvancements.IMAGO);
        serverLevel.m_8767_(this.targetVariant() == MothVariant.DARK ? ParticleTypes.f_123760_ : ParticleTypes.f_123759_, this.m_20185_(), this.m_20186_() + 0.5, this.m_20189_(), 24, 0.45, 0.4, 0.45, 0.04);
        serverLevel.m_5594_(null, this.m_20183_(), SoundEvents.f_12230_, SoundSource.NEUTRAL, 0.9F, this.targetVariant() == MothVariant.DARK ? 0.65F : 1.25F);
        // Drops the empty shell item and then discards the cocoon, so this runs once per
        // successful hatch.
        this.m_19998_(ModItems.EMPTY_COCOON.get());
        this.m_146870_();
    }

    public boolean m_6094_() {
        return false;
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("TargetVariant", this.targetVariant().id());
        // HatchTicks is written alongside the absolute fields, which lets a tag holding only
        // HatchTicks be loaded by the fallback below.
        tag.m_128405_("HatchTicks", this.hatchTicks());
        tag.m_128356_("HatchAtGameTime", this.hatchAtGameTime);
        tag.m_128405_("HatchDuration", this.hatchDuration);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.setTargetVariant(MothVariant.byId(tag.m_128451_("TargetVariant")));
        // If HatchDuration is absent, HatchTicks sets both the duration and, relative to current
        // game time, the deadline.
        this.hatchDuration = tag.m_128441_("HatchDuration")
                ? Math.max(1, tag.m_128451_("HatchDuration"))
                : Math.max(1, tag.m_128451_("HatchTicks"));
        this.hatchAtGameTime = tag.m_128441_("HatchAtGameTime")
                ? tag.m_128454_("HatchAtGameTime")
                : this.m_9236_().m_46467_() + Math.max(0, tag.m_128451_("HatchTicks"));
        // Recomputes the stage right away so it is correct before the first tick after loading.
        updateHatchStage(this.hatchTicks());
    }

    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The controller blends over 4 ticks between loops as the synced stage changes; any value
        // other than 1 or 2 plays the early twitch.
        controllers.add(new AnimationController<>(this, "maturing", 4, (state) -> {
            return state.setAndContinue(switch (this.hatchStage()) {
                case 1 -> MIDDLE_TWITCH;
                case 2 -> LATE_TWITCH;
                default -> EARLY_TWITCH;
            });
        }));
    }
}
