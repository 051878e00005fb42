/*
 * Smithing recipe that reads a template in container slot 0, a base in slot 1 and an addition in
 * slot 2, and produces a ravenwing scythe. m_5818_ tests each slot against its own ingredient.
 * m_5874_ rebuilds the base item's serialized tag under the scythe's registry id and then rescales
 * its wear. The nested Serializer builds instances from the JSON keys template, base and addition,
 * and it reads and writes the network form in that same order.
 */
package dev.prirato.grimshadow.common.recipe;

import com.google.gson.JsonObject;

import dev.prirato.grimshadow.registry.ModItems;
import dev.prirato.grimshadow.registry.ModRecipeSerializers;

import java.util.stream.Stream;

import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.SmithingRecipe;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.ForgeHooks;
import net.minecraftforge.registries.ForgeRegistries;

public final class RavenwingSmithingRecipe implements SmithingRecipe {
    private final ResourceLocation id;
    /**
     * Package-private so the nested Serializer can write them; they are never reassigned after
     * construction.
     */
    final Ingredient template;
    final Ingredient base;
    final Ingredient addition;

    public RavenwingSmithingRecipe(ResourceLocation id, Ingredient template, Ingredient base, Ingredient addition) {
        this.id = id;
        this.template = template;
        this.base = base;
        this.addition = addition;
    }

    @Override
    public boolean m_5818_(Container container, Level level) {
        // Each slot is checked only against its own ingredient, so swapping the base and the
        // addition does not match.
        return this.template.test(container.m_8020_(0))
                && this.base.test(container.m_8020_(1))
                && this.addition.test(container.m_8020_(2));
    }

    @Override
    public ItemStack m_5874_(Container container, RegistryAccess registryAccess) {
        // The base item's full NBT is carried over onto the scythe
        ItemStack source = container.m_8020_(1);
        // Everything outside id and Count is kept from the base, so enchantments and any other tag
        // data move across unchanged.
        CompoundTag serialized = source.m_41739_(new CompoundTag());
        serialized.m_128359_("id", ForgeRegistries.ITEMS.getKey(ModItems.RAVENWING_SCYTHE.get()).toString());
        // Forces a single item whatever the base stack held.
        serialized.m_128344_("Count", (byte) 1);
        ItemStack result = ItemStack.m_41712_(serialized);
        // This overrides the damage value copied from the tag. A base at damage 100 of 400 is 0.25
        // worn, which gives damage 500 on a 2000-durability scythe, capped one below the maximum.
        // A base that fails m_41763_ keeps its copied damage value as it was.
        if (source.m_41763_()) {
            double damageFraction = source.m_41773_() / (double) Math.max(1, source.m_41776_());
            result.m_41721_(Math.min(result.m_41776_() - 1,
                    (int) Math.round(damageFraction * result.m_41776_())));
        }
        return result;
    }

    @Override
    public ItemStack m_8043_(RegistryAccess registryAccess) {
        return new ItemStack(ModItems.RAVENWING_SCYTHE.get());
    }

    @Override
    public boolean m_266166_(ItemStack stack) {
        // Tests only the template slot's ingredient, independent of the other two slots.
        return this.template.test(stack);
    }

    @Override
    public boolean m_266343_(ItemStack stack) {
        return this.base.test(stack);
    }

    @Override
    public boolean m_266253_(ItemStack stack) {
        return this.addition.test(stack);
    }

    @Override
    public ResourceLocation m_6423_() {
        return this.id;
    }

    @Override
    public RecipeSerializer<?> m_7707_() {
        return ModRecipeSerializers.RAVENWING_SMITHING.get();
    }

    @Override
    public boolean m_142505_() {
        // True as soon as any one of the three ingredients has no elements.
        return Stream.of(this.template, this.base, this.addition).anyMatch(ForgeHooks::hasNoElements);
    }

    public static final class Serializer implements RecipeSerializer<RavenwingSmithingRecipe> {
        @Override
        public RavenwingSmithingRecipe m_6729_(ResourceLocation id, JsonObject json) {
            return new RavenwingSmithingRecipe(
                    id,
                    Ingredient.m_43917_(GsonHelper.m_289747_(json, "template")),
                    Ingredient.m_43917_(GsonHelper.m_289747_(json, "base")),
                    Ingredient.m_43917_(GsonHelper.m_289747_(json, "addition"))
            );
        }

        @Override
        public RavenwingSmithingRecipe m_8005_(ResourceLocation id, FriendlyByteBuf buffer) {
            return new RavenwingSmithingRecipe(
                    id,
                    Ingredient.m_43940_(buffer),
                    Ingredient.m_43940_(buffer),
                    Ingredient.m_43940_(buffer)
            );
        }

        @Override
        public void m_6178_(FriendlyByteBuf buffer, RavenwingSmithingRecipe recipe) {
            recipe.template.m_43923_(buffer);
            recipe.base.m_43923_(buffer);
            recipe.addition.m_43923_(buffer);
        }
    }
}
