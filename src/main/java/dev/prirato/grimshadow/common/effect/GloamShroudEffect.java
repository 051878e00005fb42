/*
 * Declares a harmful mob effect with a fixed colour and no behaviour of its own;
 * GloamShroudService acts whenever an entity has it.
 */
package dev.prirato.grimshadow.common.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public final class GloamShroudEffect extends MobEffect {
    public GloamShroudEffect() {
        super(MobEffectCategory.HARMFUL, 0x321044);
    }
}
