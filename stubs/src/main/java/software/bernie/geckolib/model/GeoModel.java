// Stand-in for GeckoLib's GeoModel: names the geo model, texture and animation file of an animatable.
package software.bernie.geckolib.model;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.core.animatable.GeoAnimatable;

public abstract class GeoModel<T extends GeoAnimatable> {
    public abstract ResourceLocation getModelResource(T animatable);

    public abstract ResourceLocation getTextureResource(T animatable);

    public abstract ResourceLocation getAnimationResource(T animatable);

    public BakedGeoModel getBakedModel(ResourceLocation location) {
        return new BakedGeoModel(location);
    }
}
