/*
 * A Tier whose durability, enchantability and repair ingredient are set per instance, while mining
 * speed, bonus damage and mining level are fixed.
 */
package dev.prirato.grimshadow.common.item;

import java.util.function.Supplier;

import net.minecraft.world.item.Tier;
import net.minecraft.world.item.crafting.Ingredient;

final class GrimTier implements Tier {
    private final int durability;
    private final int enchantmentValue;
    private final Supplier<Ingredient> repairIngredient;

    GrimTier(int durability, int enchantmentValue, Supplier<Ingredient> repairIngredient) {
        this.durability = durability;
        this.enchantmentValue = enchantmentValue;
        this.repairIngredient = repairIngredient;
    }

    @Override
    public int m_6609_() {
        return durability;
    }

    @Override
    public float m_6624_() {
        // Fixed mining speed of 1; with the attack bonus of 0 below, a weapon's damage comes only
        // from its own modifiers.
        return 1.0F;
    }

    @Override
    public float m_6631_() {
        return 0.0F;
    }

    @Override
    public int m_6604_() {
        // Mining level is 0 for every instance.
        return 0;
    }

    @Override
    public int m_6601_() {
        return enchantmentValue;
    }

    @Override
    public Ingredient m_6282_() {
        // The supplier is called on each request, so the ingredient is built lazily and not when
        // the tier is created.
        return repairIngredient.get();
    }
}
