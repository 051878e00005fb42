// Stand-in for Minecraft's EnchantmentHelper: reads and writes enchantment lists in stack NBT.
package net.minecraft.world.item.enchantment;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.EnchantedBookItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.jetbrains.annotations.Nullable;

import java.util.LinkedHashMap;
import java.util.Map;

public final class EnchantmentHelper {
    private EnchantmentHelper() {}

    /** storeEnchantment: {id, lvl} */
    public static CompoundTag m_182443_(@Nullable ResourceLocation id, int level) {
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("id", String.valueOf(id));
        // Stored as an int, where Minecraft writes lvl as a short.
        tag.m_128405_("lvl", level);
        return tag;
    }

    /** setEnchantmentLevel */
    public static void m_182440_(CompoundTag tag, int level) {
        tag.m_128405_("lvl", level);
    }

    /** getEnchantmentLevel(tag), clamped to 0..255 */
    public static int m_182438_(CompoundTag tag) {
        return Math.max(0, Math.min(255, tag.m_128451_("lvl")));
    }

    /** getEnchantmentId(tag) */
    @Nullable
    public static ResourceLocation m_182446_(CompoundTag tag) {
        return ResourceLocation.m_135820_(tag.m_128461_("id"));
    }

    /** getEnchantmentId(enchantment) */
    @Nullable
    public static ResourceLocation m_182432_(Enchantment enchantment) {
        return BuiltInRegistries.ENCHANTMENT.m_7981_(enchantment);
    }

    /** getItemEnchantmentLevel */
    public static int m_44843_(Enchantment enchantment, ItemStack stack) {
        if (stack.m_41619_()) return 0;
        ResourceLocation id = m_182432_(enchantment);
        ListTag list = stack.m_41785_();
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.m_128728_(i);
            if (id != null && id.equals(m_182446_(entry))) return m_182438_(entry);
        }
        return 0;
    }

    /** getEnchantments: stored enchantments for books, item enchantments otherwise (in list order) */
    public static Map<Enchantment, Integer> m_44831_(ItemStack stack) {
        ListTag list = stack.m_150930_(Items.f_42690_) ? EnchantedBookItem.m_41163_(stack) : stack.m_41785_();
        return m_44882_(list);
    }

    /** deserializeEnchantments */
    public static Map<Enchantment, Integer> m_44882_(ListTag list) {
        Map<Enchantment, Integer> out = new LinkedHashMap<>();
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.m_128728_(i);
            ResourceLocation id = m_182446_(entry);
            Enchantment enchantment = id == null ? null : BuiltInRegistries.ENCHANTMENT.m_7745_(id);
            if (enchantment != null) out.put(enchantment, m_182438_(entry));
        }
        return out;
    }

    /** setEnchantments: replaces the list; levels of 0 or less are left out; books store them */
    public static void m_44865_(Map<Enchantment, Integer> enchantments, ItemStack stack) {
        ListTag list = new ListTag();
        for (Map.Entry<Enchantment, Integer> entry : enchantments.entrySet()) {
            Enchantment enchantment = entry.getKey();
            // Here levels of 0 or less are dropped and a book's stored list is replaced wholesale.
            // Minecraft keeps every level, merges into a book's stored enchantments keeping the
            // higher level, and on an empty map removes only the item list.
            if (enchantment == null || entry.getValue() <= 0) continue;
            list.add(m_182443_(m_182432_(enchantment), entry.getValue()));
        }
        String key = stack.m_150930_(Items.f_42690_) ? EnchantedBookItem.TAG_STORED_ENCHANTMENTS : "Enchantments";
        if (list.isEmpty()) stack.m_41749_(key);
        else stack.m_41784_().m_128365_(key, list);
    }

    /** getMobLooting: looting on the main-hand item */
    public static int m_44930_(LivingEntity entity) {
        return m_44843_(Enchantments.f_44982_, entity.m_21205_());
    }
}
