// Stand-in for Minecraft's SimpleCraftingRecipeSerializer: a serializer for recipes built from id and category alone.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonObject;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;

public class SimpleCraftingRecipeSerializer<T extends CraftingRecipe> implements RecipeSerializer<T> {
    private final Factory<T> constructor;

    public SimpleCraftingRecipeSerializer(Factory<T> constructor) {
        this.constructor = constructor;
    }

    @Override
    public T m_6729_(ResourceLocation id, JsonObject json) {
        String category = json.has("category") ? json.get("category").getAsString() : CraftingBookCategory.MISC.m_7912_();
        return constructor.m_246748_(id, CraftingBookCategory.byName(category));
    }

    @Override
    public T m_8005_(ResourceLocation id, FriendlyByteBuf buffer) {
        return constructor.m_246748_(id, buffer.m_130066_(CraftingBookCategory.class));
    }

    @Override
    public void m_6178_(FriendlyByteBuf buffer, T recipe) {
        buffer.m_130068_(recipe.m_245232_());
    }

    @FunctionalInterface
    public interface Factory<T extends CraftingRecipe> {
        /** create */
        T m_246748_(ResourceLocation id, CraftingBookCategory category);
    }
}
