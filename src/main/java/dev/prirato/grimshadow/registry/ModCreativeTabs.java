/*
 * Builds the mod's single creative tab and the item lists behind it, split into the five Section
 * values. sectionItems is the one source of stacks per section: the tab's display callback walks
 * every section in declaration order and feeds each stack to the tab, and allSectionItems
 * concatenates the same lists. Stacks are made fresh on every call from the registered items,
 * enchantments and potions, so these methods only work after those registries are filled. register
 * must hook TABS to the mod event bus for MAIN to exist.
 */
package dev.prirato.grimshadow.registry;

import dev.prirato.grimshadow.common.worldgen.PortalLabMapService;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.EnchantedBookItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentInstance;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public final class ModCreativeTabs {
	public static final ResourceLocation TAB_BACKGROUND = new ResourceLocation("grimshadow", "textures/gui/creative_inventory/grim_shadow_items.png");
	public static final ResourceLocation TAB_BUTTONS = new ResourceLocation("grimshadow", "textures/gui/creative_inventory/grim_shadow_tabs.png");
	/**
	 * Passed to withLabelColor; the slot color below goes to withSlotColor.
	 */
	public static final int TAB_LABEL_COLOR = 0xF0C5FF;
	public static final int TAB_SLOT_COLOR = 0x80E3A0FF;
	private static final DeferredRegister<CreativeModeTab> TABS = DeferredRegister.create(Registries.f_279569_, "grimshadow");

	/**
	 * The icon is a supplier, so ModItems.SHADOW_SCYTHE is only looked up when the tab first needs
	 * its icon, after items are registered.
	 */
	public static final RegistryObject<CreativeModeTab> MAIN = TABS.register("main", () -> CreativeModeTab.builder()
		.m_257941_(Component.m_237115_("itemGroup.grimshadow"))
		.m_257737_(() -> ModItems.SHADOW_SCYTHE.get().m_7968_())
		.withBackgroundLocation(TAB_BACKGROUND)
		.withTabsImage(TAB_BUTTONS)
		.withLabelColor(TAB_LABEL_COLOR)
		.withSlotColor(TAB_SLOT_COLOR)
		.m_257501_((parameters, output) -> {
			// Section.values() follows declaration order, so the tab shows weapons, food, potions,
			// entities, then blocks, and within each section the order sectionItems adds them.
			for (Section section : Section.values()) {
				sectionItems(section).forEach(output::m_246342_);
			}
		})
		.m_257652_());

	private ModCreativeTabs() {
	}

	public static void register(IEventBus modEventBus) {
		TABS.register(modEventBus);
	}

	/**
	 * Returns every section's stacks in one unmodifiable list, in the same order the tab displays
	 * them.
	 */
	public static List<ItemStack> allSectionItems() {
		List<ItemStack> items = new ArrayList<>();
		for (Section section : Section.values()) {
			items.addAll(sectionItems(section));
		}
		return List.copyOf(items);
	}

	/**
	 * Collects through a Consumer so the add helpers write into a local list; the result is copied
	 * with List.copyOf, which makes it unmodifiable and throws if any stack is null.
	 */
	public static List<ItemStack> sectionItems(Section section) {
		List<ItemStack> items = new ArrayList<>();
		Consumer<ItemStack> output = items::add;

		// This is a switch statement, not an expression, so a new Section constant without a case
		// here compiles but yields an empty list.
		switch (section) {
			case WEAPONS -> {
				addItem(output, ModItems.SCYTHE.get());
				addItem(output, ModItems.SHADOW_SCYTHE.get());
				addItem(output, ModItems.REAPER_SICKLE.get());
				addItem(output, ModItems.GLOAM_CONDUIT.get());
				addItem(output, ModItems.SHRAPAX.get());
				addItem(output, ModItems.CRESCENT_FANG.get());
				addItem(output, ModItems.RAVENWING_SCYTHE.get());

				addEnchantmentBooks(output, ModEnchantments.HARVEST.get());
				addEnchantmentBooks(output, ModEnchantments.TWILIGHT_EDGE.get());
				addEnchantmentBooks(output, ModEnchantments.UNYIELDING_SWING.get());
				addEnchantmentBooks(output, ModEnchantments.SICKLE_DANCE.get());
				addEnchantmentBooks(output, ModEnchantments.ECHO.get());
				addEnchantmentBooks(output, ModEnchantments.UMBRAL_CLEAVE.get());
			}
			// Four plain items, one stack each.
			case FOOD -> {
				addItem(output, ModItems.SHRAPE.get());
				addItem(output, ModItems.SHRAPE_SYRUP.get());
				addItem(output, ModItems.BOXER_ANEMONE.get());
				addItem(output, ModItems.GLOAM_SILK.get());
			}
			// Three plain bottles first, then twelve potions in four containers each, giving 3 +
			// 48 = 51 stacks in this section.
			case POTIONS -> {
				addItem(output, ModItems.CURVE_BOTTLE.get());
				addItem(output, ModItems.GLOAM_FLUID_BOTTLE.get());
				addItem(output, ModItems.PORTAL_FLUID_BOTTLE.get());

				addPotionVariants(output, ModPotions.DARKNESS.get());
				addPotionVariants(output, ModPotions.LONG_DARKNESS.get());
				addPotionVariants(output, ModPotions.HOLINESS.get());
				addPotionVariants(output, ModPotions.LONG_HOLINESS.get());
				addPotionVariants(output, ModPotions.LIGHT.get());
				addPotionVariants(output, ModPotions.LONG_LIGHT.get());
				addPotionVariants(output, ModPotions.ABSORPTION.get());
				addPotionVariants(output, ModPotions.LONG_ABSORPTION.get());
				addPotionVariants(output, ModPotions.STRONG_ABSORPTION.get());
				addPotionVariants(output, ModPotions.PARALYSIS.get());
				addPotionVariants(output, ModPotions.LONG_PARALYSIS.get());
				addPotionVariants(output, ModPotions.STRONG_PARALYSIS.get());
			}
			case ENTITIES -> {
				addItem(output, ModItems.GRIM_MERCHANT_SPAWN_EGG.get());
				// Accepted directly because PortalLabMapService.createUncharted supplies a ready
				// ItemStack rather than an Item; a null here would make List.copyOf throw.
				output.accept(PortalLabMapService.createUncharted());
				addItem(output, ModItems.CATERPILLAR_SPAWN_EGG.get());
				addItem(output, ModItems.COCOON_SPAWN_EGG.get());
				addItem(output, ModItems.MOTH_SPAWN_EGG.get());
				addItem(output, ModItems.GLOAM_JUMPER_SPAWN_EGG.get());
				addItem(output, ModItems.ANEMONE_BOXER_SPAWN_EGG.get());
				addItem(output, ModItems.GRIM_SIGIL.get());

				addItem(output, ModItems.SHADOW.get());
				addItem(output, ModItems.CREEPER_SHADOW.get());
				addItem(output, ModItems.SPIDER_SHADOW.get());
				addItem(output, ModItems.ENDERMAN_SHADOW.get());
				addItem(output, ModItems.IRON_GOLEM_SHADOW.get());
				addItem(output, ModItems.WARDEN_SHADOW.get());
				addItem(output, ModItems.PLAYER_SHADOW.get());
				addItem(output, ModItems.PHANTOM_SHADOW.get());
				addItem(output, ModItems.BAT_SHADOW.get());
				addItem(output, ModItems.ZOMBIE_SHADOW.get());

				addItem(output, ModItems.EMPTY_COCOON.get());
				addItem(output, ModItems.HONEY_THREAD.get());
				addItem(output, ModItems.MUSIC_DISC_ENEMY_IN_SHADOW.get());
			}
			case BLOCKS -> {
				addItem(output, ModItems.SCYTHE_HOLDER.get());
				addItem(output, ModItems.SHADOW_BLOCK.get());
				addItem(output, ModItems.GLOAM_WEB.get());
				addItem(output, ModItems.SCIENCEBENCH.get());
				addItem(output, ModItems.CIRCUIT.get());
				addItem(output, ModItems.SHADOW_CRYSTAL.get());
				addItem(output, ModItems.SHADOW_CRYSTAL_SHARD.get());
			}
		}

		return List.copyOf(items);
	}

	/**
	 * Adds one stack per call from the item's m_7968_ result.
	 */
	private static void addItem(Consumer<ItemStack> output, Item item) {
		output.accept(item.m_7968_());
	}

	private static void addEnchantmentBooks(Consumer<ItemStack> output, Enchantment enchantment) {
		// One enchanted book per level, from m_44702_ up to m_6586_ inclusive; for example bounds
		// 1 and 3 give three books at levels 1, 2 and 3, and a lower bound above the upper gives
		// none.
		for (int level = enchantment.m_44702_(); level <= enchantment.m_6586_(); level++) {
			output.accept(EnchantedBookItem.m_41161_(new EnchantmentInstance(enchantment, level)));
		}
	}

	private static void addPotionVariants(Consumer<ItemStack> output, Potion potion) {
		// Each potion is applied to four containers in this fixed order, so every potion
		// contributes exactly four stacks.
		for (Item container : List.of(Items.f_42589_, Items.f_42736_, Items.f_42739_, Items.f_42738_)) {
			output.accept(PotionUtils.m_43549_(new ItemStack(container), potion));
		}
	}

	/**
	 * Each section carries its translation key; title turns the key into a translatable Component,
	 * and icon picks a representative stack.
	 */
	public enum Section {
		WEAPONS("creative_section.grimshadow.weapons"),
		FOOD("creative_section.grimshadow.food"),
		POTIONS("creative_section.grimshadow.potions"),
		ENTITIES("creative_section.grimshadow.entities"),
		BLOCKS("creative_section.grimshadow.blocks");

		private final String translationKey;

		Section(String translationKey) {
			this.translationKey = translationKey;
		}

		public Component title() {
			return Component.m_237115_(this.translationKey);
		}

		public ItemStack icon() {
			// A switch expression over the enum must cover every constant, so adding a Section
			// forces a new case here at compile time.
			return switch (this) {
				case WEAPONS -> ModItems.SHADOW_SCYTHE.get().m_7968_();
				case FOOD -> ModItems.SHRAPE.get().m_7968_();
				// Uses the same container that addPotionVariants puts first, holding the DARKNESS
				// potion.
				case POTIONS -> PotionUtils.m_43549_(new ItemStack(Items.f_42589_), ModPotions.DARKNESS.get());
				case ENTITIES -> ModItems.MOTH_SPAWN_EGG.get().m_7968_();
				case BLOCKS -> ModItems.SHADOW_BLOCK.get().m_7968_();
			};
		}
	}
}
