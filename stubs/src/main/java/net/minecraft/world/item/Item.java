// Stand-in for Minecraft's Item (with Forge's item hooks): per-item properties and the use/tick/tooltip callbacks.
package net.minecraft.world.item;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import org.jetbrains.annotations.Nullable;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Item implements ItemLike {
    /** BY_BLOCK: block -> its block item, filled as block items are made (Block.asItem reads it). */
    public static final Map<Block, Item> f_41373_ = new ConcurrentHashMap<>();

    private final int maxStackSize;
    private final int maxDamage;
    private final boolean fireResistant;
    private final Rarity rarity;
    @Nullable private final FoodProperties foodProperties;
    @Nullable private final Item craftingRemainingItem;
    @Nullable private String descriptionId;

    public Item(Properties properties) {
        this.maxStackSize = properties.maxStackSize;
        this.maxDamage = properties.maxDamage;
        this.fireResistant = properties.fireResistant;
        this.rarity = properties.rarity;
        this.foodProperties = properties.foodProperties;
        this.craftingRemainingItem = properties.craftingRemainingItem;
    }

    /** getId: numeric id in the item registry */
    public static int m_41393_(Item item) {
        return item == null ? 0 : BuiltInRegistries.ITEM.m_7447_(item);
    }

    /** asItem */
    public Item m_5456_() { return this; }

    /** getDefaultInstance */
    public ItemStack m_7968_() { return new ItemStack(this); }

    /** use: edible items start being eaten, anything else passes */
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // Edible items always start being used here, without Minecraft's check of whether the
        // player can eat, which fails the use when hunger is full unless the food is always
        // edible.
        if (m_41472_()) {
            player.m_6672_(hand);
            return InteractionResultHolder.m_19096_(stack);
        }
        return InteractionResultHolder.m_19098_(stack);
    }

    /** useOn */
    public InteractionResult m_6225_(UseOnContext context) {
        return InteractionResult.PASS;
    }

    /** finishUsingItem: food is used up one at a time (not in creative) */
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity) {
        // Only the stack shrinks here, whereas Minecraft passes edible stacks to the entity's eat
        // method, which also feeds hunger and saturation, plays the eating sound and applies the
        // food's effects.
        if (m_41472_() && !(entity instanceof Player player && player.m_150110_().f_35937_)) {
            stack.m_41774_(1);
        }
        return stack;
    }

    /** onUseTick: called each tick while the item is being used */
    public void m_5929_(Level level, LivingEntity entity, ItemStack stack, int remainingUseTicks) {
    }

    /** releaseUsing */
    public void m_5551_(ItemStack stack, Level level, LivingEntity entity, int timeLeft) {
    }

    /** getUseDuration */
    public int m_8105_(ItemStack stack) {
        if (foodProperties == null) return 0;
        return foodProperties.m_38748_() ? 16 : 32;
    }

    /** getUseAnimation */
    public UseAnim m_6164_(ItemStack stack) {
        return m_41472_() ? UseAnim.EAT : UseAnim.NONE;
    }

    /** inventoryTick */
    public void m_6883_(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
    }

    /** appendHoverText */
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
    }

    /** hurtEnemy */
    public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        return false;
    }

    /** isFoil: enchanted stacks glint */
    public boolean m_5812_(ItemStack stack) {
        return stack.m_41793_();
    }

    /** isBarVisible */
    public boolean m_142522_(ItemStack stack) {
        return stack.m_41768_();
    }

    /** getBarWidth: 13 pixels at full durability */
    public int m_142158_(ItemStack stack) {
        int max = stack.m_41776_();
        return max <= 0 ? 0 : Math.round(13.0F - stack.m_41773_() * 13.0F / max);
    }

    /** getBarColor: hue from red (worn) to green (fresh) */
    public int m_142159_(ItemStack stack) {
        int max = stack.m_41776_();
        float left = max <= 0 ? 1.0F : Math.max(0.0F, (max - (float) stack.m_41773_()) / max);
        return Mth.m_14169_(left / 3.0F, 1.0F, 1.0F);
    }

    /** isEnchantable */
    public boolean m_8120_(ItemStack stack) {
        return m_41459_() == 1 && m_41465_();
    }

    /** getEnchantmentValue */
    public int m_6473_() { return 0; }

    /** getDrinkingSound */
    public SoundEvent m_6023_() { return SoundEvents.f_11911_; }

    /** getEatingSound */
    public SoundEvent m_6061_() { return SoundEvents.f_11912_; }

    /** getDefaultAttributeModifiers */
    public Multimap<Attribute, AttributeModifier> m_7167_(EquipmentSlot slot) {
        return ImmutableMultimap.of();
    }

    /** isEdible */
    public boolean m_41472_() { return foodProperties != null; }

    /** getMaxStackSize */
    public int m_41459_() { return maxStackSize; }

    /** getMaxDamage */
    public int m_41462_() { return maxDamage; }

    /** canBeDepleted */
    public boolean m_41465_() { return maxDamage > 0; }

    /** getOrCreateDescriptionId / getDescriptionId: "item.<namespace>.<path>" */
    public String m_5524_() {
        if (descriptionId == null) {
            ResourceLocation id = BuiltInRegistries.ITEM.m_7981_(this);
            // An item with no registry id gets "item.unregistered" here, where Minecraft's
            // Util.makeDescriptionId would give "item.unregistered_sadface" for a null id.
            descriptionId = id == null ? "item.unregistered" : "item." + id.m_135827_() + "." + id.m_135815_().replace('/', '.');
        }
        return descriptionId;
    }

    /** getDescriptionId(stack) */
    public String m_5671_(ItemStack stack) { return m_5524_(); }

    /** getName(stack) */
    public Component m_7626_(ItemStack stack) { return Component.m_237115_(m_5671_(stack)); }

    // Forge hooks

    /** Forge: capability provider attached to each new stack of this item (null for none). */
    @Nullable
    public ICapabilityProvider initCapabilities(ItemStack stack, @Nullable CompoundTag nbt) {
        return null;
    }

    /** Forge: whether a dropped stack is replaced by the entity from createEntity. */
    public boolean hasCustomEntity(ItemStack stack) {
        return false;
    }

    /** Forge: the entity that replaces the dropped item entity (null keeps the default). */
    @Nullable
    public Entity createEntity(Level level, Entity location, ItemStack stack) {
        return null;
    }

    public boolean hasCraftingRemainingItem(ItemStack stack) {
        return craftingRemainingItem != null;
    }

    public ItemStack getCraftingRemainingItem(ItemStack stack) {
        return craftingRemainingItem == null ? ItemStack.f_41583_ : new ItemStack(craftingRemainingItem);
    }

    public int getMaxStackSize(ItemStack stack) { return m_41459_(); }

    public int getMaxDamage(ItemStack stack) { return m_41462_(); }

    public boolean isDamageable(ItemStack stack) { return m_41465_(); }

    @Override public String toString() {
        ResourceLocation id = BuiltInRegistries.ITEM.m_7981_(this);
        return id == null ? super.toString() : id.m_135815_();
    }

    public static class Properties {
        int maxStackSize = 64;
        int maxDamage;
        boolean fireResistant;
        Rarity rarity = Rarity.COMMON;
        @Nullable FoodProperties foodProperties;
        @Nullable Item craftingRemainingItem;

        /** stacksTo */
        public Properties m_41487_(int size) {
            if (maxDamage > 0) throw new RuntimeException("Unable to have damage AND stack.");
            this.maxStackSize = size;
            return this;
        }

        /** defaultDurability */
        public Properties m_41499_(int durability) {
            return maxDamage == 0 ? m_41503_(durability) : this;
        }

        /** durability: a damageable item stacks to one */
        public Properties m_41503_(int durability) {
            this.maxDamage = durability;
            this.maxStackSize = 1;
            return this;
        }

        /** fireResistant */
        public Properties m_41486_() {
            this.fireResistant = true;
            return this;
        }

        /** rarity */
        public Properties m_41497_(Rarity rarity) {
            this.rarity = rarity;
            return this;
        }

        /** food */
        public Properties m_41489_(FoodProperties food) {
            this.foodProperties = food;
            return this;
        }

        /** craftRemainder */
        public Properties m_41495_(Item item) {
            this.craftingRemainingItem = item;
            return this;
        }
    }
}
