// Stand-in for Minecraft's MerchantOffers: a merchant's list of offers with its NBT form.
package net.minecraft.world.item.trading;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;

import java.util.ArrayList;

public class MerchantOffers extends ArrayList<MerchantOffer> {
    public MerchantOffers() {
    }

    public MerchantOffers(CompoundTag tag) {
        ListTag recipes = tag.m_128437_("Recipes", 10);
        for (int i = 0; i < recipes.size(); i++) add(new MerchantOffer(recipes.m_128728_(i)));
    }

    /** createTag */
    public CompoundTag m_45388_() {
        CompoundTag tag = new CompoundTag();
        ListTag recipes = new ListTag();
        for (MerchantOffer offer : this) recipes.add(offer.m_45384_());
        tag.m_128365_("Recipes", recipes);
        return tag;
    }
}
