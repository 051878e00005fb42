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

    /** getCostA: the first cost adjusted by demand and special price, clamped to 1..max stack */
    public ItemStack m_45358_() {
        if (baseCostA.m_41619_()) return ItemStack.f_41583_;
        int count = baseCostA.m_41613_();
        int demandBonus = Math.max(0, (int) Math.floor(count * demand * priceMultiplier));
        int adjusted = Math.max(1, Math.min(count + demandBonus + specialPriceDiff, baseCostA.m_41741_()));
        return baseCostA.m_255036_(adjusted);
    }

    /** getResult */
    public ItemStack m_45368_() { return result; }

    /** getCostB */
    public ItemStack m_45364_() { return costB; }

    /** assemble: a copy of the result */
    public ItemStack m_45367_() { return result.m_41777_(); }

    /** getUses */
    public int m_45371_() { return uses; }

    /** resetUses */
    public void m_45372_() { uses = 0; }

    /** getMaxUses */
    public int m_45373_() { return maxUses; }

    /** increaseUses */
    public void m_45374_() { uses++; }

    /** getDemand */
    public int m_45375_() { return demand; }

    /** updateDemand: grows with overuse, shrinks otherwise */
    public void m_45376_() { demand = demand + uses - (maxUses - uses); }

    /** resetSpecialPriceDiff */
    public void m_45377_() { specialPriceDiff = 0; }

    /** addToSpecialPriceDiff */
    public void m_45353_(int amount) { specialPriceDiff += amount; }

    /** setSpecialPriceDiff */
    public void m_45359_(int value) { specialPriceDiff = value; }

    /** getSpecialPriceDiff */
    public int m_45378_() { return specialPriceDiff; }

    /** getPriceMultiplier */
    public float m_45382_() { return priceMultiplier; }

    /** getXp */
    public int m_45379_() { return xp; }

    /** isOutOfStock */
    public boolean m_45380_() { return uses >= maxUses; }

    /** setToOutOfStock */
    public void m_45381_() { uses = maxUses; }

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

    /** satisfiedBy: the offered stacks cover both costs */
    public boolean m_45355_(ItemStack offerA, ItemStack offerB) {
        return satisfies(offerA, m_45358_()) && offerA.m_41613_() >= m_45358_().m_41613_()
                && satisfies(offerB, costB) && offerB.m_41613_() >= costB.m_41613_();
    }

    private static boolean satisfies(ItemStack offered, ItemStack cost) {
        if (cost.m_41619_() && offered.m_41619_()) return true;
        return offered.m_150930_(cost.m_41720_()) && (!cost.m_41782_() || ItemStack.m_150942_(offered.m_255036_(1), cost.m_255036_(1)));
    }

    /** take: removes the costs from the offered stacks */
    public boolean m_45361_(ItemStack offerA, ItemStack offerB) {
        if (!m_45355_(offerA, offerB)) return false;
        offerA.m_41774_(m_45358_().m_41613_());
        if (!costB.m_41619_()) offerB.m_41774_(costB.m_41613_());
        return true;
    }
}
