/*
 * Provides one configurable enchantment for the mod's weapons. The constructor fixes the maximum
 * level, the base of the cost curve, whether vanilla damage enchantments conflict, and a Target
 * that decides which items accept it. m_6081_ compares the stack's item type and, for
 * GrimWeaponItem, its WeaponProfile against that Target, and refuses any other item. The cost and
 * compatibility overrides read only the stored fields.
 */
package dev.prirato.grimshadow.common.enchantment;

import dev.prirato.grimshadow.common.data.WeaponProfile;
import dev.prirato.grimshadow.common.item.CrescentFangItem;
import dev.prirato.grimshadow.common.item.GrimWeaponItem;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.DamageEnchantment;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;

public final class GrimWeaponEnchantment extends Enchantment {
    private final int maxLevel;
    private final int baseCost;
    private final boolean incompatibleWithVanillaDamage;
    private final Target target;

    public GrimWeaponEnchantment(Rarity rarity, int maxLevel, int baseCost,
                                 boolean incompatibleWithVanillaDamage, Target target) {
        super(rarity, EnchantmentCategory.WEAPON, new EquipmentSlot[]{EquipmentSlot.MAINHAND});
        this.maxLevel = maxLevel;
        this.baseCost = baseCost;
        this.incompatibleWithVanillaDamage = incompatibleWithVanillaDamage;
        this.target = target;
    }

    @Override
    public int m_6586_() {
        return maxLevel;
    }

    @Override
    public int m_6183_(int level) {
        // Grows by 9 per level past the first: baseCost 10 gives 10, 19 and 28 for levels 1 to 3,
        // and any level at or below 1 gives baseCost.
        return baseCost + Math.max(0, level - 1) * 9;
    }

    @Override
    public int m_6175_(int level) {
        // Always 18 above m_6183_ at the same level; baseCost 10 at level 2 gives 19 + 18 = 37.
        return m_6183_(level) + 18;
    }

    @Override
    public boolean m_6081_(ItemStack stack) {
        // CrescentFangItem is checked first and accepts only ALL or SICKLES, whatever its profile.
        if (stack.m_41720_() instanceof CrescentFangItem) {
            return target == Target.ALL || target == Target.SICKLES;
        }
        if (stack.m_41720_() instanceof GrimWeaponItem weapon) {
            // The switch covers every Target constant without a default, so adding a constant
            // forces a new case here.
            return switch (target) {
                case ALL -> true;
                case SCYTHE -> weapon.profile() == WeaponProfile.SCYTHE;
                case SICKLES -> weapon.profile() == WeaponProfile.REAPER_SICKLE;
                case ECHO_WEAPONS -> weapon.profile() == WeaponProfile.SHADOW_SCYTHE
                        || weapon.profile() == WeaponProfile.RAVENWING_SCYTHE;
                case RAVENWING -> weapon.profile() == WeaponProfile.RAVENWING_SCYTHE;
            };
        }
        return false;
    }

    @Override
    protected boolean m_5975_(Enchantment other) {
        // With the flag set, any DamageEnchantment is refused; otherwise the parent's rule
        // decides.
        if (incompatibleWithVanillaDamage
                && (other instanceof DamageEnchantment)) {
            return false;
        }
        return super.m_5975_(other);
    }

    /**
     * ECHO_WEAPONS spans both the shadow and ravenwing profiles, while RAVENWING covers only the
     * latter.
     */
    public enum Target {
        ALL,
        SCYTHE,
        SICKLES,
        ECHO_WEAPONS,
        RAVENWING
    }
}
