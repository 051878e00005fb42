// Stand-in for GeckoLib's AnimationController: runs its handler each frame and keeps the animation it chose.
package software.bernie.geckolib.core.animation;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.object.PlayState;

public class AnimationController<T extends GeoAnimatable> {
    private final T animatable;
    private final String name;
    private final int transitionLength;
    private final AnimationStateHandler<T> handler;
    private RawAnimation currentAnimation;
    private PlayState lastState = PlayState.STOP;

    public AnimationController(T animatable, String name, int transitionTickTime, AnimationStateHandler<T> handler) {
        this.animatable = animatable;
        this.name = name;
        this.transitionLength = transitionTickTime;
        this.handler = handler;
    }

    public String getName() {
        return this.name;
    }

    public int getTransitionLength() {
        return this.transitionLength;
    }

    public T getAnimatable() {
        return this.animatable;
    }

    /**
     * Stores the animation exactly as given, whereas GeckoLib's controller also queues its stages,
     * starts a transition, and stops on null or empty input.
     */
    public void setAnimation(RawAnimation animation) {
        this.currentAnimation = animation;
    }

    public RawAnimation getCurrentRawAnimation() {
        return this.currentAnimation;
    }

    public PlayState getPlayState() {
        return this.lastState;
    }

    /** Runs the handler for this frame; a STOP clears the current animation. */
    public PlayState process(AnimationState<T> state) {
        state.withController(this);
        this.lastState = this.handler.handle(state);
        if (this.lastState == PlayState.STOP) {
            this.currentAnimation = null;
        }
        return this.lastState;
    }

    @FunctionalInterface
    public interface AnimationStateHandler<A extends GeoAnimatable> {
        PlayState handle(AnimationState<A> state);
    }
}
