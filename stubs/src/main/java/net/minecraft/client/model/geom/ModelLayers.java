// Stand-in for Minecraft's ModelLayers: the vanilla model layer locations the mod bakes.
package net.minecraft.client.model.geom;

import net.minecraft.resources.ResourceLocation;

/**
 * Only fourteen of Minecraft's layer locations are defined here, and unlike Minecraft's class,
 * creating one does not record it in a set of all known layers.
 */
public class ModelLayers {
    /** BAT */
    public static final ModelLayerLocation f_171265_ = main("bat");
    /** CREEPER */
    public static final ModelLayerLocation f_171285_ = main("creeper");
    /** ENDERMAN */
    public static final ModelLayerLocation f_171142_ = main("enderman");
    /** IRON_GOLEM */
    public static final ModelLayerLocation f_171192_ = main("iron_golem");
    /** PHANTOM */
    public static final ModelLayerLocation f_171204_ = main("phantom");
    /** PLAYER */
    public static final ModelLayerLocation f_171162_ = main("player");
    /** PLAYER_INNER_ARMOR */
    public static final ModelLayerLocation f_171164_ = layer("player", "inner_armor");
    /** PLAYER_OUTER_ARMOR */
    public static final ModelLayerLocation f_171165_ = layer("player", "outer_armor");
    /** PLAYER_SLIM */
    public static final ModelLayerLocation f_171166_ = main("player_slim");
    /** PLAYER_SLIM_INNER_ARMOR */
    public static final ModelLayerLocation f_171167_ = layer("player_slim", "inner_armor");
    /** PLAYER_SLIM_OUTER_ARMOR */
    public static final ModelLayerLocation f_171168_ = layer("player_slim", "outer_armor");
    /** SPIDER */
    public static final ModelLayerLocation f_171245_ = main("spider");
    /** WARDEN */
    public static final ModelLayerLocation f_233548_ = main("warden");
    /** ZOMBIE */
    public static final ModelLayerLocation f_171223_ = main("zombie");

    private static ModelLayerLocation main(String model) {
        return layer(model, "main");
    }

    private static ModelLayerLocation layer(String model, String layer) {
        return new ModelLayerLocation(new ResourceLocation("minecraft", model), layer);
    }
}
