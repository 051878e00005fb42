/*
 * A sword that remembers, for each attacker, the last target it hit and the game time of that hit.
 * A second hit on the same target within COMBO_WINDOW_TICKS deals a flat 2 bonus damage with its
 * own particles and sound; any other hit starts a new combo. The combo map is static state shared
 * by every wielder and keyed weakly by attacker, and validateCombo lets outside code drop a
 * player's stale entry. Using the item hands off to ScytheEnchantments.dash, but only when the
 * stack has Sickle Dance and the item is off cooldown.
 */
package dev.prirato.grimshadow.common.item;

import dev.prirato.grimshadow.common.enchantment.ScytheEnchantments;
import dev.prirato.grimshadow.registry.ModEnchantments;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public final class CrescentFangItem extends SwordItem {
    /**
     * Inclusive window in game ticks: a hit exactly 24 ticks after the first still gets the bonus,
     * and at 25 ticks it starts a new combo.
     */
    private static final int COMBO_WINDOW_TICKS = 24;
    /**
     * WeakHashMap does not keep attackers alive, so an entry goes away once its entity is
     * otherwise unreachable. The map is not synchronized.
     */
    private static final Map<LivingEntity, ComboState> COMBOS = new WeakHashMap<>();

    public CrescentFangItem(Properties properties) {
        // Durability 480, enchantability 15, and a single-item repair ingredient; 5 and -2.2F are
        // the attack damage and speed modifiers passed to SwordItem.
        super(new GrimTier(480, 15, () -> Ingredient.m_43929_(Items.f_42416_)), 5, -2.2F, properties);
    }

    @Override
    public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        // Combo bookkeeping runs only off the client side, while the superclass call at the end
        // runs on both sides.
        if (!attacker.m_9236_().f_46443_) {
            long now = attacker.m_9236_().m_46467_();
            ComboState previous = COMBOS.get(attacker);
            // A second hit on the same target within the window deals bonus damage and resets the combo.
            if (previous != null
                && previous.target().equals(target.m_20148_())
                && now - previous.gameTime() <= COMBO_WINDOW_TICKS) {
                // The entry is removed before the damage, so bonuses can't chain. With hits at
                // ticks 100, 110 and 115, only the 110 hit gets the bonus, and the 115 hit records
                // a new start.
                COMBOS.remove(attacker);
                // A player attacker gets a player-attributed damage source, and any other living
                // attacker gets a mob source.
                DamageSource source = attacker instanceof Player player
                    ? attacker.m_269291_().m_269075_(player)
                    : attacker.m_269291_().m_269333_(attacker);
                // The bonus is a flat 2 on top of the normal hit. The tooltip hardcodes the same
                // 2. The normal hit's hurt cooldown is cleared first, so the whole 2 lands.
                target.f_19802_ = 0;
                target.m_6469_(source, 2.0F);
                if (attacker.m_9236_() instanceof ServerLevel serverLevel) {
                    serverLevel.m_8767_(ParticleTypes.f_123766_, target.m_20185_(), target.m_20186_() + target.m_20206_() * 0.55D,
                        target.m_20189_(), 4, 0.35D, 0.25D, 0.35D, 0.0D);
                    serverLevel.m_5594_(null, target.m_20183_(), SoundEvents.f_12316_, SoundSource.PLAYERS, 0.9F, 0.72F);
                }
            } else {
                // No earlier hit, a different target or an expired window all overwrite the entry
                // with this target and time.
                COMBOS.put(attacker, new ComboState(target.m_20148_(), now));
                if (attacker.m_9236_() instanceof ServerLevel serverLevel) {
                    serverLevel.m_8767_(ParticleTypes.f_123760_, target.m_20185_(), target.m_20186_() + target.m_20206_() * 0.55D,
                        target.m_20189_(), 7, 0.22D, 0.2D, 0.22D, 0.02D);
                    serverLevel.m_5594_(null, target.m_20183_(), SoundEvents.f_144243_, SoundSource.PLAYERS, 0.45F, 1.4F);
                }
            }
        }
        return super.m_7579_(stack, target, attacker);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        int danceLevel = EnchantmentHelper.m_44843_(ModEnchantments.SICKLE_DANCE.get(), stack);
        // Without Sickle Dance the use passes and leaves the stack unchanged.
        if (danceLevel <= 0) {
            return InteractionResultHolder.m_19098_(stack);
        }
        if (player.m_36335_().m_41519_(this)) {
            return InteractionResultHolder.m_19100_(stack);
        }
        // The dash runs only on the server; both sides return the side-dependent success result.
        if (!level.f_46443_ && player instanceof ServerPlayer serverPlayer) {
            ScytheEnchantments.dash(serverPlayer, stack, hand, danceLevel);
        }
        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }

    /**
     * Clears the player's combo if the main-hand item is no longer a Crescent Fang or more than
     * the window has passed since the recorded hit. A live combo is left alone.
     */
    public static void validateCombo(ServerPlayer player) {
        ComboState state = COMBOS.get(player);
        if (state == null) {
            return;
        }
        if (!(player.m_21205_().m_41720_() instanceof CrescentFangItem)
            || player.m_284548_().m_46467_() - state.gameTime() > COMBO_WINDOW_TICKS) {
            COMBOS.remove(player);
        }
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        // The bonus amount is a literal 2 here and must be kept equal to the damage dealt in the
        // hit handler.
        tooltip.add(Component.m_237110_("tooltip.grimshadow.crescent_fang_combo", COMBO_WINDOW_TICKS, 2).m_130940_(ChatFormatting.DARK_PURPLE));
        super.m_7373_(stack, level, tooltip, flag);
    }

    /**
     * The target is stored by UUID, so the map value holds no reference to the target entity.
     */
    private record ComboState(UUID target, long gameTime) {
    }
}
