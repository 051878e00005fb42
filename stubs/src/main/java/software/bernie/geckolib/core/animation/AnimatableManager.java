// Stand-in for GeckoLib's AnimatableManager: holds the controllers an animatable registers, by name.
package software.bernie.geckolib.core.animation;

import java.util.LinkedHashMap;
import java.util.Map;

import software.bernie.geckolib.core.animatable.GeoAnimatable;

/**
 * Holds only the named controllers, whereas GeckoLib's manager also keeps bone snapshots,
 * animation triggers and extra data.
 */
public class AnimatableManager<T extends GeoAnimatable> {
    private final Map<String, AnimationController<T>> controllers = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    public AnimatableManager(GeoAnimatable animatable) {
        ControllerRegistrar registrar = new ControllerRegistrar();
        animatable.registerControllers(registrar);
        for (AnimationController<?> controller : registrar.controllers.values()) {
            this.controllers.put(controller.getName(), (AnimationController<T>) controller);
        }
    }

    public Map<String, AnimationController<T>> getAnimationControllers() {
        return this.controllers;
    }

    public static final class ControllerRegistrar {
        private final Map<String, AnimationController<?>> controllers = new LinkedHashMap<>();

        public ControllerRegistrar add(AnimationController<?>... controllers) {
            for (AnimationController<?> controller : controllers) {
                this.controllers.put(controller.getName(), controller);
            }
            return this;
        }
    }
}
