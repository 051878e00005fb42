// Stand-in for Minecraft's PotionUtils: reads and writes a stack's potion and custom effects in its NBT.
package net.minecraft.world.item.alchemy;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.ItemStack;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class PotionUtils {
    public static final String TAG_POTION = "Potion";
    public static final String TAG_CUSTOM_POTION_EFFECTS = "CustomPotionEffects";
    public static final String TAG_CUSTOM_POTION_COLOR = "CustomPotionColor";
    private static final int EMPTY_COLOR = 0xF800F8;
    private static final int WATER_COLOR = 0x385DC6;

    private PotionUtils() {}

    /** getMobEffects: the potion's effects followed by the custom ones */
    public static List<MobEffectInstance> m_43547_(ItemStack stack) {
        List<MobEffectInstance> all = new ArrayList<>(m_43579_(stack).m_43488_());
        all.addAll(m_43571_(stack));
        return all;
    }

    /** getCustomEffects */
    public static List<MobEffectInstance> m_43571_(ItemStack stack) {
        List<MobEffectInstance> out = new ArrayList<>();
        CompoundTag tag = stack.m_41783_();
        if (tag == null || !tag.m_128425_(TAG_CUSTOM_POTION_EFFECTS, 9)) return out;
        ListTag list = tag.m_128437_(TAG_CUSTOM_POTION_EFFECTS, 10);
        for (int i = 0; i < list.size(); i++) {
            MobEffectInstance effect = load(list.m_128728_(i));
            if (effect != null) out.add(effect);
        }
        return out;
    }

    /** getPotion: the stored potion, the empty potion when none */
    public static Potion m_43579_(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        return tag == null ? Potions.f_43598_ : Potion.m_43489_(tag.m_128461_(TAG_POTION));
    }

    /** setPotion: the empty potion clears the key */
    public static ItemStack m_43549_(ItemStack stack, Potion potion) {
        ResourceLocation id = BuiltInRegistries.POTION.m_7981_(potion);
        if (potion == Potions.f_43598_ || id == null) {
            stack.m_41749_(TAG_POTION);
        } else {
            stack.m_41784_().m_128359_(TAG_POTION, id.toString());
        }
        return stack;
    }

    /** setCustomEffects: appended to any already stored */
    public static ItemStack m_43552_(ItemStack stack, Collection<MobEffectInstance> effects) {
        if (effects.isEmpty()) return stack;
        CompoundTag tag = stack.m_41784_();
        ListTag list = tag.m_128437_(TAG_CUSTOM_POTION_EFFECTS, 10);
        for (MobEffectInstance effect : effects) list.add(save(effect));
        tag.m_128365_(TAG_CUSTOM_POTION_EFFECTS, list);
        return stack;
    }

    /** getColor(stack): a custom colour, else the blend of the effects' colours */
    public static int m_43575_(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        // Any tag type under this key counts here, so a non-numeric colour reads as 0. Minecraft
        // only takes a numeric tag and otherwise falls back to the potion's colour.
        if (tag != null && tag.m_128441_(TAG_CUSTOM_POTION_COLOR)) return tag.m_128451_(TAG_CUSTOM_POTION_COLOR);
        Potion potion = m_43579_(stack);
        List<MobEffectInstance> effects = m_43547_(stack);
        // An empty potion with custom effects falls through to the blend here. Minecraft returns
        // the empty colour whenever the stored potion is empty, with or without custom effects.
        if (potion == Potions.f_43598_ && effects.isEmpty()) return EMPTY_COLOR;
        return m_43564_(effects);
    }

    /** getColor(effects): amplifier-weighted average of the visible effects' colours */
    public static int m_43564_(Collection<MobEffectInstance> effects) {
        float r = 0, g = 0, b = 0;
        int weight = 0;
        for (MobEffectInstance effect : effects) {
            if (!effect.m_19572_()) continue;
            int color = effect.m_19544_().m_19484_();
            int w = effect.m_19564_() + 1;
            r += w * ((color >> 16) & 255) / 255.0F;
            g += w * ((color >> 8) & 255) / 255.0F;
            b += w * (color & 255) / 255.0F;
            weight += w;
        }
        if (weight == 0) return WATER_COLOR;
        return (int) (r / weight * 255) << 16 | (int) (g / weight * 255) << 8 | (int) (b / weight * 255);
    }

    private static CompoundTag save(MobEffectInstance effect) {
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("Id", String.valueOf(BuiltInRegistries.MOB_EFFECT.m_7981_(effect.m_19544_())));
        tag.m_128405_("Amplifier", effect.m_19564_());
        tag.m_128405_("Duration", effect.m_19557_());
        tag.m_128379_("Ambient", effect.m_19571_());
        tag.m_128379_("ShowParticles", effect.m_19572_());
        tag.m_128379_("ShowIcon", effect.m_19575_());
        return tag;
    }

    @Nullable
    private static MobEffectInstance load(CompoundTag tag) {
        ResourceLocation id = ResourceLocation.m_135820_(tag.m_128461_("Id"));
        MobEffect effect = id == null ? null : BuiltInRegistries.MOB_EFFECT.m_7745_(id);
        if (effect == null) return null;
        return new MobEffectInstance(effect, tag.m_128451_("Duration"), tag.m_128451_("Amplifier"),
                tag.m_128471_("Ambient"), tag.m_128471_("ShowParticles"), tag.m_128471_("ShowIcon"));
    }
}
