/*
 * Declares a beneficial mob effect with a fixed colour; its constructor adds no attribute
 * modifiers.
 */
package dev.prirato.grimshadow.common.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public final class HolinessEffect extends MobEffect {
    public HolinessEffect() {
        super(MobEffectCategory.BENEFICIAL, 0xE8D9A3);
    }
}
