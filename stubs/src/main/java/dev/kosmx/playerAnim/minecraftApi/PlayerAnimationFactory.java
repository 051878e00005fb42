// Stand-in for PlayerAnimator's PlayerAnimationFactory: layer factories run for each client player.
package dev.kosmx.playerAnim.minecraftApi;

import dev.kosmx.playerAnim.api.layered.IAnimation;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.resources.ResourceLocation;

public final class PlayerAnimationFactory {
    public static final PlayerAnimationFactory ANIMATION_DATA_FACTORY = new PlayerAnimationFactory();

    private final List<Entry> factories = new ArrayList<>();

    private PlayerAnimationFactory() {
    }

    public void registerFactory(ResourceLocation id, int priority, Function<AbstractClientPlayer, IAnimation> factory) {
        // Priority is stored but unused; PlayerAnimator uses it to order layers in the player's
        // stack.
        this.factories.add(new Entry(id, priority, factory));
    }

    List<Entry> factories() {
        return this.factories;
    }

    record Entry(ResourceLocation id, int priority, Function<AbstractClientPlayer, IAnimation> factory) {
    }
}
