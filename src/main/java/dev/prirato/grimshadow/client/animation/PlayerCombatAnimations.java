/*
 * Plays combat animations on client players through a keyframe animation layer. register adds one
 * modifier-layer factory under LAYER_ID, and play later looks that layer up on a player. play
 * finds a ModifierLayer only if the library built one from that factory for the player; otherwise
 * it returns false and nothing plays. Each successful play call swaps a new keyframe player into
 * the layer.
 */
package dev.prirato.grimshadow.client.animation;

import dev.kosmx.playerAnim.api.firstPerson.FirstPersonConfiguration;
import dev.kosmx.playerAnim.api.firstPerson.FirstPersonMode;
import dev.kosmx.playerAnim.api.layered.IAnimation;
import dev.kosmx.playerAnim.api.layered.KeyframeAnimationPlayer;
import dev.kosmx.playerAnim.api.layered.ModifierLayer;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationAccess;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationFactory;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationRegistry;
import dev.prirato.grimshadow.common.data.PlayerCombatAnimation;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

public final class PlayerCombatAnimations {
    private static final ResourceLocation LAYER_ID = new ResourceLocation("grimshadow", "combat");
    /**
     * Shared by every animation player this class creates, so all combat animations use the same
     * first-person settings.
     */
    private static final FirstPersonConfiguration FIRST_PERSON = new FirstPersonConfiguration(true, true, true, true);
    /**
     * Static guard that makes register run its body at most once per class load; it is a plain
     * boolean with no synchronization.
     */
    private static boolean registered;

    private PlayerCombatAnimations() {
    }

    /**
     * A repeated call returns at once, so the factory is never registered a second time under the
     * same id.
     */
    public static void register() {
        if (registered) {
            return;
        }
        registered = true;
        // 优先级 2000 的 modifier layer，用于播放攻击动作。
        PlayerAnimationFactory.ANIMATION_DATA_FACTORY.registerFactory(
                LAYER_ID,
                2000,
                player -> new ModifierLayer<>()
        );
    }

    /**
     * Returns false when there is no world, the id is not an AbstractClientPlayer, the layer is
     * missing or the animation id is not in the registry. It returns true only after the animation
     * is set on the layer.
     */
    public static boolean play(int entityId, PlayerCombatAnimation animation) {
        var minecraft = Minecraft.m_91087_();
        if (minecraft.f_91073_ == null) {
            return false;
        }
        Entity entity = minecraft.f_91073_.m_6815_(entityId);
        if (!(entity instanceof AbstractClientPlayer player)) {
            return false;
        }
        IAnimation layer = PlayerAnimationAccess.getPlayerAssociatedData(player).get(LAYER_ID);
        if (!(layer instanceof ModifierLayer<?> modifierLayer)) {
            return false;
        }
        // The animation id is the serialized name in the grimshadow namespace, for example a name
        // "x" resolves to grimshadow:x.
        ResourceLocation id = new ResourceLocation("grimshadow", animation.serializedName());
        return PlayerAnimationRegistry.getAnimationOptional(id).map(data -> {
            KeyframeAnimationPlayer animationPlayer = new KeyframeAnimationPlayer(data)
                    .setFirstPersonMode(FirstPersonMode.VANILLA)
                    .setFirstPersonConfiguration(FIRST_PERSON);
            // Replaces whatever the layer was playing, so a new attack cuts off the previous one.
            setAnimation(modifierLayer, animationPlayer);
            return true;
        }).orElse(false);
    }

    /**
     * The wildcard type ModifierLayer<?> cannot accept an IAnimation argument, so the call goes
     * through a raw view with the unchecked warning suppressed.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private static void setAnimation(ModifierLayer<?> layer, IAnimation animation) {
        ModifierLayer raw = layer;
        raw.setAnimation(animation);
    }
}
