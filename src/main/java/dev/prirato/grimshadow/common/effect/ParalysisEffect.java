/*
 * Declares a harmful effect that, while active, scales two attributes with MULTIPLY_TOTAL
 * modifiers.
 */
package dev.prirato.grimshadow.common.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

public final class ParalysisEffect extends MobEffect {
    public ParalysisEffect() {
        super(MobEffectCategory.HARMFUL, 0x6E4A91);
        // MULTIPLY_TOTAL multiplies the final value by (1 + amount), so f_22279_ keeps 20% and
        // f_22283_ keeps 50%; each fixed UUID string identifies its modifier so it can be removed.
        m_19472_(Attributes.f_22279_, "b4cc2f95-57ba-4f8c-98fd-55ca12f1d4a1",
                -0.80, AttributeModifier.Operation.MULTIPLY_TOTAL);
        m_19472_(Attributes.f_22283_, "27b43fe3-feb2-4f9b-a7f3-46510cfb4cb4",
                -0.50, AttributeModifier.Operation.MULTIPLY_TOTAL);
    }
}
