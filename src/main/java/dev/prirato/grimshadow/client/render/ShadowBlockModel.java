/*
 * Builds connected-texture faces for shadow blocks by picking, per face, one baked tile model from
 * which edges of that face meet a connected neighbour. A face whose own direction connects is
 * dropped entirely, and the rest are served by tileFor(edgeMask(...)). The "tile_1" model is the
 * fallback for unmatched masks, missing tile names and null states. Every property getter at the
 * bottom also delegates to it.
 */
package dev.prirato.grimshadow.client.render;

import dev.prirato.grimshadow.common.block.ShadowBlock;

import java.util.List;
import java.util.Map;

import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.block.model.ItemOverrides;
import net.minecraft.client.renderer.block.model.ItemTransforms;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

public final class ShadowBlockModel implements BakedModel {

    /**
     * Bit flags for the four face edges; a mask ORs them, so it runs 0 to 15 and every value has a
     * case in tileFor.
     */
    private static final int TOP = 1;
    private static final int RIGHT = 2;
    private static final int BOTTOM = 4;
    private static final int LEFT = 8;

    private final Map<String, BakedModel> tiles;
    private final BakedModel fallback;

    public ShadowBlockModel(Map<String, BakedModel> tiles) {
        // The map is copied, but fallback is read from the argument; both give the same entry
        // here. The map must contain "tile_1", since fallback is used with no null check.
        this.tiles = Map.copyOf(tiles);
        this.fallback = tiles.get("tile_1");
    }

    @Override
    public List<BakedQuad> m_213637_(@Nullable BlockState state, @Nullable Direction side, RandomSource random) {
        // A null side gets no quads, so every face is produced per side.
        if (side == null) return List.of();
        // With no block state every side uses the plain tile_1 quads, since connections cannot be
        // read.
        if (state == null) return fallback.m_213637_(null, side, random);
        // A face toward a connected neighbour is hidden, so joined shadow blocks show no inner
        // faces.
        if (ShadowBlock.connects(state, side)) return List.of();
        return tileFor(edgeMask(state, side)).m_213637_(state, side, random);
    }

    /**
     * Example: a face joined above and to the left has mask TOP | LEFT = 9, which picks tile_6,
     * and all four edges give 15 and tile_8. The default branch cannot be reached from edgeMask,
     * whose result is always in 0 to 15. A name missing from the map falls back to tile_1.
     */
    private BakedModel tileFor(int mask) {
        String name = switch (mask) {
            case 0 -> "tile_1";
            case TOP -> "tile_2_0";
            case RIGHT -> "tile_2_90";
            case TOP | RIGHT -> "tile_7";
            case BOTTOM -> "tile_3_0";
            case TOP | BOTTOM -> "tile_9_0";
            case RIGHT | BOTTOM -> "tile_4";
            case TOP | RIGHT | BOTTOM -> "tile_10_0";
            case LEFT -> "tile_3_90";
            case TOP | LEFT -> "tile_6";
            case RIGHT | LEFT -> "tile_9_90";
            case TOP | RIGHT | LEFT -> "tile_11_90";
            case BOTTOM | LEFT -> "tile_5";
            case TOP | BOTTOM | LEFT -> "tile_11_0";
            case RIGHT | BOTTOM | LEFT -> "tile_10_90";
            case TOP | RIGHT | BOTTOM | LEFT -> "tile_8";
            default -> "tile_1";
        };
        return tiles.getOrDefault(name, fallback);
    }

    // Builds a bit mask of which edges of the given face border a connected neighbour,
    // with edges ordered top, right, bottom, left as seen when looking at the face.
    private static int edgeMask(BlockState state, Direction face) {
        // Each row lists the neighbour directions lying above, right of, below and left of the
        // face. Example: for UP, north is the top edge and east the right, so a connected north
        // neighbour sets TOP. The switch covers all six directions, so no default is needed.
        Direction[] edges = switch (face) {
            case NORTH -> new Direction[]{Direction.UP, Direction.WEST, Direction.DOWN, Direction.EAST};
            case SOUTH -> new Direction[]{Direction.UP, Direction.EAST, Direction.DOWN, Direction.WEST};
            case EAST -> new Direction[]{Direction.UP, Direction.NORTH, Direction.DOWN, Direction.SOUTH};
            case WEST -> new Direction[]{Direction.UP, Direction.SOUTH, Direction.DOWN, Direction.NORTH};
            case UP -> new Direction[]{Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST};
            case DOWN -> new Direction[]{Direction.SOUTH, Direction.EAST, Direction.NORTH, Direction.WEST};
        };
        int mask = 0;
        if (ShadowBlock.connects(state, edges[0])) mask |= TOP;
        if (ShadowBlock.connects(state, edges[1])) mask |= RIGHT;
        if (ShadowBlock.connects(state, edges[2])) mask |= BOTTOM;
        if (ShadowBlock.connects(state, edges[3])) mask |= LEFT;
        return mask;
    }

    /**
     * These values come from tile_1 whichever tile a face actually uses.
     */
    @Override public boolean m_7541_() { return fallback.m_7541_(); }
    @Override public boolean m_7539_() { return fallback.m_7539_(); }
    @Override public boolean m_7547_() { return fallback.m_7547_(); }
    @Override public boolean m_7521_() { return fallback.m_7521_(); }
    @Override public TextureAtlasSprite m_6160_() { return fallback.m_6160_(); }
    @Override public ItemTransforms m_7442_() { return fallback.m_7442_(); }
    @Override public ItemOverrides m_7343_() { return fallback.m_7343_(); }
}
