// Stand-in for Minecraft's ItemEntity: a dropped stack with age, pickup delay, thrower, Forge lifespan; falls and despawns.
package net.minecraft.world.entity.item;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.TraceableEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public class ItemEntity extends Entity implements TraceableEntity {
    private ItemStack item = ItemStack.f_41583_;
    private int age;
    private int pickupDelay;
    @Nullable private UUID thrower;
    @Nullable private UUID target;
    public final float f_31983_;
    public int lifespan = 6000;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) {
        super(type, level);
        this.f_31983_ = f_19796_.m_188501_() * (float) Math.PI * 2.0F;
        this.m_146922_(f_19796_.m_188501_() * 360.0F);
    }

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(level, x, y, z, stack, level.f_46441_.m_188500_() * 0.2D - 0.1D, 0.2D, level.f_46441_.m_188500_() * 0.2D - 0.1D);
    }

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack, double dx, double dy, double dz) {
        this(EntityType.f_20461_, level);
        this.m_6034_(x, y, z);
        this.m_20334_(dx, dy, dz);
        this.m_32045_(stack);
    }

    @Override
    protected void m_8097_() {
    }

    public ItemStack m_32055_() { return item; }
    public void m_32045_(ItemStack stack) { this.item = stack; }
    public int m_32059_() { return age; }
    public void m_32052_(@Nullable UUID thrower) { this.thrower = thrower; }

    @Nullable
    @Override
    public Entity m_19749_() {
        return thrower != null && m_9236_() instanceof ServerLevel level ? level.m_8791_(thrower) : null;
    }

    public void m_32010_(int delay) { this.pickupDelay = delay; }
    public void m_32060_() { this.pickupDelay = 10; }
    public boolean m_32063_() { return pickupDelay > 0; }

    public float m_32008_(float partialTick) {
        return (age + partialTick) / 20.0F + f_31983_;
    }

    @Override
    public boolean m_6097_() { return false; }

    @Override
    public void m_8119_() {
        if (item.m_41619_()) {
            m_146870_();
            return;
        }
        super.m_8119_();
        if (pickupDelay > 0 && pickupDelay != Short.MAX_VALUE) pickupDelay--;
        Vec3 motion = m_20184_();
        // Unlike Minecraft, which floats items up in water and lava and merges nearby matching
        // stacks, this stub only applies gravity.
        if (!m_20068_()) motion = motion.m_82520_(0.0D, -0.04D, 0.0D);
        m_20256_(motion);
        m_6478_(MoverType.SELF, motion);
        // Minecraft scales by the friction of the block below times 0.98, so items slide farther
        // on ice; this stub always uses 0.588, the value for ordinary blocks.
        double friction = m_20096_() ? 0.588D : 0.98D;
        Vec3 after = m_20184_();
        m_20334_(after.f_82479_ * friction, after.f_82480_ * 0.98D, after.f_82481_ * friction);
        if (m_20096_() && m_20184_().f_82480_ < 0.0D) m_20334_(m_20184_().f_82479_, m_20184_().f_82480_ * -0.5D, m_20184_().f_82481_);
        if (age != -32768) age++;
        // Forge fires an expire event here that can extend the lifespan; this stub always despawns
        // once age reaches lifespan.
        if (!m_9236_().f_46443_ && age >= lifespan) m_146870_();
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128376_("Age", (short) age);
        tag.m_128376_("PickupDelay", (short) pickupDelay);
        tag.m_128405_("Lifespan", lifespan);
        if (thrower != null) tag.m_128362_("Thrower", thrower);
        if (target != null) tag.m_128362_("Owner", target);
        if (!item.m_41619_()) tag.m_128365_("Item", item.m_41739_(new CompoundTag()));
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        this.age = tag.m_128448_("Age");
        if (tag.m_128441_("PickupDelay")) this.pickupDelay = tag.m_128448_("PickupDelay");
        if (tag.m_128441_("Lifespan")) this.lifespan = tag.m_128451_("Lifespan");
        if (tag.m_128403_("Thrower")) this.thrower = tag.m_128342_("Thrower");
        if (tag.m_128403_("Owner")) this.target = tag.m_128342_("Owner");
        this.item = ItemStack.m_41712_(tag.m_128469_("Item"));
        if (item.m_41619_()) m_146870_();
    }
}
