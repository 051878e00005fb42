/*
 * Applies per-tick passive effects from shadows socketed in the player's main-hand weapon. tick
 * returns early, with the armor modifier removed, when the player has no data, is in shadow form,
 * or holds no GrimWeaponItem. Otherwise it checks each socket in turn. An active passive advances
 * that type's charge counter, and each time the counter reports the configured interval, one use
 * is consumed from that socket and the change is synced. At the end the zombie armor modifier is
 * set to match whether a zombie passive was left active this tick.
 */
package dev.prirato.grimshadow.common.ability;

import dev.prirato.grimshadow.common.capability.GrimCapabilities;
import dev.prirato.grimshadow.common.capability.GrimPlayerData;
import dev.prirato.grimshadow.common.config.GrimConfig;
import dev.prirato.grimshadow.common.data.ShadowType;
import dev.prirato.grimshadow.common.item.GrimWeaponItem;
import dev.prirato.grimshadow.common.item.ShadowItem;
import dev.prirato.grimshadow.common.item.socket.ShadowSockets;
import dev.prirato.grimshadow.common.progression.ModAdvancements;
import dev.prirato.grimshadow.network.ModNetwork;

import java.util.Comparator;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

public final class ShadowPassiveService
{
    /**
     * The fixed UUID lets setZombieArmor find and remove the modifier, and keeps the attribute
     * from holding more than one copy.
     */
    private static final UUID ZOMBIE_ARMOR_UUID = UUID.fromString("56d59711-5d16-41a3-a2d6-8d7697ce11f3");
    private static final AttributeModifier ZOMBIE_ARMOR = new AttributeModifier(
        ZOMBIE_ARMOR_UUID, "Grim Shadow zombie instinct",
        4.0, AttributeModifier.Operation.ADDITION);
    private static final DustParticleOptions HEARING_DUST = new DustParticleOptions(
        new Vector3f(0.48F, 0.08F, 0.72F), 0.8F);

    private ShadowPassiveService() {}

    public static void tick(ServerPlayer player)
    {
        GrimPlayerData data = GrimCapabilities.get(player).orElse(null);
        if (data == null || data.isShadowForm())
        {
            setZombieArmor(player, false);
            return;
        }

        ItemStack weapon = player.m_21205_();
        if (!(weapon.m_41720_() instanceof GrimWeaponItem))
        {
            setZombieArmor(player, false);
            return;
        }

        boolean zombieArmorActive = false;
        int sockets = ShadowSockets.get(weapon).map(handler -> handler.getSlots()).orElse(0);
        for (int index = 0; index < sockets; ++index)
        {
            ItemStack socketed = ShadowSockets.getStack(weapon, index);
            if (!(socketed.m_41720_() instanceof ShadowItem shadowItem)
                || !shadowItem.shadowType().hasPassive()) continue;

            ShadowType type = shadowItem.shadowType();
            boolean active = switch (type)
            {
                case PHANTOM -> tickPhantom(player);
                case BAT -> tickBat(player);
                // Active when m_21223_ is at most 40% of m_21233_, for example 8 or less out of
                // 20.
                case ZOMBIE -> player.m_21223_() <= player.m_21233_() * 0.40F;
                default -> false;
            };
            if (type == ShadowType.ZOMBIE && active) zombieArmorActive = true;
            // An inactive passive doesn't advance its counter, so only active ticks count toward
            // consuming a use.
            if (!active || !data.advancePassiveTicks(type, GrimConfig.PASSIVE_CHARGE_INTERVAL_TICKS.get())) continue;

            boolean depleted = ShadowSockets.consumeUse(weapon, index);
            ModAdvancements.award(player, ModAdvancements.BORROWED_INSTINCT);
            // The socket's use count changed, so the inventory and the open menu are marked
            // changed and the data is synced.
            player.m_150109_().m_6596_();
            player.f_36096_.m_38946_();
            ModNetwork.sync(player);
            if (depleted)
            {
                // A zombie shadow that runs out this tick has its armor removed at the end, even
                // though its health condition held.
                if (type == ShadowType.ZOMBIE) zombieArmorActive = false;
                player.m_5661_(Component.m_237115_("message.grimshadow.shadow_depleted")
                    .m_130940_(ChatFormatting.DARK_PURPLE), true);
                player.m_6330_(SoundEvents.f_12018_, SoundSource.PLAYERS, 0.8F, 0.7F);
            }
        }

        setZombieArmor(player, zombieArmorActive);
    }

    private static boolean tickPhantom(ServerPlayer player)
    {
        // Needs m_20096_ false, m_6144_ true, downward motion, and m_46803_ at most 7 at the
        // player's position.
        if (player.m_20096_() || !player.m_6144_() || player.m_20184_().f_82480_ >= 0.0
            || player.m_284548_().m_46803_(player.m_20183_()) > 7) return false;
        Vec3 motion = player.m_20184_();
        // Downward speed is scaled by 0.55 but held to no faster than 0.12: -0.5 becomes -0.12,
        // while -0.1 becomes -0.055.
        player.m_20334_(motion.f_82479_, Math.max(-0.12, motion.f_82480_ * 0.55), motion.f_82481_);
        player.f_19789_ = 0.0F;
        player.f_19864_ = true;
        return true;
    }

    private static boolean tickBat(ServerPlayer player)
    {
        ServerLevel level = player.m_284548_();
        if (level.m_46803_(player.m_20183_()) > 5) return false;
        // Picks the nearest Mob that implements Enemy and passes m_6084_, searched within 16
        // blocks on each side and ranked by m_20280_.
        Mob target = level.m_6443_(Mob.class, player.m_20191_().m_82400_(16.0),
            entity -> entity instanceof Enemy && entity.m_6084_()).stream()
            .min(Comparator.comparingDouble(player::m_20280_)).orElse(null);
        if (target == null) return false;
        // The cue plays once every 20 ticks, but the passive reports active on every tick a target
        // exists, so its charge keeps advancing.
        if (player.f_19797_ % 20 == 0)
        {
            Vec3 direction = target.m_20191_().m_82399_().m_82546_(player.m_146892_());
            Vec3 location = player.m_146892_().m_82549_(direction.m_82541_().m_82490_(1.35));
            level.m_8624_(player, HEARING_DUST, false, location.f_82479_, location.f_82480_, location.f_82481_, 4, 0.08, 0.08, 0.08, 0.0);
            // Pitch falls with the square root of m_20280_: a target 8 blocks away gives 1.0, and
            // from 19.2 blocks on the pitch stays at 0.65.
            float pitch = (float)Math.max(0.65, 1.25 - Math.sqrt(player.m_20280_(target)) / 32.0);
            player.m_6330_(SoundEvents.f_144243_, SoundSource.PLAYERS, 0.32F, pitch);
        }
        return true;
    }

    private static void setZombieArmor(ServerPlayer player, boolean enabled)
    {
        AttributeInstance attribute = player.m_21051_(Attributes.f_22284_);
        if (attribute == null) return;
        // The modifier is added or removed only when the state changes, so calling this every tick
        // never stacks copies.
        boolean present = attribute.m_22111_(ZOMBIE_ARMOR_UUID) != null;
        if (enabled && !present) attribute.m_22118_(ZOMBIE_ARMOR);
        else if (!enabled && present) attribute.m_22120_(ZOMBIE_ARMOR_UUID);
    }
}
