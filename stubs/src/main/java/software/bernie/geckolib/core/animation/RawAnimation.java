// Stand-in for GeckoLib's RawAnimation: an ordered list of named animation stages and how each loops.
package software.bernie.geckolib.core.animation;

import java.util.ArrayList;
import java.util.List;

public final class RawAnimation {
    private final List<Stage> stages = new ArrayList<>();

    private RawAnimation() {
    }

    public static RawAnimation begin() {
        return new RawAnimation();
    }

    public RawAnimation thenPlay(String animationName) {
        this.stages.add(new Stage(animationName, false));
        return this;
    }

    public RawAnimation thenLoop(String animationName) {
        this.stages.add(new Stage(animationName, true));
        return this;
    }

    public List<Stage> getAnimationStages() {
        return this.stages;
    }

    /**
     * Looping is a boolean here, whereas GeckoLib gives each stage a loop type.
     */
    public record Stage(String animationName, boolean loop) {
    }
}
