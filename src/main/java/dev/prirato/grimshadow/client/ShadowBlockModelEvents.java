/*
 * Swaps the block models of shadow_block and darkness_block for one connected-texture model.
 * registerAdditionalModels asks the game to load every tile model named in TILE_NAMES.
 * replaceBlockModels then gathers their baked results into a single ShadowBlockModel and puts it
 * in place of each matching blockstate model. The tiles must be registered first, or there is
 * nothing baked to gather.
 */
package dev.prirato.grimshadow.client;

import dev.prirato.grimshadow.GrimShadow;
import dev.prirato.grimshadow.client.render.ShadowBlockModel;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ModelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "grimshadow", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ShadowBlockModelEvents {
    /**
     * Each name maps to block/shadow_block/<name> in the grimshadow namespace.
     */
    private static final List<String> TILE_NAMES = List.of(
        "tile_1", "tile_2_0", "tile_2_90", "tile_2_180", "tile_2_270",
        "tile_3_0", "tile_3_90", "tile_3_180", "tile_3_270",
        "tile_4", "tile_5", "tile_6", "tile_7", "tile_8",
        "tile_9_0", "tile_9_90",
        "tile_10_0", "tile_10_90",
        "tile_11_0", "tile_11_90"
    );

    private ShadowBlockModelEvents() {
    }

    @SubscribeEvent
    public static void registerAdditionalModels(final ModelEvent.RegisterAdditional event) {
        TILE_NAMES.stream().map(ShadowBlockModelEvents::tileId).forEach(event::register);
    }

    @SubscribeEvent
    public static void replaceBlockModels(final ModelEvent.ModifyBakingResult event) {
        // A LinkedHashMap keeps the tiles in TILE_NAMES order when they are passed to the model.
        Map<String, BakedModel> tiles = new LinkedHashMap<>();
        for (String tileName : TILE_NAMES) {
            BakedModel tile = event.getModels().get(tileId(tileName));
            // If any tile is absent, the method logs and returns before replacing anything, so
            // both blocks keep their original models.
            if (tile == null) {
                GrimShadow.LOGGER.error("Could not bake connected shadow-block model {}", tileName);
                return;
            }
            tiles.put(tileName, tile);
        }
        ShadowBlockModel model = new ShadowBlockModel(tiles);
        // One model instance is shared by every matching location, and all other entries are left
        // as they were.
        event.getModels().replaceAll((location, originalModel) -> isShadowBlockState(location) ? model : originalModel);
    }

    private static boolean isShadowBlockState(ResourceLocation location) {
        // Only a ModelResourceLocation whose compared parts are grimshadow and either shadow_block
        // or darkness_block, and whose third part is not inventory, matches; a plain
        // ResourceLocation never does.
        return location instanceof ModelResourceLocation modelLocation
            && modelLocation.m_135827_().equals("grimshadow")
            && (modelLocation.m_135815_().equals("shadow_block") || modelLocation.m_135815_().equals("darkness_block"))
            && !modelLocation.m_119448_().equals("inventory");
    }

    private static ResourceLocation tileId(String tileName) {
        return new ResourceLocation("grimshadow", "block/shadow_block/" + tileName);
    }
}
