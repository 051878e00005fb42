/*
 * Drinkable item that grants two boost effects for BOOST_DURATION ticks and, once that time has
 * passed, a crash of two other effects for CRASH_DURATION ticks. applyEffects runs when a drink
 * finishes and records the tick the crash is due in the entity's persistent data. tickEffects
 * reads that record, starts the crash and later clears the end marker. The two static methods
 * share only the CRASH_AT_TAG and CRASH_UNTIL_TAG entries, so the crash only happens if
 * tickEffects is called for the player at or after the recorded tick.
 */
package dev.prirato.grimshadow.common.item;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.advancements.CriteriaTriggers;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUtils;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.gameevent.GameEvent;

import org.jetbrains.annotations.Nullable;

public final class ShrapeSyrupItem extends Item {
    public static final int BOOST_DURATION = 200;
    public static final int CRASH_DURATION = 400;
    /**
     * Both tags hold absolute game-time ticks and are compared against the level's m_46467_ value.
     */
    private static final String CRASH_AT_TAG = "GrimShadowShrapeSyrupCrashAt";
    private static final String CRASH_UNTIL_TAG = "GrimShadowShrapeSyrupCrashUntil";

    public ShrapeSyrupItem(Properties properties) {
        super(properties);
    }

    @Override
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity user) {
        var player = user instanceof Player found ? found : null;
        if (player instanceof ServerPlayer serverPlayer) {
            CriteriaTriggers.f_10592_.m_23682_(serverPlayer, stack);
            serverPlayer.m_36246_(Stats.f_12982_.m_12902_(this));
        }
        if (!level.f_46443_) {
            applyEffects(user);
        }
        if (player != null) {
            if (!player.m_150110_().f_35937_) {
                stack.m_41774_(1);
            }
        } else {
            stack.m_41774_(1);
        }
        user.m_146850_(GameEvent.f_223704_);
        // A flagged player keeps the stack and gets no bottle. When the last syrup was drunk, the
        // bottle replaces the stack. Otherwise a player gets the bottle in the inventory or, if
        // adding it fails, it is passed to m_36176_, and a non-player user receives nothing.
        if (player == null || !player.m_150110_().f_35937_) {
            ItemStack bottle = new ItemStack(Items.f_42590_);
            if (stack.m_41619_()) {
                return bottle;
            }
            if (player != null && !player.m_150109_().m_36054_(bottle)) {
                player.m_36176_(bottle, false);
            }
        }
        return stack;
    }

    public static void applyEffects(LivingEntity user) {
        // Drinking again while a crash is still running (CRASH_UNTIL_TAG later than now) removes
        // both crash effects and the end marker before the new boost starts. The crash tick is
        // then overwritten with now + BOOST_DURATION: a drink at tick 1000 sets the crash for
        // 1200, and another drink at 1100 moves it to 1300.
        long now = user.m_9236_().m_46467_();
        CompoundTag data = user.getPersistentData();
        if (data.m_128454_(CRASH_UNTIL_TAG) > now) {
            user.m_21195_(MobEffects.f_216964_);
            user.m_21195_(MobEffects.f_19597_);
            data.m_128473_(CRASH_UNTIL_TAG);
        }
        user.m_7292_(new MobEffectInstance(MobEffects.f_19596_, BOOST_DURATION));
        user.m_7292_(new MobEffectInstance(MobEffects.f_19611_, BOOST_DURATION));
        data.m_128356_(CRASH_AT_TAG, now + BOOST_DURATION);
    }

    /**
     * Does nothing when f_46443_ is set. Once game time reaches the recorded crash tick, the
     * marker is removed so the crash fires only once, both crash effects are applied, and
     * CRASH_UNTIL_TAG records the end. With the crash due at 1200, a call at 1200 sets the end to
     * 1600. The second check clears it on a call at 1600 or later, never in the same call, because
     * CRASH_DURATION is positive.
     */
    public static void tickEffects(Player player) {
        if (player.m_9236_().f_46443_) {
            return;
        }
        CompoundTag data = player.getPersistentData();
        long now = player.m_9236_().m_46467_();
        if (data.m_128441_(CRASH_AT_TAG) && now >= data.m_128454_(CRASH_AT_TAG)) {
            data.m_128473_(CRASH_AT_TAG);
            player.m_7292_(new MobEffectInstance(MobEffects.f_216964_, CRASH_DURATION));
            player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, CRASH_DURATION));
            data.m_128356_(CRASH_UNTIL_TAG, now + CRASH_DURATION);
        }
        if (data.m_128441_(CRASH_UNTIL_TAG) && now >= data.m_128454_(CRASH_UNTIL_TAG)) {
            data.m_128473_(CRASH_UNTIL_TAG);
        }
    }

    @Override
    public int m_8105_(ItemStack stack) {
        return 32;
    }

    @Override
    public UseAnim m_6164_(ItemStack stack) {
        return UseAnim.DRINK;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        return ItemUtils.m_150959_(level, player, hand);
    }

    @Override
    public SoundEvent m_6023_() {
        // Both sound methods return this same event.
        return SoundEvents.f_11970_;
    }

    @Override
    public SoundEvent m_6061_() {
        return SoundEvents.f_11970_;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        // Adds two translated lines, gray for the boost key and dark gray for the crash key.
        tooltip.add(Component.m_237115_("tooltip.grimshadow.shrape_syrup.boost").m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237115_("tooltip.grimshadow.shrape_syrup.crash").m_130940_(ChatFormatting.DARK_GRAY));
    }
}
