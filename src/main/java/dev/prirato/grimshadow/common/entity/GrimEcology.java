/*
 * Runs the insect ecology on the server: bats, frogs and spiders hunt caterpillars, cocoons and
 * moths, shadow and dark moths push phantoms away, and silk and shadow moths occasionally draw a
 * villager's attention. tickPredator keeps one HuntState per predator in a weak map. It either
 * keeps a still-usable prey or searches again on a timer, then sets the AI target, steers toward
 * the prey and strikes on a per-species cooldown. tickMoth runs the phantom push every 10 ticks
 * and the villager check every 20 ticks.
 */
package dev.prirato.grimshadow.common.entity;

import dev.prirato.grimshadow.common.data.MothVariant;

import java.util.Comparator;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ambient.Bat;
import net.minecraft.world.entity.animal.frog.Frog;
import net.minecraft.world.entity.monster.Phantom;
import net.minecraft.world.entity.monster.Spider;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * Interactions of the grimshadow insects with the world: predators hunting them, moths repelling
 * phantoms and villagers admiring moths.
 */
public final class GrimEcology {
    /** Radius within which predators notice prey. */
    public static final double PREDATOR_NOTICE_RANGE = 12.0;
    /**
     * Besides its name, this serves here as the vertical half-height of the phantom search box.
     */
    public static final double MOTH_FLEE_RANGE = 9.0;
    public static final double PHANTOM_REPEL_RANGE = 14.0;
    public static final double VILLAGER_ADMIRE_RANGE = 10.0;

    /**
     * Keeps prey that is already chosen until it is more than 18 away, which is farther than the
     * 12 needed to notice it, so a chase does not drop at the edge of the notice box.
     */
    private static final double HUNT_LEASH_RANGE = 18.0;
    /**
     * Key in the villager's persistent data holding the game time before which admireMoth refuses
     * to run again for that villager.
     */
    private static final String ADMIRATION_UNTIL = "grimshadow:moth_admiration_until";
    /**
     * Keys are weak, so a predator that nothing else references loses its entry without explicit
     * removal.
     */
    private static final Map<Mob, HuntState> HUNTS = new WeakHashMap<>();

    /**
     * nextAttackAt is an absolute game time; retargetTicks counts down only on ticks without a
     * usable prey.
     */
    private static final class HuntState {
        @Nullable private GrimPetEntity prey;
        private int retargetTicks;
        private long nextAttackAt;
    }

    private GrimEcology() {
    }

    public static boolean isNaturalPredator(Entity entity) {
        return entity instanceof Bat || entity instanceof Frog || entity instanceof Spider;
    }

    public static boolean isEcologicalPrey(LivingEntity entity) {
        return entity instanceof CaterpillarEntity
                || entity instanceof CocoonEntity
                || entity instanceof MothEntity;
    }

    /**
     * Both entities must be in the same m_9236_ and pass m_6084_, so prey from another level never
     * qualifies.
     */
    public static boolean canHunt(Mob predator, LivingEntity prey) {
        return isNaturalPredator(predator)
                && isEcologicalPrey(prey)
                && predator.m_9236_() == prey.m_9236_()
                && predator.m_6084_()
                && prey.m_6084_();
    }

    /**
     * Drives a predator's hunt: picks prey, sets it as the AI target, pursues it and attacks when in reach.
     */
    public static void tickPredator(Mob predator) {
        // Any failing condition also drops the stored HuntState, so the hunt starts fresh if the
        // predator qualifies again later.
        if (predator.m_9236_().f_46443_ || predator.m_21525_() || !isNaturalPredator(predator) || !predator.m_6084_()) {
            HUNTS.remove(predator);
            return;
        }

        HuntState hunt = HUNTS.computeIfAbsent(predator, ignored -> new HuntState());
        if (!isUsableTarget(predator, hunt.prey)) {
            hunt.prey = null;
            // With post-decrement, a counter at 0 searches on this tick. After a kill sets it to
            // 5, the checks see 5, 4, 3, 2 and 1 and fail, and the sixth tick without usable prey
            // searches.
            if (hunt.retargetTicks-- <= 0) {
                hunt.retargetTicks = 10 + predator.m_217043_().m_188503_(11);
                hunt.prey = findNearestPrey(predator);
            }
        }

        GrimPetEntity prey = hunt.prey;
        if (prey == null) {
            // Only a target that is itself ecological prey is cleared, so a target set by other AI
            // is left in place.
            if (isEcologicalPrey(predator.m_5448_())) predator.m_6710_(null);
            return;
        }

        predator.m_6710_(prey);
        predator.m_21563_().m_24960_(prey, 35.0F, 35.0F);
        pursue(predator, prey);

        long now = predator.m_9236_().m_46467_();
        // For example, widths 0.5 and 0.6 give 0.85 + 0.55 = 1.4, compared as 1.96 against
        // m_20280_.
        double reach = 0.85 + (predator.m_20205_() + prey.m_20205_()) * 0.5;
        if (predator.m_20280_(prey) <= reach * reach && now >= hunt.nextAttackAt) {
            // The cooldown is set before the hit is attempted, so a rejected hit still waits a
            // full interval.
            hunt.nextAttackAt = now + attackInterval(predator);
            if (prey.m_6469_(predator.m_269291_().m_269333_(predator), attackDamage(predator))) {
                predator.m_6674_(InteractionHand.MAIN_HAND);
            }
            // A dead prey gets a short 5-tick delay before the next search instead of the
            // randomized one.
            if (!prey.m_6084_()) {
                hunt.prey = null;
                hunt.retargetTicks = 5;
            }
        }
    }

    @Nullable
    public static Mob nearestNaturalPredator(MothEntity moth, double range) {
        // The box is flattened to 0.65 of the range vertically; the closest match by m_20280_
        // wins.
        AABB search = moth.m_20191_().m_82377_(range, range * 0.65, range);
        return moth.m_9236_()
                .m_6443_(
                        Mob.class,
                        search,
                        predator -> predator.m_6084_() && isNaturalPredator(predator))
                .stream()
                .min(Comparator.comparingDouble(moth::m_20280_))
                .orElse(null);
    }

    public static boolean repelsPhantoms(MothVariant variant) {
        return variant == MothVariant.SHADOW || variant == MothVariant.DARK;
    }

    public static boolean villagerAdmires(MothVariant variant) {
        return variant == MothVariant.SILK || variant == MothVariant.SHADOW;
    }

    public static void tickMoth(MothEntity moth, ServerLevel level) {
        if (moth.f_19797_ % 10 == 0 && repelsPhantoms(moth.variant())) repelNearbyPhantoms(moth, level);
        if (moth.f_19797_ % 20 == 0 && villagerAdmires(moth.variant())) {
            for (Villager villager : level.m_6443_(
                    Villager.class,
                    moth.m_20191_().m_82400_(VILLAGER_ADMIRE_RANGE),
                    LivingEntity::m_6084_)) {
                // The search box is a cube, so this trims it to the radius. The 1-in-8 roll and
                // admireMoth's cooldown keep the reaction rare.
                if (villager.m_20280_(moth) <= VILLAGER_ADMIRE_RANGE * VILLAGER_ADMIRE_RANGE
                        && villager.m_142582_(moth)
                        && moth.m_217043_().m_188503_(8) == 0) {
                    admireMoth(level, villager, moth);
                }
            }
        }
    }

    /** Pushes nearby phantoms away from shadow and dark moths. */
    public static int repelNearbyPhantoms(MothEntity moth, ServerLevel level) {
        // Returns the count of phantoms moved, 0 when the variant does not repel.
        if (!repelsPhantoms(moth.variant())) return 0;
        int repelled = 0;
        AABB search = moth.m_20191_().m_82377_(PHANTOM_REPEL_RANGE, MOTH_FLEE_RANGE, PHANTOM_REPEL_RANGE);
        for (Phantom phantom : level.m_6443_(
                Phantom.class,
                search,
                LivingEntity::m_6084_)) {
            // Only the horizontal direction from moth to phantom is kept, so the push never aims
            // downward.
            Vec3 horizontal = phantom.m_20182_().m_82546_(moth.m_20182_()).m_82542_(1.0, 0.0, 1.0);
            if (horizontal.m_82556_() < 0.01) {
                // When a phantom sits almost directly above the moth, the low four bits of
                // m_19879_ choose one of 16 fixed directions; for example, 4 gives PI/2.
                double angle = (phantom.m_19879_() & 15) * Math.PI / 8.0;
                horizontal = new Vec3(Math.cos(angle), 0.0, Math.sin(angle));
            } else {
                horizontal = horizontal.m_82541_();
            }

            // The target is cleared before the move order so the phantom does not keep heading
            // back to it.
            phantom.m_6710_(null);
            phantom.m_21566_().m_6849_(
                    phantom.m_20185_() + horizontal.f_82479_ * 12.0,
                    Math.max(phantom.m_20186_() + 3.0, moth.m_20186_() + 6.0),
                    phantom.m_20189_() + horizontal.f_82481_ * 12.0,
                    1.35);
            phantom.m_5997_(horizontal.f_82479_ * 0.42, 0.16, horizontal.f_82481_ * 0.42);
            repelled++;
        }
        return repelled;
    }

    public static boolean admireMoth(ServerLevel level, Villager villager, MothEntity moth) {
        if (!villagerAdmires(moth.variant()) || !villager.m_6084_() || !moth.m_6084_()) return false;
        long now = level.m_46467_();
        // Still inside the cooldown window; nothing is written, so the window is not extended.
        if (villager.getPersistentData().m_128454_(ADMIRATION_UNTIL) > now) return false;

        // The next window is 240 plus a random m_188503_(161) ticks from now.
        villager.getPersistentData().m_128356_(ADMIRATION_UNTIL, now + 240L + villager.m_217043_().m_188503_(161));
        villager.m_21563_().m_24960_(moth, 35.0F, 35.0F);
        level.m_8767_(
                ParticleTypes.f_123750_,
                villager.m_20185_(),
                villager.m_20186_() + 1.5,
                villager.m_20189_(),
                3,
                0.32,
                0.24,
                0.32,
                0.02);
        level.m_5594_(
                null,
                villager.m_20183_(),
                SoundEvents.f_12504_,
                SoundSource.NEUTRAL,
                0.55f,
                1.18f + villager.m_217043_().m_188501_() * 0.17f);
        return true;
    }

    @Nullable
    private static GrimPetEntity findNearestPrey(Mob predator) {
        AABB search = predator.m_20191_().m_82377_(PREDATOR_NOTICE_RANGE, PREDATOR_NOTICE_RANGE * 0.65, PREDATOR_NOTICE_RANGE);
        return predator.m_9236_().m_6443_(
                GrimPetEntity.class,
                search,
                prey -> canHunt(predator, prey)
                        && (predator.m_20280_(prey) <= 9.0
                                || predator.m_142582_(prey))).stream()
                .min(Comparator.comparingDouble(predator::m_20280_))
                .orElse(null);
    }

    private static boolean isUsableTarget(Mob predator, @Nullable GrimPetEntity prey) {
        return prey != null
                && canHunt(predator, prey)
                && predator.m_20280_(prey) <= HUNT_LEASH_RANGE * HUNT_LEASH_RANGE;
    }

    private static void pursue(Mob predator, GrimPetEntity prey) {
        // Bats 1.30, frogs 1.15 and spiders 1.05.
        double speed = predator instanceof Bat ? 1.30 : predator instanceof Frog ? 1.15 : 1.05;
        if (predator instanceof Bat bat) {
            // Bats steer by their move control and a direct velocity blend rather than navigation.
            bat.m_27456_(false);
            predator.m_21566_().m_6849_(
                    prey.m_20185_(),
                    prey.m_20186_() + prey.m_20206_() * 0.5,
                    prey.m_20189_(),
                    speed);
            Vec3 toward = prey.m_20182_().m_82546_(predator.m_20182_());
            // Skips normalizing a near-zero vector when the bat already overlaps its prey.
            if (toward.m_82556_() > 0.04) {
                // This keeps 78% of the current motion and adds 0.08 toward the prey each tick.
                predator.m_20256_(predator.m_20184_().m_82490_(0.78)
                        .m_82549_(toward.m_82541_().m_82490_(0.08)));
            }
        } else {
            predator.m_21573_().m_5624_(prey, speed);
        }
    }

    private static float attackDamage(Mob predator) {
        float minimum = predator instanceof Frog ? 3.0F : 2.0F;
        AttributeInstance attack = predator.m_21051_(Attributes.f_22281_);
        // A missing attribute counts as 0, so the floor applies; a frog whose attribute is 1.0
        // still deals 3.0.
        return (float) Math.max(minimum, attack == null ? 0.0 : attack.m_22135_());
    }

    private static int attackInterval(Mob predator) {
        // Ticks between strikes: bat 16, frog 20, spider 22.
        return predator instanceof Bat ? 16 : predator instanceof Frog ? 20 : 22;
    }
}
