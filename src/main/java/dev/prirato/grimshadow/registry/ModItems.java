/*
 * Declares the mod's items on one deferred item register. Each field holds a RegistryObject whose
 * supplier builds the item only when Forge fires item registration, and that happens only after
 * register(bus) has attached ITEMS to the mod event bus. Most entries are built inline. The nine
 * typed shadows go through shadow(), and the static block at the end files them in an EnumMap so
 * shadowItem can turn a ShadowType into its item. Block items and spawn eggs read ModBlocks and
 * ModEntities from inside their suppliers, so those registries are consulted when the item is
 * built, not when this class loads.
 */
package dev.prirato.grimshadow.registry;

import dev.prirato.grimshadow.common.data.ShadowType;
import dev.prirato.grimshadow.common.data.WeaponProfile;
import dev.prirato.grimshadow.common.item.CrescentFangItem;
import dev.prirato.grimshadow.common.item.GloamConduitItem;
import dev.prirato.grimshadow.common.item.GloamFluidBottleItem;
import dev.prirato.grimshadow.common.item.GrimSigilItem;
import dev.prirato.grimshadow.common.item.GrimWeaponItem;
import dev.prirato.grimshadow.common.item.ShadowItem;
import dev.prirato.grimshadow.common.item.ShadowMaterialItem;
import dev.prirato.grimshadow.common.item.ShrapaxItem;
import dev.prirato.grimshadow.common.item.ShrapeItem;
import dev.prirato.grimshadow.common.item.ShrapeSyrupItem;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.RecordItem;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraftforge.common.ForgeSpawnEggItem;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModItems {
    /**
     * Public so other code can reach it. Every field below registers into it, and no item exists
     * until register(bus) hooks it to the event bus.
     */
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "grimshadow");

    /**
     * Weapon entries pass a WeaponProfile plus a supplier of an Ingredient. The vanilla item
     * reference is turned into an Ingredient only when GrimWeaponItem calls that supplier, not
     * when the weapon is constructed.
     */
    public static final RegistryObject<Item> SCYTHE = ITEMS.register("scythe", () -> new GrimWeaponItem(WeaponProfile.SCYTHE,
            () -> Ingredient.m_43929_(Items.f_42416_),
            new Item.Properties()));
    /**
     * Unlike SCYTHE and REAPER_SICKLE, this entry and RAVENWING_SCYTHE chain one extra
     * Item.Properties call, so the two pairs differ in that property.
     */
    public static final RegistryObject<Item> SHADOW_SCYTHE = ITEMS.register("shadow_scythe", () -> new GrimWeaponItem(WeaponProfile.SHADOW_SCYTHE,
            () -> Ingredient.m_43929_(Items.f_220194_),
            new Item.Properties().m_41486_()));
    public static final RegistryObject<Item> REAPER_SICKLE = ITEMS.register("reaper_sickle", () -> new GrimWeaponItem(WeaponProfile.REAPER_SICKLE,
            () -> Ingredient.m_43929_(Items.f_151049_),
            new Item.Properties()));
    /**
     * Takes only Properties, unlike the GrimWeaponItem entries around it, which also get a
     * WeaponProfile and an ingredient supplier.
     */
    public static final RegistryObject<Item> CRESCENT_FANG = ITEMS.register("crescent_fang", () -> new CrescentFangItem(new Item.Properties()));
    public static final RegistryObject<Item> RAVENWING_SCYTHE = ITEMS.register("ravenwing_scythe", () -> new GrimWeaponItem(WeaponProfile.RAVENWING_SCYTHE,
            () -> Ingredient.m_43929_(Items.f_42418_),
            new Item.Properties().m_41486_()));

    /**
     * The untyped shadow material is registered directly as a ShadowMaterialItem rather than
     * through shadow(). It therefore has no ShadowType and no entry in SHADOWS, and shadowItem can
     * never return it.
     */
    public static final RegistryObject<Item> SHADOW = ITEMS.register("shadow", () -> new ShadowMaterialItem(new Item.Properties().m_41487_(16).m_41486_()));
    public static final RegistryObject<Item> CREEPER_SHADOW = shadow("creeper_shadow", ShadowType.CREEPER, 16);
    public static final RegistryObject<Item> SPIDER_SHADOW = shadow("spider_shadow", ShadowType.SPIDER, 16);
    public static final RegistryObject<Item> ENDERMAN_SHADOW = shadow("enderman_shadow", ShadowType.ENDERMAN, 16);
    public static final RegistryObject<Item> IRON_GOLEM_SHADOW = shadow("iron_golem_shadow", ShadowType.IRON_GOLEM, 16);
    public static final RegistryObject<Item> WARDEN_SHADOW = shadow("warden_shadow", ShadowType.WARDEN, 16);
    /**
     * Stacks to 1, while every other typed shadow stacks to 16.
     */
    public static final RegistryObject<Item> PLAYER_SHADOW = shadow("player_shadow", ShadowType.PLAYER, 1);
    public static final RegistryObject<Item> PHANTOM_SHADOW = shadow("phantom_shadow", ShadowType.PHANTOM, 16);
    public static final RegistryObject<Item> BAT_SHADOW = shadow("bat_shadow", ShadowType.BAT, 16);
    public static final RegistryObject<Item> ZOMBIE_SHADOW = shadow("zombie_shadow", ShadowType.ZOMBIE, 16);
    public static final RegistryObject<Item> GRIM_SIGIL = ITEMS.register("grim_sigil", () -> new GrimSigilItem(new Item.Properties().m_41487_(1).m_41486_()));
    public static final RegistryObject<Item> SHRAPE = ITEMS.register("shrape", () -> new ShrapeItem(new Item.Properties()
            .m_41489_(new FoodProperties.Builder().m_38760_(6).m_38758_(0.1F).m_38767_())));
    /**
     * Plain Items with no behaviour of their own. EMPTY_COCOON and BOXER_ANEMONE serve as brewing
     * ingredients in ModPotions.registerBrewingRecipes.
     */
    public static final RegistryObject<Item> EMPTY_COCOON = ITEMS.register("empty_cocoon", () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> HONEY_THREAD = ITEMS.register("honey_thread", () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> BOXER_ANEMONE = ITEMS.register("boxer_anemone", () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> GLOAM_SILK = ITEMS.register("gloam_silk", () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> CURVE_BOTTLE = ITEMS.register("curve_bottle", () -> new Item(new Item.Properties()));
    /**
     * The boolean flag and one extra Properties call on the portal variant are the only
     * construction differences from PORTAL_FLUID_BOTTLE. Both bottles stack to 1.
     */
    public static final RegistryObject<Item> GLOAM_FLUID_BOTTLE = ITEMS.register("gloam_fluid_bottle", () -> new GloamFluidBottleItem(false, new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> PORTAL_FLUID_BOTTLE = ITEMS.register("portal_fluid_bottle", () -> new GloamFluidBottleItem(true, new Item.Properties().m_41487_(1).m_41486_()));
    public static final RegistryObject<Item> CIRCUIT = ITEMS.register("circuit", () -> new Item(new Item.Properties().m_41486_()));
    public static final RegistryObject<Item> SHADOW_CRYSTAL_SHARD = ITEMS.register("shadow_crystal_shard", () -> new Item(new Item.Properties()));
    /**
     * BlockItems call ModBlocks get() inside the supplier, because Forge fills the block registry
     * before the item registry. Calling it when this class loads would find no registered block.
     */
    public static final RegistryObject<Item> SHADOW_CRYSTAL = ITEMS.register("shadow_crystal", () -> new BlockItem(ModBlocks.SHADOW_CRYSTAL.get(), new Item.Properties()));
    public static final RegistryObject<Item> SHRAPAX = ITEMS.register("shrapax", () -> new ShrapaxItem(new Item.Properties().m_41503_(32)));
    public static final RegistryObject<Item> GLOAM_CONDUIT = ITEMS.register("gloam_conduit", () -> new GloamConduitItem(new Item.Properties().m_41487_(1).m_41486_()));
    public static final RegistryObject<Item> SHRAPE_SYRUP = ITEMS.register("shrape_syrup", () -> new ShrapeSyrupItem(new Item.Properties().m_41487_(16)));
    /**
     * Forge's RecordItem constructor takes the comparator signal (13), a supplier of the sound
     * event, the Properties and the length in ticks. At 20 ticks per second, 3903 ticks is about
     * 195 seconds.
     */
    public static final RegistryObject<Item> MUSIC_DISC_ENEMY_IN_SHADOW = ITEMS.register("music_disc_enemy_in_shadow", () -> new RecordItem(
            13,
            ModSounds.ENEMY_IN_SHADOW,
            new Item.Properties().m_41487_(1).m_41497_(Rarity.RARE),
            3903
    ));
    public static final RegistryObject<Item> SCYTHE_HOLDER = ITEMS.register("scythe_holder", () -> new BlockItem(ModBlocks.SCYTHE_HOLDER.get(), new Item.Properties()));
    public static final RegistryObject<Item> SHADOW_BLOCK = ITEMS.register("shadow_block", () -> new BlockItem(ModBlocks.SHADOW_BLOCK.get(), new Item.Properties().m_41486_()));
    public static final RegistryObject<Item> GLOAM_WEB = ITEMS.register("gloam_web", () -> new BlockItem(ModBlocks.GLOAM_WEB.get(), new Item.Properties()));
    public static final RegistryObject<Item> SCIENCEBENCH = ITEMS.register("sciencebench", () -> new BlockItem(ModBlocks.SCIENCEBENCH.get(), new Item.Properties()));
    /**
     * Spawn eggs receive the entity type as a RegistryObject supplier that is resolved later, plus
     * two RGB colours: the first for the egg's base and the second for its spots.
     */
    public static final RegistryObject<Item> CATERPILLAR_SPAWN_EGG = ITEMS.register("caterpillar_spawn_egg", () -> new ForgeSpawnEggItem(ModEntities.CATERPILLAR, 0x718249, 0xD3BF85, new Item.Properties()));
    public static final RegistryObject<Item> GRIM_MERCHANT_SPAWN_EGG = ITEMS.register("grim_merchant_spawn_egg", () -> new ForgeSpawnEggItem(ModEntities.GRIM_MERCHANT, 0x17121E, 0x7C4299, new Item.Properties()));
    public static final RegistryObject<Item> COCOON_SPAWN_EGG = ITEMS.register("cocoon_spawn_egg", () -> new ForgeSpawnEggItem(ModEntities.COCOON, 0xD8C5A5, 0x6D5B4B, new Item.Properties()));
    public static final RegistryObject<Item> MOTH_SPAWN_EGG = ITEMS.register("moth_spawn_egg", () -> new ForgeSpawnEggItem(ModEntities.MOTH, 0x21192E, 0x9273AC, new Item.Properties()));
    public static final RegistryObject<Item> GLOAM_JUMPER_SPAWN_EGG = ITEMS.register("gloam_jumper_spawn_egg", () -> new ForgeSpawnEggItem(ModEntities.GLOAM_JUMPER, 0x3A273F, 0xD46A3A, new Item.Properties()));
    public static final RegistryObject<Item> ANEMONE_BOXER_SPAWN_EGG = ITEMS.register("anemone_boxer_spawn_egg", () -> new ForgeSpawnEggItem(ModEntities.ANEMONE_BOXER, 0xC36E55, 0xF2E4D0, new Item.Properties()));

    /**
     * Maps each ShadowType to its item and is filled by the static block at the end. It holds the
     * RegistryObject rather than the Item, so it can be filled before registration has run.
     */
    private static final Map<ShadowType, RegistryObject<Item>> SHADOWS = new EnumMap<>(ShadowType.class);

    private ModItems() {
    }

    /**
     * Registers a typed ShadowItem with the given stack size, and every shadow gets the same extra
     * Properties call. The caller must also add the result to SHADOWS in the static block, or
     * shadowItem will not find it.
     */
    private static RegistryObject<Item> shadow(String id, ShadowType type, int stackSize) {
        return ITEMS.register(id, () -> new ShadowItem(type, new Item.Properties().m_41487_(stackSize).m_41486_()));
    }

    /**
     * Looks up the RegistryObject for the type and unwraps it. For a type with no entry,
     * SHADOWS.get returns null and this throws NullPointerException. Calling it before item
     * registration fails inside RegistryObject.get.
     */
    public static Item shadowItem(ShadowType type) {
        return SHADOWS.get(type).get();
    }

    /**
     * Call this once on the mod event bus during mod construction. Without it no item here is ever
     * registered, and every get() fails.
     */
    public static void register(IEventBus bus) {
        ITEMS.register(bus);
    }

    static {
        // Java runs static initialisers in textual order, so the nine shadow fields and SHADOWS
        // are already assigned when this block runs. Each put maps one ShadowType to its field.
        SHADOWS.put(ShadowType.CREEPER, CREEPER_SHADOW);
        SHADOWS.put(ShadowType.SPIDER, SPIDER_SHADOW);
        SHADOWS.put(ShadowType.ENDERMAN, ENDERMAN_SHADOW);
        SHADOWS.put(ShadowType.IRON_GOLEM, IRON_GOLEM_SHADOW);
        SHADOWS.put(ShadowType.WARDEN, WARDEN_SHADOW);
        SHADOWS.put(ShadowType.PLAYER, PLAYER_SHADOW);
        SHADOWS.put(ShadowType.PHANTOM, PHANTOM_SHADOW);
        SHADOWS.put(ShadowType.BAT, BAT_SHADOW);
        SHADOWS.put(ShadowType.ZOMBIE, ZOMBIE_SHADOW);
    }
}
