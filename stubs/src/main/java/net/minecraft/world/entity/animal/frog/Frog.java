// Stand-in for Minecraft's Frog: a breeding amphibian mob.
package net.minecraft.world.entity.animal.frog;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.level.Level;
import org.jetbrains.annotations.Nullable;

public class Frog extends Animal {
    public Frog(EntityType<? extends Animal> type, Level level) {
        super(type, level);
    }

    @Nullable
    @Override
    public AgeableMob m_142606_(ServerLevel level, AgeableMob partner) {
        // Minecraft's frog returns null and lays frogspawn instead; this one spawns a frog.
        return m_6095_().m_20615_(level) instanceof AgeableMob child ? child : null;
    }
}
