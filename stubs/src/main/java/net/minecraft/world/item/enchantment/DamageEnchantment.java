// Stand-in for Minecraft's DamageEnchantment: the sharpness/smite/bane family, mutually exclusive.
package net.minecraft.world.item.enchantment;

import net.minecraft.world.entity.EquipmentSlot;

/**
 * Axes are refused here, while Minecraft's version also accepts them.
 */
public class DamageEnchantment extends Enchantment {
    public final int f_44621_;

    public DamageEnchantment(Rarity rarity, int type, EquipmentSlot... slots) {
        super(rarity, EnchantmentCategory.WEAPON, slots);
        this.f_44621_ = type;
    }

    @Override public int m_6586_() { return 5; }

    @Override
    protected boolean m_5975_(Enchantment other) {
        return !(other instanceof DamageEnchantment);
    }
}
