/*
 * Builds a sword item whose tier, damage, attack speed, reach, socket count and right-click
 * ability all come from one WeaponProfile. Each inventory tick that gets past the level check
 * gives the stack a persistent random id, removes UNYIELDING_SWING from profiles other than
 * SCYTHE, and returns socket overflow to a holding ServerPlayer. Using the item either opens the
 * shadow loadout menu for that hand or fires the profile's enchantment ability. Use on a block
 * goes to ScytheHarvestService.
 */
package dev.prirato.grimshadow.common.item;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;

import dev.prirato.grimshadow.common.ability.RavenwingSlashService;
import dev.prirato.grimshadow.common.capability.GrimCapabilities;
import dev.prirato.grimshadow.common.data.WeaponProfile;
import dev.prirato.grimshadow.common.enchantment.ScytheEnchantments;
import dev.prirato.grimshadow.common.harvest.ScytheHarvestService;
import dev.prirato.grimshadow.common.item.socket.ShadowSocketProvider;
import dev.prirato.grimshadow.common.item.socket.ShadowSockets;
import dev.prirato.grimshadow.common.menu.ShadowLoadoutMenu;
import dev.prirato.grimshadow.registry.ModEnchantments;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.network.NetworkHooks;

import org.jetbrains.annotations.Nullable;

public final class GrimWeaponItem extends SwordItem {
    /**
     * Every weapon of this class gives its reach modifier this same constant UUID, so the modifier
     * has one fixed identity whichever stack supplies it.
     */
    private static final UUID REACH_MODIFIER_UUID = UUID.fromString("8e9efeeb-d03c-4c38-bddd-b95289fd21b8");
    private static final String WEAPON_UUID_TAG = "GrimWeaponId";

    private final WeaponProfile profile;
    private final Multimap<Attribute, AttributeModifier> attributeModifiers;

    public GrimWeaponItem(WeaponProfile profile, Supplier<Ingredient> repairIngredient, Item.Properties properties) {
        // The super constructor gets offsets from the profile's totals: a total damage of 7.5
        // passes round(6.5) = 7, and 1.6 attacks per second passes -2.4.
        super(new GrimTier(profile.durability(), 15, repairIngredient), Math.round(profile.totalDamage() - 1.0F), profile.attacksPerSecond() - 4.0F, properties);
        this.profile = profile;
        ImmutableMultimap.Builder<Attribute, AttributeModifier> builder = ImmutableMultimap.builder();
        // The map is built once here. It copies the superclass's main-hand modifiers, then adds
        // reach only when the bonus is above zero, so a zero or negative bonus adds nothing.
        builder.putAll(super.m_7167_(EquipmentSlot.MAINHAND));
        if (profile.reachBonus() > 0.0) {
            builder.put(
                    ForgeMod.ENTITY_REACH.get(),
                    new AttributeModifier(REACH_MODIFIER_UUID, "Grim Shadow weapon reach", profile.reachBonus(), AttributeModifier.Operation.ADDITION)
            );
        }
        attributeModifiers = builder.build();
    }

    public WeaponProfile profile() { return this.profile; }

    @Override
    public Multimap<Attribute, AttributeModifier> m_7167_(EquipmentSlot slot) {
        return slot == EquipmentSlot.MAINHAND ? this.attributeModifiers : super.m_7167_(slot);
    }

    @Override
    public ICapabilityProvider initCapabilities(ItemStack stack, @Nullable CompoundTag nbt) {
        return new ShadowSocketProvider(stack);
    }

    @Override
    public void m_6883_(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
        super.m_6883_(stack, level, entity, slot, selected);
        if (level.f_46443_) return;

        // Called only for its side effect: the first tick stores a random id on the stack, so
        // later hasWeaponUuid checks can identify it.
        getWeaponUuid(stack);
        if (this.profile != WeaponProfile.SCYTHE
                && EnchantmentHelper.m_44843_(ModEnchantments.UNYIELDING_SWING.get(), stack) > 0) {
            // The whole enchantment map is read, one entry is removed and the map is written back,
            // so every other enchantment on the stack is kept.
            Map<Enchantment, Integer> enchantments = EnchantmentHelper.m_44831_(stack);
            enchantments.remove(ModEnchantments.UNYIELDING_SWING.get());
            EnchantmentHelper.m_44865_(enchantments, stack);
        }
        // Only a ServerPlayer holder is marked as having obtained a grim weapon and receives any
        // socket overflow from the stack.
        if (entity instanceof ServerPlayer player) {
            GrimCapabilities.get(player).ifPresent(data -> data.markObtainedGrimWeapon());
            ShadowSocketProvider.returnOverflow(stack, player);
        }
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (player.m_6144_()) {
            if (!level.f_46443_ && player instanceof ServerPlayer serverPlayer) {
                getWeaponUuid(stack);
                // The id is ensured before the menu opens, and the buffer callback sends the hand
                // as extra data with the open-screen request.
                NetworkHooks.openScreen(serverPlayer, menuProvider(hand), buffer -> buffer.m_130068_(hand));
            }
            return InteractionResultHolder.m_19092_(stack, level.f_46443_);
        }

        // Each ability needs both the matching profile and its enchantment. RAVENWING_SCYTHE with
        // UMBRAL_CLEAVE is checked before REAPER_SICKLE with SICKLE_DANCE, and a level of 0 falls
        // through to the last return.
        int cleaveLevel = EnchantmentHelper.m_44843_(ModEnchantments.UMBRAL_CLEAVE.get(), stack);
        if (this.profile == WeaponProfile.RAVENWING_SCYTHE && cleaveLevel > 0) {
            // If the m_41519_ check on the player's m_36335_() holds for this item, the use fails
            // at once; otherwise only a ServerPlayer launches the slash, passing the enchantment
            // level.
            if (player.m_36335_().m_41519_(stack.m_41720_())) return InteractionResultHolder.m_19100_(stack);
            if (!level.f_46443_ && player instanceof ServerPlayer serverPlayer) {
                RavenwingSlashService.launch(serverPlayer, stack, cleaveLevel);
            }
            return InteractionResultHolder.m_19092_(stack, level.f_46443_);
        }

        int danceLevel = EnchantmentHelper.m_44843_(ModEnchantments.SICKLE_DANCE.get(), stack);
        if (this.profile == WeaponProfile.REAPER_SICKLE && danceLevel > 0) {
            if (player.m_36335_().m_41519_(stack.m_41720_())) return InteractionResultHolder.m_19100_(stack);
            if (!level.f_46443_ && player instanceof ServerPlayer serverPlayer) {
                ScytheEnchantments.dash(serverPlayer, stack, hand, danceLevel);
            }
            return InteractionResultHolder.m_19092_(stack, level.f_46443_);
        }
        return InteractionResultHolder.m_19098_(stack);
    }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        return ScytheHarvestService.useOn(context, this);
    }

    private MenuProvider menuProvider(InteractionHand hand) {
        // The provider captures the hand, so the ShadowLoadoutMenu it creates is built for the
        // hand that opened it.
        return new MenuProvider() {
            @Override public Component m_5446_() {
                return Component.m_237115_("menu.grimshadow.shadow_loadout");
            }

            @Override public AbstractContainerMenu m_7208_(int id, Inventory inventory, Player player) {
                return new ShadowLoadoutMenu(id, inventory, hand);
            }
        };
    }

    public static UUID getWeaponUuid(ItemStack stack) {
        // Reads the id, first storing a fresh random UUID if the key is missing, so repeated calls
        // on one stack return the same id.
        CompoundTag tag = stack.m_41784_();
        if (!tag.m_128403_(WEAPON_UUID_TAG)) tag.m_128362_(WEAPON_UUID_TAG, UUID.randomUUID());
        return tag.m_128342_(WEAPON_UUID_TAG);
    }

    public static boolean hasWeaponUuid(ItemStack stack, UUID uuid) {
        // A stack with no tag or no id simply does not match, and nothing is written.
        CompoundTag tag = stack.m_41783_();
        return tag != null && tag.m_128403_(WEAPON_UUID_TAG) && tag.m_128342_(WEAPON_UUID_TAG).equals(uuid);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        // Adds one line per socket, numbered from 1, so slot 0 shows as 1. A filled slot shows its
        // shadow type in dark purple and an empty one shows a dark gray placeholder; with a socket
        // count of 0, only the loadout hint is added.
        for (int slot = 0; slot < this.profile.socketCount(); slot++) {
            Component value = ShadowSockets.typeAt(stack, slot)
                    .map(type -> Component.m_237115_(type.translationKey()).m_130940_(ChatFormatting.DARK_PURPLE))
                    .orElse(Component.m_237115_("tooltip.grimshadow.empty").m_130940_(ChatFormatting.DARK_GRAY));
            tooltip.add(Component.m_237110_("tooltip.grimshadow.socket", slot + 1, value).m_130940_(ChatFormatting.GRAY));
        }
        tooltip.add(Component.m_237115_("tooltip.grimshadow.open_loadout").m_130940_(ChatFormatting.DARK_GRAY));

        super.m_7373_(stack, level, tooltip, flag);
    }
}
