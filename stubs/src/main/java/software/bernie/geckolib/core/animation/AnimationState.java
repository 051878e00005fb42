// Stand-in for GeckoLib's AnimationState: what a controller's handler sees this frame, and where it picks the animation.
package software.bernie.geckolib.core.animation;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.object.PlayState;

public class AnimationState<T extends GeoAnimatable> {
    private final T animatable;
    private final float partialTick;
    private final boolean moving;
    private AnimationController<T> controller;

    /**
     * The limbSwing and limbSwingAmount arguments are dropped here, whereas GeckoLib's
     * AnimationState keeps them for its getters.
     */
    public AnimationState(T animatable, float limbSwing, float limbSwingAmount, float partialTick, boolean moving) {
        this.animatable = animatable;
        this.partialTick = partialTick;
        this.moving = moving;
    }

    void withController(AnimationController<T> controller) {
        this.controller = controller;
    }

    public T getAnimatable() {
        return this.animatable;
    }

    public float getPartialTick() {
        return this.partialTick;
    }

    public boolean isMoving() {
        return this.moving;
    }

    public AnimationController<T> getController() {
        return this.controller;
    }

    public PlayState setAndContinue(RawAnimation animation) {
        this.controller.setAnimation(animation);
        return PlayState.CONTINUE;
    }
}
