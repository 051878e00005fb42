// Stand-in for Minecraft's SimpleBakedModel: a BakedModel holding fixed quad lists and properties.
package net.minecraft.client.resources.model;

import java.util.List;
import java.util.Map;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.block.model.ItemOverrides;
import net.minecraft.client.renderer.block.model.ItemTransforms;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;
import org.jetbrains.annotations.Nullable;

public class SimpleBakedModel implements BakedModel {
    private final List<BakedQuad> unculled;
    private final Map<Direction, List<BakedQuad>> culled;
    private final boolean ambientOcclusion, gui3d, blockLight;
    private final TextureAtlasSprite particle;
    private final ItemTransforms transforms;
    private final ItemOverrides overrides;

    public SimpleBakedModel(List<BakedQuad> unculled, Map<Direction, List<BakedQuad>> culled, boolean ambientOcclusion,
                            boolean blockLight, boolean gui3d, TextureAtlasSprite particle, ItemTransforms transforms,
                            ItemOverrides overrides) {
        this.unculled = unculled;
        this.culled = culled;
        this.ambientOcclusion = ambientOcclusion;
        this.blockLight = blockLight;
        this.gui3d = gui3d;
        this.particle = particle;
        this.transforms = transforms;
        this.overrides = overrides;
    }

    @Override
    public List<BakedQuad> m_213637_(@Nullable BlockState state, @Nullable Direction side, RandomSource random) {
        // A side with no entry gives an empty list in this stub, while the game's builder stores a
        // list for every side.
        return side == null ? unculled : culled.getOrDefault(side, List.of());
    }

    @Override public boolean m_7541_() { return ambientOcclusion; }
    @Override public boolean m_7539_() { return gui3d; }
    @Override public boolean m_7547_() { return blockLight; }
    @Override public boolean m_7521_() { return false; }
    @Override public TextureAtlasSprite m_6160_() { return particle; }
    @Override public ItemTransforms m_7442_() { return transforms; }
    @Override public ItemOverrides m_7343_() { return overrides; }
}
