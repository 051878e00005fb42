// Stand-in for Minecraft's ItemStack (with Forge's capability hooks): item, count, NBT tag, damage, enchantments, caps.
package net.minecraft.world.item;

import com.google.common.collect.Multimap;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.capabilities.CapabilityProvider;
import org.jetbrains.annotations.Nullable;

import java.util.Objects;
import java.util.function.Consumer;

public final class ItemStack extends CapabilityProvider<ItemStack> {
    public static final ItemStack f_41583_ = new ItemStack((Void) null);

    @Nullable private final Item item;
    private int count;
    @Nullable private CompoundTag tag;

    private ItemStack(Void unused) {
        super(ItemStack.class);
        this.item = null;
    }

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this(item, count, null);
    }

    public ItemStack(ItemLike item, int count, @Nullable CompoundTag capNBT) {
        super(ItemStack.class);
        this.item = item == null ? null : item.m_5456_();
        this.count = count;
        initCapabilities(capNBT);
    }

    private ItemStack(CompoundTag saved) {
        super(ItemStack.class);
        this.item = BuiltInRegistries.ITEM.m_7745_(new ResourceLocation(saved.m_128461_("id")));
        this.count = saved.m_128445_("Count");
        if (saved.m_128425_("tag", 10)) this.tag = (CompoundTag) saved.m_128469_("tag").m_6426_();
        initCapabilities(saved.m_128425_("ForgeCaps", 10) ? saved.m_128469_("ForgeCaps") : null);
    }

    /** Forge: attaches the item's provider (and AttachCapabilitiesEvent listeners), then restores saved cap data. */
    private void initCapabilities(@Nullable CompoundTag capNBT) {
        if (item == null) return;
        gatherCapabilities(item.initCapabilities(this, capNBT));
        if (capNBT != null) deserializeCaps(capNBT);
    }

    /** of: reads a saved stack; unknown or broken data gives the empty stack */
    public static ItemStack m_41712_(CompoundTag saved) {
        try {
            ItemStack stack = new ItemStack(saved);
            return stack.m_41619_() ? f_41583_ : stack;
        } catch (RuntimeException e) {
            return f_41583_;
        }
    }

    /** save: writes id, Count, tag and ForgeCaps into the given compound */
    public CompoundTag m_41739_(CompoundTag out) {
        ResourceLocation id = BuiltInRegistries.ITEM.m_7981_(m_41720_());
        out.m_128359_("id", id == null ? "minecraft:air" : id.toString());
        out.m_128344_("Count", (byte) count);
        if (tag != null) out.m_128365_("tag", tag.m_6426_());
        CompoundTag caps = serializeCaps();
        if (caps != null && !caps.m_128456_()) out.m_128365_("ForgeCaps", caps);
        return out;
    }

    /** isEmpty */
    public boolean m_41619_() {
        return this == f_41583_ || item == null || item == Items.f_41852_ || count <= 0;
    }

    /** getItem */
    public Item m_41720_() {
        return m_41619_() ? Items.f_41852_ : item;
    }

    /** is(Item) */
    public boolean m_150930_(Item other) {
        return m_41720_() == other;
    }

    /** is(TagKey): membership from the host tag table */
    public boolean m_204117_(TagKey<Item> itemTag) {
        return itemTag.contains(m_41720_());
    }

    /** getCount */
    public int m_41613_() { return m_41619_() ? 0 : count; }

    /** setCount */
    public void m_41764_(int count) { this.count = count; }

    /** grow */
    public void m_41769_(int amount) { m_41764_(count + amount); }

    /** shrink */
    public void m_41774_(int amount) { m_41769_(-amount); }

    /** split: takes up to amount off this stack into a new one */
    public ItemStack m_41620_(int amount) {
        int taken = Math.min(amount, m_41613_());
        ItemStack out = m_255036_(taken);
        m_41774_(taken);
        return out;
    }

    /** copy: same item, count, tag (copied) and capability data */
    public ItemStack m_41777_() {
        if (m_41619_()) return f_41583_;
        ItemStack copy = new ItemStack(item, count, serializeCaps());
        copy.tag = tag == null ? null : (CompoundTag) tag.m_6426_();
        return copy;
    }

    /** copyWithCount */
    public ItemStack m_255036_(int count) {
        if (m_41619_()) return f_41583_;
        ItemStack copy = m_41777_();
        copy.m_41764_(count);
        return copy;
    }

    /** getMaxStackSize */
    public int m_41741_() { return m_41720_().getMaxStackSize(this); }

    /** isStackable */
    public boolean m_41753_() { return m_41741_() > 1 && (!m_41763_() || !m_41768_()); }

    /** isSameItemSameTags */
    public static boolean m_150942_(ItemStack a, ItemStack b) {
        if (!a.m_150930_(b.m_41720_())) return false;
        if (a.m_41619_() && b.m_41619_()) return true;
        return Objects.equals(a.tag, b.tag) && Objects.equals(a.serializeCaps(), b.serializeCaps());
    }

    /** matches: same item, count and tags */
    public static boolean m_41728_(ItemStack a, ItemStack b) {
        if (a.m_41619_() && b.m_41619_()) return true;
        return a.m_41613_() == b.m_41613_() && m_150942_(a, b);
    }

    // Tag

    /** hasTag */
    public boolean m_41782_() { return !m_41619_() && tag != null && !tag.m_128456_(); }

    /** getTag */
    @Nullable public CompoundTag m_41783_() { return tag; }

    /** getOrCreateTag */
    public CompoundTag m_41784_() {
        if (tag == null) tag = new CompoundTag();
        return tag;
    }

    /** setTag */
    public void m_41751_(@Nullable CompoundTag tag) { this.tag = tag; }

    /** getOrCreateTagElement */
    public CompoundTag m_41698_(String key) {
        CompoundTag root = m_41784_();
        if (root.m_128425_(key, 10)) return root.m_128469_(key);
        CompoundTag element = new CompoundTag();
        root.m_128365_(key, element);
        return element;
    }

    /** getTagElement */
    @Nullable public CompoundTag m_41737_(String key) {
        return tag != null && tag.m_128425_(key, 10) ? tag.m_128469_(key) : null;
    }

    /** removeTagKey */
    public void m_41749_(String key) {
        if (tag == null) return;
        tag.m_128473_(key);
        if (tag.m_128456_()) tag = null;
    }

    // Damage

    /** isDamageableItem */
    public boolean m_41763_() {
        return !m_41619_() && m_41720_().isDamageable(this) && (tag == null || !tag.m_128471_("Unbreakable"));
    }

    /** isDamaged */
    public boolean m_41768_() { return m_41763_() && m_41773_() > 0; }

    /** getDamageValue */
    public int m_41773_() { return tag == null ? 0 : tag.m_128451_("Damage"); }

    /** setDamageValue */
    public void m_41721_(int damage) { m_41784_().m_128405_("Damage", Math.max(0, damage)); }

    /** getMaxDamage */
    public int m_41776_() { return m_41720_().getMaxDamage(this); }

    /** hurtAndBreak: wears the stack on the server (not in creative); at its limit onBroken runs and one item is used up */
    public <T extends LivingEntity> void m_41622_(int amount, T entity, Consumer<T> onBroken) {
        if (entity.m_9236_().f_46443_ || !m_41763_()) return;
        if (entity instanceof Player player && player.m_150110_().f_35937_) return;
        int damage = m_41773_() + amount;
        m_41721_(damage);
        if (damage >= m_41776_()) {
            onBroken.accept(entity);
            m_41774_(1);
            m_41721_(0);
        }
    }

    // Enchantments

    /** getEnchantmentTags */
    public ListTag m_41785_() {
        return tag != null ? tag.m_128437_("Enchantments", 10) : new ListTag();
    }

    /** isEnchanted */
    public boolean m_41793_() {
        return tag != null && tag.m_128425_("Enchantments", 9) && !tag.m_128437_("Enchantments", 10).isEmpty();
    }

    /** enchant */
    public void m_41663_(Enchantment enchantment, int level) {
        CompoundTag root = m_41784_();
        ListTag list = root.m_128437_("Enchantments", 10);
        list.add(EnchantmentHelper.m_182443_(EnchantmentHelper.m_182432_(enchantment), level));
        root.m_128365_("Enchantments", list);
    }

    // Names and display

    /** getHoverName: the custom name when set, else the item's name */
    public Component m_41786_() {
        CompoundTag display = m_41737_("display");
        if (display != null && display.m_128425_("Name", 8)) {
            Component custom = Component.Serializer.m_130701_(display.m_128461_("Name"));
            if (custom != null) return custom;
        }
        // A custom name that parses to null falls through to the item's name here but stays in the
        // display tag, whereas Minecraft removes it.
        return m_41720_().m_7626_(this);
    }

    /** setHoverName: null clears the custom name */
    public ItemStack m_41714_(@Nullable Component name) {
        CompoundTag display = m_41698_("display");
        if (name != null) display.m_128359_("Name", Component.Serializer.m_130703_(name));
        else display.m_128473_("Name");
        return this;
    }

    /** hasCustomHoverName */
    public boolean m_41788_() {
        CompoundTag display = m_41737_("display");
        return display != null && display.m_128425_("Name", 8);
    }

    // Use, delegated to the item

    /** use */
    public InteractionResultHolder<ItemStack> m_41682_(Level level, Player player, InteractionHand hand) {
        return m_41720_().m_7203_(level, player, hand);
    }

    /** useOn */
    public InteractionResult m_41661_(UseOnContext context) {
        // Passes straight to the item, unlike Minecraft, which returns PASS for a player in
        // adventure mode with no placement tag for the block, and gives the item-used stat on
        // success.
        return m_41720_().m_6225_(context);
    }

    /** finishUsingItem */
    public ItemStack m_41671_(Level level, LivingEntity entity) {
        return m_41720_().m_5922_(this, level, entity);
    }

    /** releaseUsing */
    public void m_41674_(Level level, LivingEntity entity, int timeLeft) {
        m_41720_().m_5551_(this, level, entity, timeLeft);
    }

    /** onUseTick */
    public void m_41731_(Level level, LivingEntity entity, int remainingUseTicks) {
        m_41720_().m_5929_(level, entity, this, remainingUseTicks);
    }

    /** getUseDuration */
    public int m_41779_() { return m_41720_().m_8105_(this); }

    /** inventoryTick */
    public void m_41666_(Level level, Entity entity, int slot, boolean selected) {
        if (!m_41619_()) m_41720_().m_6883_(this, level, entity, slot, selected);
    }

    /** hurtEnemy */
    public void m_41640_(LivingEntity target, Player attacker) {
        // The item's boolean result is dropped here, while Minecraft uses it to give the attacker
        // the item-used stat.
        m_41720_().m_7579_(this, target, attacker);
    }

    /** getAttributeModifiers */
    public Multimap<Attribute, AttributeModifier> m_41638_(EquipmentSlot slot) {
        return m_41720_().m_7167_(slot);
    }

    // Forge

    public boolean hasCraftingRemainingItem() { return m_41720_().hasCraftingRemainingItem(this); }

    public ItemStack getCraftingRemainingItem() { return m_41720_().getCraftingRemainingItem(this); }

    @Override public String toString() {
        return m_41613_() + " " + m_41720_();
    }
}
