// Stand-in for Minecraft's BuiltInRegistries: the built-in registries (shared storage with ForgeRegistries).
package net.minecraft.core.registries;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.levelgen.feature.Feature;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class BuiltInRegistries {
    private BuiltInRegistries() {}

    /** The root registry: every built-in registry under its registry key. */
    public static final MappedRegistry<Registry<?>> REGISTRY =
            new MappedRegistry<>((ResourceKey) ResourceKey.m_135788_(new ResourceLocation("root")));

    // Minecraft freezes its built-in registries after bootstrap, so later registration throws
    // there. These registries never freeze and accept registrations at any time.
    private static <T> MappedRegistry<T> create(ResourceKey<? extends Registry<T>> key) {
        MappedRegistry<T> registry = new MappedRegistry<>(key);
        REGISTRY.register((ResourceKey) ResourceKey.m_135785_((ResourceKey) REGISTRY.m_123023_(), key.m_135782_()), registry);
        return registry;
    }

    // In Minecraft the item, block, entity type and potion registries are defaulted, so an unknown
    // id resolves to air, air, pig or empty. These plain MappedRegistry instances give null or -1
    // instead.
    public static final MappedRegistry<Item> ITEM = create(Registries.ITEM);
    public static final MappedRegistry<Block> BLOCK = create(Registries.BLOCK);
    public static final MappedRegistry<EntityType<?>> ENTITY_TYPE = create(Registries.ENTITY_TYPE);
    public static final MappedRegistry<BlockEntityType<?>> BLOCK_ENTITY_TYPE = create(Registries.BLOCK_ENTITY_TYPE);
    public static final MappedRegistry<MobEffect> MOB_EFFECT = create(Registries.MOB_EFFECT);
    public static final MappedRegistry<Potion> POTION = create(Registries.POTION);
    public static final MappedRegistry<Enchantment> ENCHANTMENT = create(Registries.ENCHANTMENT);
    public static final MappedRegistry<SoundEvent> SOUND_EVENT = create(Registries.SOUND_EVENT);
    public static final MappedRegistry<ParticleType<?>> PARTICLE_TYPE = create(Registries.PARTICLE_TYPE);
    public static final MappedRegistry<MenuType<?>> MENU = create(Registries.MENU);
    public static final MappedRegistry<RecipeSerializer<?>> RECIPE_SERIALIZER = create(Registries.RECIPE_SERIALIZER);
    public static final MappedRegistry<Attribute> ATTRIBUTE = create(Registries.ATTRIBUTE);
    public static final MappedRegistry<Feature<?>> FEATURE = create(Registries.FEATURE);
    public static final MappedRegistry<CreativeModeTab> CREATIVE_MODE_TAB = create(Registries.CREATIVE_MODE_TAB);

    public static final Registry<Item> f_257033_ = ITEM;
}
