// Stand-in for Minecraft's Items: the vanilla items the mod uses, registered in the built-in item registry.
package net.minecraft.world.item;

import net.minecraft.world.level.Level;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.InteractionHand;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.food.FoodProperties;

public class Items {
    public static final Item f_41852_ = register("air", new Item(new Item.Properties()));
    /**
     * Most entries are plain Item instances, so shears, the compass, the empty map and the splash
     * and lingering potions lack the behaviour their own item classes give them in Minecraft.
     */
    public static final Item f_42401_ = register("string", new Item(new Item.Properties()));
    public static final Item f_42416_ = register("iron_ingot", new Item(new Item.Properties()));
    public static final Item f_42418_ = register("netherite_ingot", new Item(new Item.Properties().m_41486_()));
    public static final Item f_42451_ = register("redstone", new Item(new Item.Properties()));
    public static final Item f_42522_ = register("compass", new Item(new Item.Properties()));
    public static final Item f_42525_ = register("glowstone_dust", new Item(new Item.Properties()));
    public static final Item f_42573_ = register("filled_map", new MapItem(new Item.Properties()));
    public static final Item f_42574_ = register("shears", new Item(new Item.Properties().m_41503_(238)));
    public static final Item f_42590_ = register("glass_bottle", new Item(new Item.Properties()));
    public static final Item f_42589_ = register("potion", new Item(new Item.Properties().m_41487_(1).m_41495_(f_42590_)));
    public static final Item f_42592_ = register("fermented_spider_eye", new Item(new Item.Properties()));
    public static final Item f_42616_ = register("emerald", new Item(new Item.Properties()));
    public static final Item f_42676_ = register("map", new Item(new Item.Properties()));
    public static final Item f_42690_ = register("enchanted_book", new EnchantedBookItem(new Item.Properties().m_41487_(1).m_41497_(Rarity.UNCOMMON)));
    public static final Item f_42714_ = register("phantom_membrane", new Item(new Item.Properties()));
    public static final Item f_42736_ = register("splash_potion", new Item(new Item.Properties().m_41487_(1)));
    public static final Item f_42738_ = register("tipped_arrow", new Item(new Item.Properties()));
    public static final Item f_42739_ = register("lingering_potion", new Item(new Item.Properties().m_41487_(1)));
    public static final Item f_42740_ = register("shield", new Item(new Item.Properties().m_41503_(336)) {
        /** A shield is held up (used) until released. */
        @Override
        public int m_8105_(ItemStack stack) { return 72000; }

        @Override
        public UseAnim m_6164_(ItemStack stack) { return UseAnim.BLOCK; }

        @Override
        public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
            player.m_6672_(hand);
            return InteractionResultHolder.m_19096_(player.m_21120_(hand));
        }
    });
    public static final Item f_42779_ = register("soul_lantern", new Item(new Item.Properties()));
    /**
     * A plain food item here, so using it on a block plants nothing, whereas Minecraft's sweet
     * berries place a bush.
     */
    public static final Item f_42780_ = register("sweet_berries", new Item(new Item.Properties()
            .m_41489_(new FoodProperties.Builder().m_38760_(2).m_38758_(0.1F).m_38767_())));
    public static final Item f_151049_ = register("amethyst_shard", new Item(new Item.Properties()));
    public static final Item f_220194_ = register("echo_shard", new Item(new Item.Properties()));
    /** beef and cod: food a test hands to the mod's creatures (gloam_jumper_meat, anemone_boxer_food) */
    public static final Item f_42579_ = register("beef", new Item(new Item.Properties()));
    public static final Item f_42526_ = register("cod", new Item(new Item.Properties()));
    /** Named by the mod's ravenwing_smithing recipe data. */
    public static final Item NETHERITE_UPGRADE_SMITHING_TEMPLATE = register("netherite_upgrade_smithing_template", new Item(new Item.Properties()));

    private static Item register(String id, Item item) {
        BuiltInRegistries.ITEM.register(new ResourceLocation(id), item);
        return item;
    }
}
