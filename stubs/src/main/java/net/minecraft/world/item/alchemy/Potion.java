// Stand-in for Minecraft's Potion: a named list of effect instances (registered in the potion registry).
package net.minecraft.world.item.alchemy;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectInstance;
import org.jetbrains.annotations.Nullable;

import java.util.List;

public class Potion {
    @Nullable private final String name;
    private final List<MobEffectInstance> effects;

    public Potion(MobEffectInstance... effects) {
        this(null, effects);
    }

    public Potion(@Nullable String name, MobEffectInstance... effects) {
        this.name = name;
        this.effects = List.of(effects);
    }

    /** byName: the registered potion, or the empty potion */
    public static Potion m_43489_(String id) {
        ResourceLocation location = ResourceLocation.m_135820_(id);
        Potion potion = location == null ? null : BuiltInRegistries.POTION.m_7745_(location);
        return potion == null ? Potions.f_43598_ : potion;
    }

    /** getName: prefix + the potion's own name (or its registry path) */
    public String m_43492_(String prefix) {
        if (name != null) return prefix + name;
        ResourceLocation id = BuiltInRegistries.POTION.m_7981_(this);
        return prefix + (id == null ? "empty" : id.m_135815_());
    }

    /** getEffects */
    public List<MobEffectInstance> m_43488_() { return effects; }

    @Override public String toString() { return m_43492_("Potion[") + "]"; }
}
