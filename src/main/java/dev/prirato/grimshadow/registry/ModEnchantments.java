/*
 * Declares six weapon enchantments under the grimshadow namespace and hands them to Forge through
 * one deferred register, so each constructor runs only when enchantment registration fires on the
 * mod event bus. Callers must invoke register with the mod bus during mod setup. The public
 * RegistryObject fields can be held from class load, but they only yield an Enchantment once that
 * registration has run.
 */
package dev.prirato.grimshadow.registry;

import dev.prirato.grimshadow.common.enchantment.GrimWeaponEnchantment;

import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModEnchantments {
    /**
     * Private, so the only route into the registry is register below; each id becomes
     * grimshadow:<name>, and reusing a name in this register is rejected.
     */
    private static final DeferredRegister<Enchantment> ENCHANTMENTS =
            DeferredRegister.create(ForgeRegistries.ENCHANTMENTS, "grimshadow");

    /**
     * Every entry builds a GrimWeaponEnchantment and differs only in its rarity, its numeric and
     * boolean arguments and its Target value.
     */
    public static final RegistryObject<Enchantment> HARVEST = ENCHANTMENTS.register("harvest",
            () -> new GrimWeaponEnchantment(
                    Enchantment.Rarity.RARE,
                    3,
                    10,
                    true,
                    GrimWeaponEnchantment.Target.ALL));

    public static final RegistryObject<Enchantment> TWILIGHT_EDGE = ENCHANTMENTS.register("twilight_edge",
            () -> new GrimWeaponEnchantment(
                    Enchantment.Rarity.UNCOMMON,
                    2,
                    8,
                    false,
                    GrimWeaponEnchantment.Target.ALL));

    public static final RegistryObject<Enchantment> UNYIELDING_SWING = ENCHANTMENTS.register("unyielding_swing",
            () -> new GrimWeaponEnchantment(
                    Enchantment.Rarity.RARE,
                    6,
                    12,
                    false,
                    GrimWeaponEnchantment.Target.SCYTHE));

    public static final RegistryObject<Enchantment> SICKLE_DANCE = ENCHANTMENTS.register("sickle_dance",
            () -> new GrimWeaponEnchantment(
                    Enchantment.Rarity.RARE,
                    2,
                    14,
                    false,
                    GrimWeaponEnchantment.Target.SICKLES));

    public static final RegistryObject<Enchantment> ECHO = ENCHANTMENTS.register("echo",
            () -> new GrimWeaponEnchantment(
                    Enchantment.Rarity.VERY_RARE,
                    3,
                    18,
                    false,
                    GrimWeaponEnchantment.Target.ECHO_WEAPONS));

    public static final RegistryObject<Enchantment> UMBRAL_CLEAVE = ENCHANTMENTS.register("umbral_cleave",
            () -> new GrimWeaponEnchantment(
                    Enchantment.Rarity.VERY_RARE,
                    3,
                    20,
                    false,
                    GrimWeaponEnchantment.Target.RAVENWING));

    private ModEnchantments() {
    }

    /**
     * Must run once, before the registry events fire; without it none of the suppliers above are
     * called and every get on these fields fails.
     */
    public static void register(IEventBus modBus) {
        ENCHANTMENTS.register(modBus);
    }
}
