// Stand-in for Minecraft's Enchantments: the vanilla enchantments the host reads, registered in the enchantment registry.
package net.minecraft.world.item.enchantment;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;

public class Enchantments {
    public static final Enchantment f_44982_ = register("looting", new Enchantment(Enchantment.Rarity.RARE, EnchantmentCategory.WEAPON, new EquipmentSlot[]{EquipmentSlot.MAINHAND}) {
        @Override public int m_6586_() { return 3; }
    });

    private static Enchantment register(String id, Enchantment enchantment) {
        BuiltInRegistries.ENCHANTMENT.register(new ResourceLocation(id), enchantment);
        return enchantment;
    }
}
