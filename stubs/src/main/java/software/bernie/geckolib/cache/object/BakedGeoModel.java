// Stand-in for GeckoLib's BakedGeoModel: the model a renderer draws, known by its resource.
package software.bernie.geckolib.cache.object;

import net.minecraft.resources.ResourceLocation;

public record BakedGeoModel(ResourceLocation location) {
}
