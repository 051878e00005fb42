// Stand-in for Minecraft's ExperienceOrb: an experience value dropped into the level.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class ExperienceOrb extends Entity {
    private int value;
    private int age;

    public ExperienceOrb(EntityType<? extends ExperienceOrb> type, Level level) {
        super(type, level);
    }

    public ExperienceOrb(Level level, double x, double y, double z, int value) {
        this(EntityType.f_20570_, level);
        this.m_6034_(x, y, z);
        this.value = value;
    }

    public static void m_147082_(ServerLevel level, Vec3 pos, int amount) {
        while (amount > 0) {
            int value = m_20782_(amount);
            amount -= value;
            // Each chunk always becomes a new orb in this stub, unlike Minecraft, which first
            // tries to merge it into a nearby orb of the same value.
            level.m_7967_(new ExperienceOrb(level, pos.f_82479_, pos.f_82480_, pos.f_82481_, value));
        }
    }

    public static int m_20782_(int amount) {
        int[] sizes = {2477, 1237, 617, 307, 149, 73, 37, 17, 7, 3};
        for (int size : sizes) if (amount >= size) return size;
        return 1;
    }

    @Override
    protected void m_8097_() {
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (!m_20068_()) m_20256_(m_20184_().m_82520_(0.0D, -0.03D, 0.0D));
        m_6478_(MoverType.SELF, m_20184_());
        m_20256_(m_20184_().m_82490_(0.98D));
        if (++age >= 6000) m_146870_();
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128376_("Age", (short) age);
        tag.m_128376_("Value", (short) value);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        this.age = tag.m_128448_("Age");
        this.value = tag.m_128448_("Value");
    }
}
