// Stand-in for PlayerAnimator's PlayerAnimationAccess: each client player's layers, made by the
// registered factories the first time the player is asked for.
package dev.kosmx.playerAnim.minecraftApi;

import dev.kosmx.playerAnim.api.layered.IAnimation;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.resources.ResourceLocation;

public final class PlayerAnimationAccess {
    private static final Map<AbstractClientPlayer, PlayerAssociatedAnimationData> DATA = new WeakHashMap<>();

    private PlayerAnimationAccess() {
    }

    public static PlayerAssociatedAnimationData getPlayerAssociatedData(AbstractClientPlayer player) {
        // Factories run at the first lookup here; PlayerAnimator runs them at player creation and
        // stacks each layer.
        return DATA.computeIfAbsent(player, key -> {
            PlayerAssociatedAnimationData data = new PlayerAssociatedAnimationData();
            for (PlayerAnimationFactory.Entry entry : PlayerAnimationFactory.ANIMATION_DATA_FACTORY.factories()) {
                data.layers.put(entry.id(), entry.factory().apply(key));
            }
            return data;
        });
    }

    public static final class PlayerAssociatedAnimationData {
        private final Map<ResourceLocation, IAnimation> layers = new HashMap<>();

        public IAnimation get(ResourceLocation id) {
            return this.layers.get(id);
        }
    }
}
