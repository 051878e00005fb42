/*
 * Client-only Forge-bus handlers for input, ticks, FOV and player rendering. Attack and use input
 * is checked against the held item: the gloam conduit is fired through a packet, while grim
 * weapons and the crescent fang play a local combat animation and ask the server to relay it,
 * gated by a shared cooldown tick and two alternation toggles. Each client tick spawns aura
 * particles near players holding qualifying scythes and turns queued ability key presses into
 * packets. Render handlers replace the player model and hide the first-person hand in shadow form,
 * and draw a corruption overlay otherwise.
 */
package dev.prirato.grimshadow.client;

import dev.prirato.grimshadow.GrimShadow;
import dev.prirato.grimshadow.client.animation.PlayerCombatAnimations;
import dev.prirato.grimshadow.client.gui.SciencebenchScopeOverlay;
import dev.prirato.grimshadow.client.render.ShadowPlayerRenderer;
import dev.prirato.grimshadow.common.capability.GrimCapabilities;
import dev.prirato.grimshadow.common.capability.GrimPlayerData;
import dev.prirato.grimshadow.common.data.ModTags;
import dev.prirato.grimshadow.common.data.PlayerCombatAnimation;
import dev.prirato.grimshadow.common.data.WeaponProfile;
import dev.prirato.grimshadow.common.item.CrescentFangItem;
import dev.prirato.grimshadow.common.item.GloamConduitItem;
import dev.prirato.grimshadow.common.item.GrimWeaponItem;
import dev.prirato.grimshadow.network.ModNetwork;
import dev.prirato.grimshadow.registry.ModParticles;

import net.minecraft.client.Minecraft;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.ComputeFovModifierEvent;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = GrimShadow.MOD_ID, bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class ClientForgeEvents {
    /**
     * The two toggles last for the whole session and are never reset. They alternate the two-part
     * attack animations.
     */
    private static boolean secondSickleAttack;
    private static boolean secondCrescentAttack;
    /**
     * Uses the same units as now in interactionKeyMapping, which is read from f_91073_. Reset when
     * the player joins a world, whose game time may be lower than the last one's.
     */
    private static long nextAttackAnimationTick;

    private ClientForgeEvents() {
    }

    @SubscribeEvent
    public static void loggingIn(ClientPlayerNetworkEvent.LoggingIn event) {
        nextAttackAnimationTick = 0;
    }

    @SubscribeEvent
    public static void computeFovModifier(ComputeFovModifierEvent event) {
        var minecraft = Minecraft.m_91087_();
        // Scales only when the event's player is the same object as f_91074_ and the scope overlay
        // is active; multiplying keeps the modifiers already applied, so 1.1 becomes 0.77.
        if (event.getPlayer() == minecraft.f_91074_ && SciencebenchScopeOverlay.isActive(minecraft)) {
            event.setNewFovModifier(event.getNewFovModifier() * 0.7F);
        }
    }

    @SubscribeEvent
    public static void clientTick(TickEvent.ClientTickEvent event) {
        // Tick events fire in both START and END phases, so filtering on END runs this once per
        // tick.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        var minecraft = Minecraft.m_91087_();
        if (minecraft.f_91074_ == null || minecraft.f_91073_ == null) {
            return;
        }
        // Particles are spawned before the f_91080_ check so they keep appearing while a screen is
        // open; only key handling is skipped then.
        spawnEnchantedScytheAura(minecraft);
        if (minecraft.f_91080_ != null) {
            return;
        }
        for (var slot = 0; slot < GrimKeyMappings.ABILITIES.length; slot++) {
            // Loops until m_90859_ returns false, so each true result sends one useAbility packet
            // with this slot index.
            while (GrimKeyMappings.ABILITIES[slot].m_90859_()) {
                ModNetwork.useAbility(slot);
            }
        }
    }

    private static void spawnEnchantedScytheAura(Minecraft minecraft) {
        for (var player : minecraft.f_91073_.m_6907_()) {
            var hand = enchantedScytheHand(player);
            // A player is skipped when neither hand qualifies or when m_188503_(30) returns
            // anything but 0, so particles appear only on some ticks.
            if (hand == null || minecraft.f_91073_.f_46441_.m_188503_(30) != 0) {
                continue;
            }
            var look = player.m_20154_().m_82541_();
            var side = look.m_82537_(new Vec3(0.0, 1.0, 0.0));
            // Below the 0.001 threshold the side vector is too short to normalize reliably, so a
            // fixed x axis is used instead.
            if (side.m_82556_() < 0.001) {
                side = new Vec3(1.0, 0.0, 0.0);
            } else {
                side = side.m_82541_();
            }
            // The main hand sits on the player's main arm and the off hand on the other; e.g. a
            // player whose main arm is LEFT, holding in the main hand, gets rightHand false and
            // sideOffset -1.
            var rightHand = hand == InteractionHand.MAIN_HAND
                    ? player.m_5737_() == HumanoidArm.RIGHT
                    : player.m_5737_() == HumanoidArm.LEFT;
            var sideOffset = rightHand ? 1.0 : -1.0;
            // The anchor starts at m_146892_ and moves 0.38 along the look vector, 0.28 toward the
            // holding side, and 0.38 down.
            var anchor = player.m_146892_()
                    .m_82549_(look.m_82490_(0.38))
                    .m_82549_(side.m_82490_(sideOffset * 0.28))
                    .m_82520_(0.0, -0.38, 0.0);
            // If m_188500_ yields values in [0, 1), each drift lies in [-0.09, 0.09); the
            // particle's velocity is 0.025 of the x and z drift plus a fixed 0.006 upward.
            var xDrift = (minecraft.f_91073_.f_46441_.m_188500_() - 0.5) * 0.18;
            var yDrift = (minecraft.f_91073_.f_46441_.m_188500_() - 0.5) * 0.18;
            var zDrift = (minecraft.f_91073_.f_46441_.m_188500_() - 0.5) * 0.18;
            minecraft.f_91073_.m_7106_(ModParticles.ENCHANTED_SCYTHE_AURA.get(),
                    anchor.f_82479_ + xDrift, anchor.f_82480_ + yDrift, anchor.f_82481_ + zDrift,
                    xDrift * 0.025, 0.006, zDrift * 0.025);
        }
    }

    /**
     * The main hand is tested first, so it wins when both stacks qualify; null means no aura for
     * that player.
     */
    private static InteractionHand enchantedScytheHand(Player player) {
        var mainHand = player.m_21205_();
        if (mainHand.m_41793_() && mainHand.m_204117_(ModTags.SCYTHE_HOLDER_WEAPONS)) {
            return InteractionHand.MAIN_HAND;
        }
        var offHand = player.m_21206_();
        if (offHand.m_41793_() && offHand.m_204117_(ModTags.SCYTHE_HOLDER_WEAPONS)) {
            return InteractionHand.OFF_HAND;
        }
        return null;
    }

    @SubscribeEvent
    public static void interactionKeyMapping(InputEvent.InteractionKeyMappingTriggered event) {
        var minecraft = Minecraft.m_91087_();
        // While m_6144_ is true the conduit is not fired from use input, and the event passes
        // through unchanged.
        if (event.isUseItem() && minecraft.f_91074_ != null && !minecraft.f_91074_.m_6144_()) {
            InteractionHand hand = minecraft.f_91074_.m_21205_().m_41720_() instanceof GloamConduitItem
                    ? InteractionHand.MAIN_HAND
                    : minecraft.f_91074_.m_21206_().m_41720_() instanceof GloamConduitItem ? InteractionHand.OFF_HAND : null;
            if (hand != null) {
                // Cancelling and turning off the swing stops the vanilla use action, so the
                // conduit packet is the only effect of the click.
                event.setCanceled(true);
                event.setSwingHand(false);
                ModNetwork.fireGloamConduit(hand);
                return;
            }
        }
        if (!event.isAttack()) {
            return;
        }
        if (minecraft.f_91074_ == null || minecraft.f_91073_ == null) {
            return;
        }
        // On attack only the main hand is checked for the conduit, unlike the use branch above,
        // which also checks the off hand.
        if (minecraft.f_91074_.m_21205_().m_41720_() instanceof GloamConduitItem) {
            event.setCanceled(true);
            event.setSwingHand(false);
            ModNetwork.fireGloamConduit(InteractionHand.MAIN_HAND);
            return;
        }
        PlayerCombatAnimation animation;
        if (minecraft.f_91074_.m_21205_().m_41720_() instanceof GrimWeaponItem weapon) {
            animation = attackAnimation(weapon.profile());
        } else if (minecraft.f_91074_.m_21205_().m_41720_() instanceof CrescentFangItem) {
            // The toggle flips before the cooldown check below, so a press rejected by the
            // cooldown still advances the alternation; the first press in a session plays
            // ATTACK_1.
            secondCrescentAttack = !secondCrescentAttack;
            animation = secondCrescentAttack
                    ? PlayerCombatAnimation.CRESCENT_FANG_ATTACK_1
                    : PlayerCombatAnimation.CRESCENT_FANG_ATTACK_2;
        } else {
            return;
        }

        var now = minecraft.f_91073_.m_46467_();
        // Cooldown example: with replayCooldownTicks 10 and a play at tick 100,
        // nextAttackAnimationTick becomes 110 and presses at ticks 100 to 109 return here, leaving
        // the vanilla swing in place.
        if (now < nextAttackAnimationTick) {
            return;
        }
        // The cooldown, swing suppression and server request happen only when play returns true;
        // otherwise the vanilla swing goes ahead.
        if (PlayerCombatAnimations.play(minecraft.f_91074_.m_19879_(), animation)) {
            nextAttackAnimationTick = now + animation.replayCooldownTicks();
            event.setSwingHand(false);
            ModNetwork.requestAttackAnimation(animation);
        }
    }

    private static PlayerCombatAnimation attackAnimation(WeaponProfile profile) {
        // A switch expression over the enum with no default must cover every constant, so adding a
        // WeaponProfile constant will not compile until it gets an animation here.
        return switch (profile) {
            case SCYTHE -> PlayerCombatAnimation.SCYTHE_ATTACK;
            case SHADOW_SCYTHE -> PlayerCombatAnimation.SHADOW_SCYTHE_ATTACK;
            case REAPER_SICKLE -> {
                secondSickleAttack = !secondSickleAttack;
                yield secondSickleAttack
                        ? PlayerCombatAnimation.REAPER_SICKLE_ATTACK_1
                        : PlayerCombatAnimation.REAPER_SICKLE_ATTACK_2;
            }
            case RAVENWING_SCYTHE -> PlayerCombatAnimation.RAVENWING_SCYTHE_ATTACK;
        };
    }

    @SubscribeEvent
    public static void renderPlayerPre(RenderPlayerEvent.Pre event) {
        // orElse(false) keeps normal rendering for entities without the capability; in shadow form
        // the vanilla render is cancelled and replaced by renderFinalShadow.
        if (GrimCapabilities.get(event.getEntity()).map(GrimPlayerData::isShadowForm).orElse(false)) {
            event.setCanceled(true);
            ShadowPlayerRenderer.renderFinalShadow(event);
        }
    }

    @SubscribeEvent
    public static void renderPlayerPost(RenderPlayerEvent.Post event) {
        GrimCapabilities.get(event.getEntity()).ifPresent(data -> {
            var stage = data.corruptionStage();
            // The overlay is drawn only when corruptionStage is above 0 and the player is not in
            // shadow form; a player with no capability gets nothing.
            if (!data.isShadowForm() && stage > 0) {
                ShadowPlayerRenderer.renderCorruption(event, stage);
            }
        });
    }

    @SubscribeEvent
    public static void renderHand(RenderHandEvent event) {
        var minecraft = Minecraft.m_91087_();
        // Cancelling hides the first-person hand while f_91074_ is in shadow form, in line with
        // the cancelled body render in renderPlayerPre.
        if (minecraft.f_91074_ != null
                && GrimCapabilities.get(minecraft.f_91074_).map(GrimPlayerData::isShadowForm).orElse(false)) {
            event.setCanceled(true);
        }
    }
}
