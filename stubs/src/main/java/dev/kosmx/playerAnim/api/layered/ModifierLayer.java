// Stand-in for PlayerAnimator's ModifierLayer: a slot holding the animation a player currently plays.
package dev.kosmx.playerAnim.api.layered;

import org.jetbrains.annotations.Nullable;

public class ModifierLayer<T extends IAnimation> implements IAnimation {
    @Nullable
    private T animation;

    public void setAnimation(@Nullable T animation) {
        this.animation = animation;
    }

    @Nullable
    public T getAnimation() {
        return this.animation;
    }

    @Override
    public boolean isActive() {
        return this.animation != null && this.animation.isActive();
    }

    @Override
    public void tick() {
        if (this.animation != null) {
            this.animation.tick();
        }
    }
}
