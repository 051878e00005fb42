// Stand-in for Minecraft's SwordItem: a tiered weapon with main-hand attack damage/speed modifiers that wears on hits.
package net.minecraft.world.item;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Unlike Minecraft's sword, this one adds no mining behaviour: breaking blocks does not wear it,
 * and cobwebs break no faster.
 */
public class SwordItem extends TieredItem {
    /**
     * Ids made from names here, not the fixed ids that Minecraft uses for base attack modifiers.
     */
    static final UUID ATTACK_DAMAGE_ID = UUID.nameUUIDFromBytes("standin:base_attack_damage".getBytes(StandardCharsets.UTF_8));
    static final UUID ATTACK_SPEED_ID = UUID.nameUUIDFromBytes("standin:base_attack_speed".getBytes(StandardCharsets.UTF_8));

    private final float attackDamage;
    private final float attackSpeed;
    private final Multimap<Attribute, AttributeModifier> defaultModifiers;

    public SwordItem(Tier tier, int attackDamage, float attackSpeed, Properties properties) {
        super(tier, properties);
        this.attackDamage = attackDamage + tier.m_6631_();
        this.attackSpeed = attackSpeed;
        ImmutableMultimap.Builder<Attribute, AttributeModifier> builder = ImmutableMultimap.builder();
        builder.put(Attributes.f_22281_, new AttributeModifier(ATTACK_DAMAGE_ID, "Weapon modifier", this.attackDamage, AttributeModifier.Operation.ADDITION));
        builder.put(Attributes.f_22283_, new AttributeModifier(ATTACK_SPEED_ID, "Weapon modifier", attackSpeed, AttributeModifier.Operation.ADDITION));
        this.defaultModifiers = builder.build();
    }

    /** hurtEnemy: each hit wears the sword by one */
    @Override
    public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        stack.m_41622_(1, attacker, entity -> entity.m_21190_(InteractionHand.MAIN_HAND));
        return true;
    }

    @Override
    public Multimap<Attribute, AttributeModifier> m_7167_(EquipmentSlot slot) {
        return slot == EquipmentSlot.MAINHAND ? defaultModifiers : super.m_7167_(slot);
    }
}
