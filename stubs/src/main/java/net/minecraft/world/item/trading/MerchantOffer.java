// Stand-in for Minecraft's MerchantOffer: one trade (costs, result, uses, xp, price adjustments) with its NBT form.
package net.minecraft.world.item.trading;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

public class MerchantOffer {
    private final ItemStack baseCostA;
    private final ItemStack costB;
    private final ItemStack result;
    private int uses;
    private final int maxUses;
    private boolean rewardExp = true;
    private int specialPriceDiff;
    private int demand;
    private final float priceMultiplier;
    private final int xp;

    public MerchantOffer(CompoundTag tag) {
        this.baseCostA = ItemStack.m_41712_(tag.m_128469_("buy"));
        this.costB = ItemStack.m_41712_(tag.m_128469_("buyB"));
        this.result = ItemStack.m_41712_(tag.m_128469_("sell"));
        this.uses = tag.m_128451_("uses");
        this.maxUses = tag.m_128441_("maxUses") ? tag.m_128451_("maxUses") : 4;
        if (tag.m_128441_("rewardExp")) this.rewardExp = tag.m_128471_("rewardExp");
        this.xp = tag.m_128441_("xp") ? tag.m_128451_("xp") : 1;
        this.priceMultiplier = tag.m_128457_("priceMultiplier");
        this.specialPriceDiff = tag.m_128451_("specialPrice");
        this.demand = tag.m_128451_("demand");
    }

    public MerchantOffer(ItemStack baseCostA, ItemStack result, int maxUses, int xp, float priceMultiplier) {
        this(baseCostA, ItemStack.f_41583_, result, maxUses, xp, priceMultiplier);
    }

    public MerchantOffer(ItemStack baseCostA, ItemStack costB, ItemStack result, int maxUses, int xp, float priceMultiplier) {
        this(baseCostA, costB, result, 0, maxUses, xp, priceMultiplier);
    }

    public MerchantOffer(ItemStack baseCostA, ItemStack costB, ItemStack result, int uses, int maxUses, int xp, float priceMultiplier) {
        this.baseCostA = baseCostA;
        this.costB = costB;
        this.result = result;
        this.uses = uses;
        this.maxUses = maxUses;
        this.xp = xp;
        this.priceMultiplier = priceMultiplier;
    }

    /** getBaseCostA */
    public ItemStack m_45352_() { return baseCostA; }

    /** getResult */
    public ItemStack m_45368_() { return result; }

    /** getUses */
    public int m_45371_() { return uses; }

    /** resetUses */
    public void m_45372_() { uses = 0; }

    /** increaseUses */
    public void m_45374_() { uses++; }

    /** getXp */
    public int m_45379_() { return xp; }

    /** shouldRewardExp */
    public boolean m_45383_() { return rewardExp; }

    /** createTag */
    public CompoundTag m_45384_() {
        CompoundTag tag = new CompoundTag();
        tag.m_128365_("buy", baseCostA.m_41739_(new CompoundTag()));
        tag.m_128365_("sell", result.m_41739_(new CompoundTag()));
        tag.m_128365_("buyB", costB.m_41739_(new CompoundTag()));
        tag.m_128405_("uses", uses);
        tag.m_128405_("maxUses", maxUses);
        tag.m_128379_("rewardExp", rewardExp);
        tag.m_128405_("xp", xp);
        tag.m_128350_("priceMultiplier", priceMultiplier);
        tag.m_128405_("specialPrice", specialPriceDiff);
        tag.m_128405_("demand", demand);
        return tag;
    }

    private static boolean satisfies(ItemStack offered, ItemStack cost) {
        if (cost.m_41619_() && offered.m_41619_()) return true;
        // The offered stack's tag must equal the cost's tag exactly here, whereas Minecraft also
        // accepts an offered tag that merely contains every entry of the cost's tag.
        return offered.m_150930_(cost.m_41720_()) && (!cost.m_41782_() || ItemStack.m_150942_(offered.m_255036_(1), cost.m_255036_(1)));
    }

}
