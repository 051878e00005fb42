// Stand-in for Forge's LivingExperienceDropEvent: experience a dying entity drops; may be changed.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.eventbus.api.Cancelable;
import org.jetbrains.annotations.Nullable;

@Cancelable
public class LivingExperienceDropEvent extends LivingEvent {
    private final Player attackingPlayer;
    private final int originalExperiencePoints;
    private int droppedExperiencePoints;

    public LivingExperienceDropEvent(LivingEntity entity, @Nullable Player attackingPlayer, int originalExperience) {
        super(entity);
        this.attackingPlayer = attackingPlayer;
        this.originalExperiencePoints = originalExperience;
        this.droppedExperiencePoints = originalExperience;
    }

    public @Nullable Player getAttackingPlayer() { return attackingPlayer; }

    public int getOriginalExperience() { return originalExperiencePoints; }

    public int getDroppedExperience() { return droppedExperiencePoints; }

    public void setDroppedExperience(int droppedExperience) { this.droppedExperiencePoints = droppedExperience; }
}
