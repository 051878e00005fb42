// Stand-in for PlayerAnimator's KeyframeAnimationPlayer: plays a KeyframeAnimation tick by tick until its end.
package dev.kosmx.playerAnim.api.layered;

import dev.kosmx.playerAnim.api.firstPerson.FirstPersonConfiguration;
import dev.kosmx.playerAnim.api.firstPerson.FirstPersonMode;
import dev.kosmx.playerAnim.core.data.KeyframeAnimation;

public class KeyframeAnimationPlayer implements IAnimation {
    private final KeyframeAnimation data;
    private int tick;
    private FirstPersonMode firstPersonMode = FirstPersonMode.NONE;
    private FirstPersonConfiguration firstPersonConfiguration;

    public KeyframeAnimationPlayer(KeyframeAnimation data) {
        this.data = data;
    }

    public KeyframeAnimation getData() {
        return this.data;
    }

    public int getTick() {
        return this.tick;
    }

    public KeyframeAnimationPlayer setFirstPersonMode(FirstPersonMode firstPersonMode) {
        this.firstPersonMode = firstPersonMode;
        return this;
    }

    public FirstPersonMode getFirstPersonMode() {
        return this.firstPersonMode;
    }

    public KeyframeAnimationPlayer setFirstPersonConfiguration(FirstPersonConfiguration configuration) {
        this.firstPersonConfiguration = configuration;
        return this;
    }

    public FirstPersonConfiguration getFirstPersonConfiguration() {
        return this.firstPersonConfiguration;
    }

    @Override
    public boolean isActive() {
        // No looping here: the animation stops for good once tick passes endTick, whereas
        // PlayerAnimator's player can loop back to a return tick.
        return this.tick <= this.data.endTick();
    }

    @Override
    public void tick() {
        if (this.isActive()) {
            this.tick++;
        }
    }
}
