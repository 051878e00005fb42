/*
 * Maps potions and gloam fluid bottles to a science bench challenge. It also computes what they
 * turn into as PARTICLE_COUNT particles are destroyed, from the untouched input through mixed
 * stages to a full transmutation. A gloam bottle only records its hit count in PROGRESS_TAG until
 * all particles are gone, and then becomes a portal fluid bottle. An f_42589_ stack is rebuilt at
 * each stage from its canonical form, with each effect's dose split between the effect and its
 * opposite. Mixed potions store their sanitized original and hit count, which canonicalPotion
 * reads back and checks against recomputed effects, so every stage derives from the original
 * rather than from the previous stage.
 */
package dev.prirato.grimshadow.common.alchemy;

import dev.prirato.grimshadow.common.data.SciencebenchChallengeKind;
import dev.prirato.grimshadow.common.item.conduit.GloamConduitData;
import dev.prirato.grimshadow.registry.ModEffects;
import dev.prirato.grimshadow.registry.ModItems;
import dev.prirato.grimshadow.registry.ModPotions;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraftforge.registries.ForgeRegistries;

public final class SciencebenchTransmutation {
    /**
     * Particles a full transmutation needs; destroyed counts are clamped to 0..PARTICLE_COUNT, and
     * hit counts strictly between 0 and this value mark a partial stage.
     */
    public static final int PARTICLE_COUNT = 6;
    /**
     * Start colour of a gloam bottle and end colour of a portal fluid result in liquidColor, as
     * 0xRRGGBB with no alpha.
     */
    public static final int GLOAM_COLOR = 0x3B0C59;
    public static final int PORTAL_COLOR = 0x79D936;
    /**
     * Int tag holding the destroyed-particle count on partial gloam bottles and mixed potions;
     * ORIGINAL_TAG holds the sanitized source potion, and only mixed potions carry it.
     */
    public static final String PROGRESS_TAG = "SciencebenchHits";
    public static final String ORIGINAL_TAG = "SciencebenchOriginal";

    /**
     * Highest level, amplifier 2, that a concentrated dose in a mixed potion can reach.
     */
    private static final int MAX_MIXED_LEVEL = 3;
    private static final String MIXED_NAME_KEY = "item.grimshadow.mixed_potion";

    private SciencebenchTransmutation() {
    }

    /**
     * Order matters here. A gloam bottle, or any effect f_216964_, gives SHADE even when other
     * effects are harmful; then any harmful effect gives CURSE; then a beneficial effect or
     * f_19619_ gives EVIL. Only neutral other effects, or no canonical form, give no challenge.
     * Mixed potions are judged by their recovered original, not by their current effects.
     */
    public static Optional<SciencebenchChallengeKind> challengeFor(ItemStack input) {
        if (input.m_150930_(ModItems.GLOAM_FLUID_BOTTLE.get())) {
            return Optional.of(SciencebenchChallengeKind.SHADE);
        }
        Optional<ItemStack> canonical = canonicalPotion(input);
        if (canonical.isEmpty()) {
            return Optional.empty();
        }
        List<MobEffectInstance> effects = PotionUtils.m_43547_(canonical.get());
        if (effects.stream().anyMatch(effect -> effect.m_19544_() == MobEffects.f_216964_)) {
            return Optional.of(SciencebenchChallengeKind.SHADE);
        }
        if (effects.stream().anyMatch(effect -> effect.m_19544_().m_19483_() == MobEffectCategory.HARMFUL)) {
            return Optional.of(SciencebenchChallengeKind.CURSE);
        }
        if (effects.stream().anyMatch(effect -> effect.m_19544_().m_19483_() == MobEffectCategory.BENEFICIAL
                || effect.m_19544_() == MobEffects.f_19619_)) {
            return Optional.of(SciencebenchChallengeKind.EVIL);
        }
        return Optional.empty();
    }

    public static boolean isCompatibleInput(ItemStack input) {
        return challengeFor(input).isPresent();
    }

    /**
     * Only f_42589_ inputs pair with f_42590_, and gloam bottles with curve bottles; any other
     * input is refused.
     */
    public static boolean acceptsEmptyContainer(ItemStack input, ItemStack container) {
        return input.m_150930_(Items.f_42589_)
                ? container.m_150930_(Items.f_42590_)
                : input.m_150930_(ModItems.GLOAM_FLUID_BOTTLE.get())
                        && container.m_150930_(ModItems.CURVE_BOTTLE.get());
    }

    /**
     * Any input that is not f_42589_, compatible or not, yields a curve bottle.
     */
    public static ItemStack emptyContainer(ItemStack input) {
        return input.m_150930_(Items.f_42589_)
                ? new ItemStack(Items.f_42590_)
                : new ItemStack(ModItems.CURVE_BOTTLE.get());
    }

    /**
     * Restores the destroyed-particle bitmask from saved progress by setting the low hits bits;
     * for example hits 3 gives 0b111 = 7. Hits are clamped to at most PARTICLE_COUNT - 1, so a
     * restored mask never marks every particle. A missing tag, an unrecoverable f_42589_ stack or
     * any other item starts at 0.
     */
    public static int initialDestroyedMask(ItemStack input) {
        CompoundTag tag = input.m_41783_();
        if (tag == null) {
            return 0;
        }
        if (input.m_150930_(Items.f_42589_) && canonicalPotion(input).isEmpty()) {
            return 0;
        }
        if (!input.m_150930_(ModItems.GLOAM_FLUID_BOTTLE.get())
                && !input.m_150930_(Items.f_42589_)) {
            return 0;
        }
        int hits = Mth.m_14045_(tag.m_128451_(PROGRESS_TAG), 0, PARTICLE_COUNT - 1);
        return hits == 0 ? 0 : (1 << hits) - 1;
    }

    /**
     * Progress is absolute. A mixed potion is first reduced to its canonical original, so
     * result(input, n) is the same whichever earlier stage the input was at.
     */
    public static ItemStack result(ItemStack input, int destroyedParticles) {
        int destroyed = Mth.m_14045_(destroyedParticles, 0, PARTICLE_COUNT);
        if (input.m_150930_(ModItems.GLOAM_FLUID_BOTTLE.get())) {
            // Only the completed stage changes the item; earlier stages keep the bottle and just
            // write or clear the hit count.
            if (destroyed >= PARTICLE_COUNT) {
                ItemStack transformed = new ItemStack(ModItems.PORTAL_FLUID_BOTTLE.get());
                GloamConduitData.copyCharges(input, transformed);
                return transformed;
            }
            ItemStack result = input.m_255036_(1);
            if (destroyed > 0) {
                result.m_41784_().m_128405_(PROGRESS_TAG, destroyed);
            } else if (result.m_41783_() != null) {
                result.m_41783_().m_128473_(PROGRESS_TAG);
            }
            return result;
        }
        Optional<ItemStack> canonical = canonicalPotion(input);
        // An f_42589_ stack with no canonical form comes back as m_255036_(1) of the input.
        if (canonical.isEmpty()) {
            return input.m_255036_(1);
        }
        ItemStack source = canonical.get();
        // Zero hits returns the canonical original with its bench tags stripped.
        if (destroyed <= 0) {
            return source;
        }
        if (destroyed >= PARTICLE_COUNT) {
            return fullPotionResult(source);
        }
        return mixedPotionResult(source, destroyed);
    }

    public static ItemStack fullResult(ItemStack input) {
        return result(input, PARTICLE_COUNT);
    }

    public static boolean isPortalFluidResult(ItemStack input, int destroyedParticles) {
        return input.m_150930_(ModItems.GLOAM_FLUID_BOTTLE.get())
                && destroyedParticles >= PARTICLE_COUNT;
    }

    /**
     * Blends linearly from the input colour toward the colour of its full result by destroyed /
     * PARTICLE_COUNT. For a gloam bottle with 3 destroyed, the red channel goes from 0x3B (59) to
     * 0x79 (121) at 0.5, giving 90. Mixed potions start from their canonical original, so every
     * stage heads to the same end colour.
     */
    public static int liquidColor(ItemStack input, int destroyedParticles) {
        ItemStack source = input.m_150930_(Items.f_42589_)
                ? canonicalPotion(input).orElse(input)
                : input;
        int from = source.m_150930_(ModItems.GLOAM_FLUID_BOTTLE.get())
                ? GLOAM_COLOR
                : PotionUtils.m_43575_(source);
        ItemStack transformed = fullResult(source);
        int to = transformed.m_150930_(ModItems.PORTAL_FLUID_BOTTLE.get())
                ? PORTAL_COLOR
                : PotionUtils.m_43575_(transformed);
        return blend(from, to, Mth.m_14045_(destroyedParticles, 0, PARTICLE_COUNT)
                / (float) PARTICLE_COUNT);
    }

    /**
     * Builds a key for grouping inputs. All gloam bottles share one key, and registered potion
     * types other than f_43598_ use their registry id. Otherwise the key joins the effect keys
     * after sorting, so effect order does not change it. Incompatible or effectless inputs give
     * the empty string.
     */
    public static String inputKey(ItemStack input) {
        if (input.m_150930_(ModItems.GLOAM_FLUID_BOTTLE.get())) {
            return "fluid:gloam";
        }
        Optional<ItemStack> canonical = canonicalPotion(input);
        if (canonical.isEmpty()) {
            return "";
        }
        ItemStack source = canonical.get();
        Potion potion = PotionUtils.m_43579_(source);
        ResourceLocation potionId = ForgeRegistries.POTIONS.getKey(potion);
        if (potion != Potions.f_43598_ && potionId != null) {
            return "potion:" + potionId;
        }
        List<String> effects = PotionUtils.m_43547_(source).stream()
                .map(SciencebenchTransmutation::effectKey)
                .sorted()
                .toList();
        return effects.isEmpty() ? "" : "custom:" + String.join("|", effects);
    }

    /**
     * Names what the input becomes once fully transmuted; f_42589_ stacks use their canonical
     * original, so mixed stages show the same final name.
     */
    public static Component resultName(ItemStack input) {
        return canonicalPotion(input)
                .map(SciencebenchTransmutation::fullResult)
                .orElseGet(() -> fullResult(input))
                .m_41786_();
    }

    /**
     * Four plain potions, with m_43571_ empty, swap with each other directly. Everything else has
     * each effect replaced by its opposite at full share, which keeps its duration and level. When
     * two effects land on the same opposite, their doses add and the higher level wins. The result
     * is named after its first reversed effect.
     */
    private static ItemStack fullPotionResult(ItemStack input) {
        Potion potion = PotionUtils.m_43579_(input);
        boolean plainPotion = PotionUtils.m_43571_(input).isEmpty();
        if (plainPotion && potion == ModPotions.DARKNESS.get()) {
            return PotionUtils.m_43549_(new ItemStack(Items.f_42589_), ModPotions.HOLINESS.get());
        }
        if (plainPotion && potion == ModPotions.LONG_DARKNESS.get()) {
            return PotionUtils.m_43549_(new ItemStack(Items.f_42589_), ModPotions.LONG_HOLINESS.get());
        }
        if (plainPotion && potion == ModPotions.HOLINESS.get()) {
            return PotionUtils.m_43549_(new ItemStack(Items.f_42589_), ModPotions.DARKNESS.get());
        }
        if (plainPotion && potion == ModPotions.LONG_HOLINESS.get()) {
            return PotionUtils.m_43549_(new ItemStack(Items.f_42589_), ModPotions.LONG_DARKNESS.get());
        }

        // LinkedHashMap keeps source effect order, which decides which effect names the result.
        Map<MobEffect, EffectDose> doses = new LinkedHashMap<>();
        for (MobEffectInstance original : PotionUtils.m_43547_(input)) {
            addDose(doses, original, opposite(original.m_19544_()), PARTICLE_COUNT, false);
        }
        List<MobEffectInstance> reversed = buildEffects(doses);
        ItemStack result = PotionUtils.m_43549_(new ItemStack(Items.f_42589_), Potions.f_43598_);
        PotionUtils.m_43552_(result, reversed);
        if (!reversed.isEmpty()) {
            result.m_41714_(Component.m_237110_("item.grimshadow.transmuted_potion",
                    Component.m_237115_(reversed.get(0).m_19544_().m_19481_())));
        }
        return result;
    }

    /**
     * Stores the sanitized original and the hit count so that canonicalPotion can rebuild the
     * original later; without them a mixed stack could not be advanced or reset.
     */
    private static ItemStack mixedPotionResult(ItemStack input, int destroyed) {
        List<MobEffectInstance> mixed = mixedEffects(input, destroyed);
        ItemStack result = PotionUtils.m_43549_(new ItemStack(Items.f_42589_), Potions.f_43598_);
        PotionUtils.m_43552_(result, mixed);
        // In insertion order, the first two entries are the first source effect and its opposite,
        // and they fill the two name slots; with fewer entries the stack keeps its default name.
        if (mixed.size() >= 2) {
            result.m_41714_(Component.m_237110_(MIXED_NAME_KEY,
                    Component.m_237115_(mixed.get(0).m_19544_().m_19481_()),
                    Component.m_237115_(mixed.get(1).m_19544_().m_19481_())));
        }
        ItemStack original = sanitizedPotion(input);
        result.m_41784_().m_128365_(ORIGINAL_TAG, original.m_41739_(new CompoundTag()));
        result.m_41784_().m_128405_(PROGRESS_TAG, destroyed);
        return result;
    }

    /**
     * Splits each source effect between itself, with the remaining share, and its opposite, with
     * the destroyed share. Example with one effect of duration 3600, amplifier 0 and 2 destroyed:
     * the effect gets share 4 and dose 2400 at level 1, so duration 2400, amplifier 0. Its
     * opposite gets share 2 and dose 1200 at level 2 after the bonus, so duration 600, amplifier
     * 1.
     */
    private static List<MobEffectInstance> mixedEffects(ItemStack input, int destroyed) {
        int remaining = PARTICLE_COUNT - destroyed;
        Map<MobEffect, EffectDose> doses = new LinkedHashMap<>();
        for (MobEffectInstance original : PotionUtils.m_43547_(input)) {
            addDose(doses, original, original.m_19544_(), remaining, true);
            addDose(doses, original, opposite(original.m_19544_()), destroyed, true);
        }
        return buildEffects(doses);
    }

    /**
     * A dose is duration × level × share / PARTICLE_COUNT, so a full share without concentration
     * gives back the original duration and level. Concentration trades duration for strength on
     * small shares: share 1 adds two levels, share 2 adds one, and larger shares add none, with
     * the total capped at MAX_MIXED_LEVEL. A zero share adds nothing, so no zero-length entry
     * appears.
     */
    private static void addDose(Map<MobEffect, EffectDose> doses, MobEffectInstance source,
            MobEffect target, int particleShare, boolean concentrate) {
        if (particleShare <= 0) {
            return;
        }
        int sourceLevel = source.m_19564_() + 1;
        int bonus = !concentrate
                ? 0
                : particleShare == 1 ? 2 : particleShare == 2 ? 1 : 0;
        int targetLevel = concentrate
                ? Math.min(MAX_MIXED_LEVEL, sourceLevel + bonus)
                : sourceLevel;
        double dose = (double) source.m_19557_() * sourceLevel * particleShare
                / PARTICLE_COUNT;
        EffectDose contribution = new EffectDose(dose, targetLevel,
                source.m_19571_(), source.m_19572_(), source.m_19575_());
        // Contributions aimed at the same target effect merge rather than overwrite each other.
        doses.merge(target, contribution, EffectDose::merge);
    }

    private static List<MobEffectInstance> buildEffects(Map<MobEffect, EffectDose> doses) {
        List<MobEffectInstance> effects = new ArrayList<>(doses.size());
        doses.forEach((effect, dose) -> effects.add(dose.create(effect)));
        return effects;
    }

    /**
     * Recovers the untouched potion behind an f_42589_ stack, or returns empty when there is none.
     */
    private static Optional<ItemStack> canonicalPotion(ItemStack stack) {
        if (!stack.m_150930_(Items.f_42589_)) {
            return Optional.empty();
        }
        CompoundTag tag = stack.m_41783_();
        boolean hasOriginal = tag != null && tag.m_128441_(ORIGINAL_TAG);
        boolean hasProgress = tag != null && tag.m_128441_(PROGRESS_TAG);
        if (!hasOriginal && !hasProgress) {
            // A stack with no bench tags is refused when its display name marks it as mixed, when
            // it has no effects, or when any of its effects is flagged by m_8093_.
            if (isLegacyMixedPotion(stack) || !isTimedPotion(stack)) {
                return Optional.empty();
            }
            return Optional.of(sanitizedPotion(stack));
        }
        if (tag == null || !tag.m_128425_(ORIGINAL_TAG, Tag.TAG_COMPOUND)
                || !tag.m_128425_(PROGRESS_TAG, Tag.TAG_INT)) {
            return Optional.empty();
        }
        int hits = tag.m_128451_(PROGRESS_TAG);
        // Zero would be the original and PARTICLE_COUNT the full result, so neither counts as a
        // mixed stage.
        if (hits <= 0 || hits >= PARTICLE_COUNT) {
            return Optional.empty();
        }
        ItemStack original = ItemStack.m_41712_(tag.m_128469_(ORIGINAL_TAG));
        // The effects are recomputed from the stored original and hits, so a stack whose effects
        // differ from that is refused, as is an original that carries bench data itself.
        if (!isTimedPotion(original) || containsSciencebenchData(original)
                || !sameEffects(PotionUtils.m_43547_(stack), mixedEffects(original, hits))) {
            return Optional.empty();
        }
        return Optional.of(sanitizedPotion(original));
    }

    private static boolean isTimedPotion(ItemStack stack) {
        if (!stack.m_150930_(Items.f_42589_)) {
            return false;
        }
        List<MobEffectInstance> effects = PotionUtils.m_43547_(stack);
        return !effects.isEmpty()
                && effects.stream().noneMatch(effect -> effect.m_19544_().m_8093_());
    }

    private static boolean containsSciencebenchData(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        return tag != null && (tag.m_128441_(ORIGINAL_TAG) || tag.m_128441_(PROGRESS_TAG));
    }

    /**
     * Works on m_255036_(1) of the stack and removes both bench tags. It drops the whole tag when
     * nothing else remains, so the stack ends with no tag rather than an empty one.
     */
    private static ItemStack sanitizedPotion(ItemStack stack) {
        ItemStack result = stack.m_255036_(1);
        CompoundTag tag = result.m_41783_();
        if (tag != null) {
            tag.m_128473_(ORIGINAL_TAG);
            tag.m_128473_(PROGRESS_TAG);
            if (tag.m_128456_()) {
                result.m_41751_(null);
            }
        }
        return result;
    }

    /**
     * Spots mixed potions that have no bench tags by searching the raw display Name text for
     * MIXED_NAME_KEY.
     */
    private static boolean isLegacyMixedPotion(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        if (tag == null || !tag.m_128425_("display", Tag.TAG_COMPOUND)) {
            return false;
        }
        CompoundTag display = tag.m_128469_("display");
        return display.m_128461_("Name").contains(MIXED_NAME_KEY);
    }

    /**
     * Order-insensitive: the state keys cover id, duration, amplifier and the three flags, and are
     * sorted before comparing.
     */
    private static boolean sameEffects(List<MobEffectInstance> first, List<MobEffectInstance> second) {
        if (first.size() != second.size()) {
            return false;
        }
        List<String> firstKeys = first.stream()
                .map(SciencebenchTransmutation::effectStateKey)
                .sorted()
                .toList();
        List<String> secondKeys = second.stream()
                .map(SciencebenchTransmutation::effectStateKey)
                .sorted()
                .toList();
        return firstKeys.equals(secondKeys);
    }

    /**
     * Most listed effects swap in pairs, but some map one way only. For example f_19606_ goes to
     * f_19615_, which goes on to f_19617_, so reversing twice need not give back the start.
     * Unlisted effects fall back by category: harmful ones go to f_19605_, and all others go to
     * f_19613_.
     */
    private static MobEffect opposite(MobEffect effect) {
        if (effect == MobEffects.f_19596_) {
            return MobEffects.f_19597_;
        }
        if (effect == MobEffects.f_19597_) {
            return MobEffects.f_19596_;
        }
        if (effect == MobEffects.f_19598_) {
            return MobEffects.f_19599_;
        }
        if (effect == MobEffects.f_19599_) {
            return MobEffects.f_19598_;
        }
        if (effect == MobEffects.f_19600_) {
            return MobEffects.f_19613_;
        }
        if (effect == MobEffects.f_19613_) {
            return MobEffects.f_19600_;
        }
        if (effect == MobEffects.f_19601_) {
            return MobEffects.f_19602_;
        }
        if (effect == MobEffects.f_19602_) {
            return MobEffects.f_19601_;
        }
        if (effect == MobEffects.f_19605_) {
            return MobEffects.f_19614_;
        }
        if (effect == MobEffects.f_19614_) {
            return MobEffects.f_19605_;
        }
        if (effect == MobEffects.f_19606_) {
            return MobEffects.f_19615_;
        }
        if (effect == MobEffects.f_19615_) {
            return MobEffects.f_19617_;
        }
        if (effect == MobEffects.f_19617_ || effect == MobEffects.f_19616_) {
            return MobEffects.f_19615_;
        }
        if (effect == MobEffects.f_19607_) {
            return MobEffects.f_19602_;
        }
        if (effect == MobEffects.f_19608_ || effect == MobEffects.f_19592_) {
            return MobEffects.f_19612_;
        }
        if (effect == MobEffects.f_19612_) {
            return MobEffects.f_19618_;
        }
        if (effect == MobEffects.f_19618_) {
            return MobEffects.f_19612_;
        }
        if (effect == MobEffects.f_19609_) {
            return MobEffects.f_19619_;
        }
        if (effect == MobEffects.f_19619_) {
            return MobEffects.f_19609_;
        }
        if (effect == MobEffects.f_19611_) {
            return MobEffects.f_19610_;
        }
        if (effect == MobEffects.f_19610_) {
            return MobEffects.f_19611_;
        }
        if (effect == MobEffects.f_19591_) {
            return MobEffects.f_19620_;
        }
        if (effect == MobEffects.f_19620_ || effect == MobEffects.f_19603_) {
            return MobEffects.f_19591_;
        }
        if (effect == MobEffects.f_19621_) {
            return MobEffects.f_19590_;
        }
        if (effect == MobEffects.f_19590_) {
            return MobEffects.f_19621_;
        }
        if (effect == MobEffects.f_19595_) {
            return MobEffects.f_19594_;
        }
        if (effect == MobEffects.f_19594_) {
            return MobEffects.f_19595_;
        }
        if (effect == MobEffects.f_19593_) {
            return MobEffects.f_19597_;
        }
        if (effect == MobEffects.f_216964_) {
            return ModEffects.HOLINESS.get();
        }
        if (effect == ModEffects.HOLINESS.get()) {
            return MobEffects.f_216964_;
        }
        if (effect == ModEffects.PARALYSIS.get()) {
            return MobEffects.f_19596_;
        }
        return effect.m_19483_() == MobEffectCategory.HARMFUL
                ? MobEffects.f_19605_
                : MobEffects.f_19613_;
    }

    /**
     * Interpolates each 8-bit channel on its own and rounds it; any bits above the 24 colour bits
     * are dropped.
     */
    private static int blend(int from, int to, float progress) {
        int red = Math.round(Mth.m_14179_(progress, (from >> 16) & 0xFF, (to >> 16) & 0xFF));
        int green = Math.round(Mth.m_14179_(progress, (from >> 8) & 0xFF, (to >> 8) & 0xFF));
        int blue = Math.round(Mth.m_14179_(progress, from & 0xFF, to & 0xFF));
        return red << 16 | green << 8 | blue;
    }

    /**
     * Uses the registry id when the effect has one, otherwise its description id, followed by
     * duration and amplifier.
     */
    private static String effectKey(MobEffectInstance effect) {
        ResourceLocation id = ForgeRegistries.MOB_EFFECTS.getKey(effect.m_19544_());
        return (id == null ? effect.m_19544_().m_19481_() : id.toString())
                + ":" + effect.m_19557_() + ":" + effect.m_19564_();
    }

    private static String effectStateKey(MobEffectInstance effect) {
        return effectKey(effect)
                + ":" + effect.m_19571_()
                + ":" + effect.m_19572_()
                + ":" + effect.m_19575_();
    }

    /**
     * amount is the sum of duration × level over all contributions, and level is the highest
     * target level seen. Ambient survives a merge only when both sides have it, while visible and
     * showIcon survive when either side has them.
     */
    private record EffectDose(double amount, int level, boolean ambient, boolean visible,
            boolean showIcon) {
        private EffectDose merge(EffectDose other) {
            return new EffectDose(
                    amount + other.amount,
                    Math.max(level, other.level),
                    ambient && other.ambient,
                    visible || other.visible,
                    showIcon || other.showIcon);
        }

        /**
         * Divides the total back by the level, so a higher level shortens the duration; for
         * example amount 1200 at level 2 gives 600 ticks at amplifier 1. Duration is at least 1
         * and capped at Integer.MAX_VALUE, and the division guards against a zero level.
         */
        private MobEffectInstance create(MobEffect effect) {
            long roundedDuration = Math.max(1L, Math.round(amount / Math.max(1, level)));
            int duration = (int) Math.min(Integer.MAX_VALUE, roundedDuration);
            return new MobEffectInstance(effect, duration, Math.max(0, level - 1),
                    ambient, visible, showIcon);
        }
    }
}
