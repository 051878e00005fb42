/*
 * Changes melee hits from players holding the mod's weapons, driven by Forge living events and by
 * a dash call. directWeaponAttack narrows each damage source to a direct hit from a ServerPlayer
 * holding a GrimWeaponItem or CrescentFangItem, skipping SHADOW damage. modifyHurt then scales the
 * hurt amount by HARVEST and TWILIGHT_EDGE. modifyDamage, on the later damage event, raises scythe
 * hits on low-health targets to a finishing amount and runs ECHO for shadow and ravenwing scythes.
 * modifyKnockback and dash read the held stack themselves; besides the events they touch the
 * player's cooldowns, GrimPlayerData and the weapon's socket uses.
 */
package dev.prirato.grimshadow.common.enchantment;

import dev.prirato.grimshadow.common.capability.GrimCapabilities;
import dev.prirato.grimshadow.common.capability.GrimPlayerData;
import dev.prirato.grimshadow.common.damage.ModDamageTypes;
import dev.prirato.grimshadow.common.data.WeaponProfile;
import dev.prirato.grimshadow.common.item.CrescentFangItem;
import dev.prirato.grimshadow.common.item.GrimWeaponItem;
import dev.prirato.grimshadow.common.item.socket.ShadowSockets;
import dev.prirato.grimshadow.registry.ModEnchantments;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.living.LivingKnockBackEvent;

public final class ScytheEnchantments {
    private ScytheEnchantments() {
    }

    public static void modifyHurt(LivingHurtEvent event) {
        WeaponAttack attack = directWeaponAttack(event.getSource());
        if (attack == null) {
            return;
        }

        LivingEntity target = event.getEntity();
        int harvest = level(ModEnchantments.HARVEST.get(), attack.stack());
        // The m_21233_ check guards the division; missingRatio is 1 minus m_21223_ / m_21233_, so
        // a target at 25% with HARVEST 2 takes 1 + 0.75 * 0.12 * 2 = 1.18 times the damage, and a
        // full one takes no bonus.
        if (harvest > 0 && target.m_21233_() > 0.0F) {
            float missingRatio = 1.0F - (target.m_21223_() / target.m_21233_());
            event.setAmount(event.getAmount() * (1.0F + missingRatio * 0.12F * harvest));
        }

        int twilight = level(ModEnchantments.TWILIGHT_EDGE.get(), attack.stack());
        // Adds a flat 0.75 per level when m_46803_ at the target's position is 5 or less; it runs
        // after HARVEST, so the bonus is not multiplied.
        if (twilight > 0 && target.m_9236_().m_46803_(target.m_20183_()) <= 5) {
            event.setAmount(event.getAmount() + 0.75F * twilight);
        }
    }

    public static void modifyDamage(LivingDamageEvent event) {
        WeaponAttack attack = directWeaponAttack(event.getSource());
        // A zero or negative amount is skipped, so such a hit neither executes nor triggers ECHO.
        if (attack == null || event.getAmount() <= 0.0F) {
            return;
        }

        LivingEntity target = event.getEntity();
        // CrescentFangItem hits carry a null profile, so none of these profile checks match them.
        if (attack.profile() == WeaponProfile.SCYTHE) {
            int unyielding = level(ModEnchantments.UNYIELDING_SWING.get(), attack.stack());
            float threshold = executionThreshold(unyielding);
            // Low-health targets take enough damage to be finished off, absorption included.
            if (threshold > 0.0F
                    && target.m_21233_() > 0.0F
                    && target.m_21223_() / target.m_21233_() <= threshold) {
                // Math.max leaves a larger hit as it is; e.g. UNYIELDING_SWING 4 gives threshold
                // 0.08, so a target at 1.5 of 20 (0.075) takes at least 1.5 + m_6103_() + 1.
                event.setAmount(Math.max(event.getAmount(),
                        target.m_21223_() + target.m_6103_() + 1.0F));
            }
        }

        if (attack.profile() == WeaponProfile.SHADOW_SCYTHE
                || attack.profile() == WeaponProfile.RAVENWING_SCYTHE) {
            applyEcho(attack.player(), attack.stack());
        }
    }

    public static void modifyKnockback(LivingKnockBackEvent event) {
        // Goes by m_21188_ of the knocked entity instead of a damage source, and by the player's
        // current m_21205_ stack, so only a GrimWeaponItem with the SCYTHE profile qualifies.
        if (!(event.getEntity().m_21188_() instanceof ServerPlayer player)) {
            return;
        }
        ItemStack stack = player.m_21205_();
        if (!(stack.m_41720_() instanceof GrimWeaponItem weapon)
                || weapon.profile() != WeaponProfile.SCYTHE) {
            return;
        }
        int unyielding = level(ModEnchantments.UNYIELDING_SWING.get(), stack);
        if (unyielding > 0) {
            // Each level cuts knockback by 10%, floored at 35%: level 3 keeps 0.70 of the
            // strength.
            event.setStrength(event.getStrength() * Math.max(0.35F, 1.0F - unyielding * 0.10F));
        }
    }

    /**
     * Returns false with no side effects when level is not positive or when m_36335_().m_41519_ is
     * true for the item.
     */
    public static boolean dash(ServerPlayer player, ItemStack stack, InteractionHand hand, int level) {
        if (level <= 0 || player.m_36335_().m_41519_(stack.m_41720_())) {
            return false;
        }
        Vec3 look = player.m_20154_();
        Vec3 horizontal = new Vec3(look.f_82479_, 0.0, look.f_82481_);
        // A near-zero horizontal look vector cannot be normalised into a direction, so the dash is
        // refused.
        if (horizontal.m_82556_() < 1.0E-4) {
            return false;
        }
        // Level 1 gives a horizontal speed of 1.18 and level 3 gives 1.54; the vertical motion
        // keeps its current value but is at least 0.08.
        double momentum = 1.0 + level * 0.18;
        Vec3 motion = horizontal.m_82541_().m_82490_(momentum);
        player.m_20334_(motion.f_82479_, Math.max(0.08, player.m_20184_().f_82480_), motion.f_82481_);
        player.f_19864_ = true;
        // The cooldown falls by 5 ticks per level: 19 at level 1, 9 at level 3.
        player.m_36335_().m_41524_(stack.m_41720_(), 24 - level * 5);
        stack.m_41622_(1, player, broken -> broken.m_21190_(hand));
        ServerLevel serverLevel = player.m_284548_();
        serverLevel.m_8767_(ParticleTypes.f_123766_,
                player.m_20185_(), player.m_20186_() + 0.5, player.m_20189_(), 3, 0.25, 0.15, 0.25, 0.0);
        serverLevel.m_5594_(null, player.m_20183_(), SoundEvents.f_12317_,
                SoundSource.PLAYERS, 0.8F, 1.25F + level * 0.1F);
        return true;
    }

    /**
     * Levels below 3 or above 6 give 0, which turns off the execution check in modifyDamage.
     */
    public static float executionThreshold(int unyielding) {
        return switch (unyielding) {
            case 3 -> 0.05F;
            case 4 -> 0.08F;
            case 5 -> 0.10F;
            case 6 -> 0.13F;
            default -> 0.0F;
        };
    }

    private static void applyEcho(ServerPlayer player, ItemStack weapon) {
        int level = level(ModEnchantments.ECHO.get(), weapon);
        if (level <= 0) {
            return;
        }

        long currentTime = player.m_284548_().m_46467_();
        // Hands 5 ticks of reduction per ECHO level and the current game time to GrimPlayerData; a
        // player without the capability skips this but still rolls for socket uses.
        GrimCapabilities.get(player).ifPresent((GrimPlayerData data) -> data.reduceCooldowns(player, currentTime, level * 5));

        // Chance to give back socket uses on the weapon.
        float chance = 0.10F + level * 0.10F;
        // The chance is 0.20 at level 1 and 0.40 at level 3; a roll at or above it ends the
        // method.
        if (player.m_217043_().m_188501_() >= chance) {
            return;
        }
        // Asks ShadowSockets for 1 + m_188503_(3) uses; particles and sound play only when
        // restored is positive, and restored sets the particle count.
        int restored = ShadowSockets.restoreRandomUse(weapon, player.m_217043_(), 1 + player.m_217043_().m_188503_(3));
        if (restored > 0) {
            player.m_284548_().m_8767_(ParticleTypes.f_235898_,
                    player.m_20185_(), player.m_20186_() + 1.0, player.m_20189_(), restored, 0.2, 0.25, 0.2, 0.01);
            player.m_9236_().m_5594_(null, player.m_20183_(), SoundEvents.f_144243_,
                    SoundSource.PLAYERS, 0.45F, 0.65F + level * 0.12F);
        }
    }

    private static int level(Enchantment enchantment, ItemStack stack) {
        return EnchantmentHelper.m_44843_(enchantment, stack);
    }

    /**
     * Returns null for SHADOW damage, for attackers that are not server players, for hits whose
     * m_7640_ entity is not the attacker itself, and for held items that are neither weapon type.
     */
    private static WeaponAttack directWeaponAttack(DamageSource source) {
        if (source.m_276093_(ModDamageTypes.SHADOW)
                || !(source.m_7639_() instanceof ServerPlayer player)
                || source.m_7640_() != player) {
            return null;
        }
        ItemStack stack = player.m_21205_();
        if (stack.m_41720_() instanceof GrimWeaponItem weapon) {
            return new WeaponAttack(player, stack, weapon.profile());
        }
        return stack.m_41720_() instanceof CrescentFangItem ? new WeaponAttack(player, stack, null) : null;
    }

    private record WeaponAttack(ServerPlayer player, ItemStack stack, WeaponProfile profile) {
    }
}
