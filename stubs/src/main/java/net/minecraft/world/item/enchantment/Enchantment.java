// Stand-in for Minecraft's Enchantment: rarity, category, slots, level range, costs and compatibility.
package net.minecraft.world.item.enchantment;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

public abstract class Enchantment {
    private final EquipmentSlot[] slots;
    private final Rarity rarity;
    public final EnchantmentCategory f_44672_;

    protected Enchantment(Rarity rarity, EnchantmentCategory category, EquipmentSlot[] slots) {
        this.rarity = rarity;
        this.f_44672_ = category;
        this.slots = slots;
    }

    /** The slots this enchantment acts from. */
    public EquipmentSlot[] slots() { return slots.clone(); }

    /** getMinLevel */
    public int m_44702_() { return 1; }

    /** getMaxLevel */
    public int m_6586_() { return 1; }

    /** getMinCost */
    public int m_6183_(int level) { return 1 + level * 10; }

    /** getMaxCost */
    public int m_6175_(int level) { return m_6183_(level) + 5; }

    /** checkCompatibility: an enchantment never combines with itself */
    protected boolean m_5975_(Enchantment other) { return this != other; }

    /** canEnchant: the category decides */
    public boolean m_6081_(ItemStack stack) {
        return f_44672_.m_7454_(stack.m_41720_());
    }

    public enum Rarity {
        COMMON(10),
        UNCOMMON(5),
        RARE(2),
        VERY_RARE(1);

        private final int weight;

        Rarity(int weight) {
            this.weight = weight;
        }

    }
}
