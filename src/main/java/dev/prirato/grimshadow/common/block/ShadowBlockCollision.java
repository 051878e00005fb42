/*
 * Keeps, for each spectator, an anchor: the last position where their box touched no shadow or
 * darkness block. Anchors live in a static map keyed by player UUID. tick handles one player:
 * non-spectators are forgotten, and a spectator with no anchor in the current dimension gets one
 * as soon as they stand clear. Otherwise the path from anchor to current position is sampled. If
 * any sample overlaps a shadow or darkness block, the player goes back to the anchor with velocity
 * zeroed; if not, the anchor moves up to the current position.
 */
package dev.prirato.grimshadow.common.block;

import dev.prirato.grimshadow.registry.ModBlocks;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public final class ShadowBlockCollision {
    /**
     * Shared across all players; entries leave only through forget.
     */
    private static final Map<UUID, Anchor> ANCHORS = new HashMap<>();

    private ShadowBlockCollision() {
    }

    // Keeps spectators from passing through shadow blocks by sending them back to their last clear position
    public static void tick(ServerPlayer player) {
        if (!player.m_5833_()) {
            forget(player);
            return;
        }

        ServerLevel level = player.m_284548_();
        Vec3 current = player.m_20182_();
        Anchor anchor = ANCHORS.get(player.m_20148_());

        // With no usable anchor nothing is checked this tick, and one is recorded only once clear,
        // so a spectator who starts inside a shadow block is never anchored there.
        if (anchor == null || !anchor.dimension().equals(level.m_46472_())) {
            if (!intersectsShadow(level, player.m_20191_())) {
                ANCHORS.put(player.m_20148_(), new Anchor(level.m_46472_(), current));
            }
            return;
        }

        // Shifting the current box by (anchor − current) gives the box as it stood at the anchor.
        AABB previousBox = player.m_20191_().m_82383_(anchor.position().m_82546_(current));
        if (crossesShadow(level, previousBox, current.m_82546_(anchor.position()))) {
            // Only position is reset and rotation kept; the anchor is not moved, so the same spot
            // stays the fallback.
            player.f_8906_.m_9774_(anchor.position().f_82479_, anchor.position().f_82480_, anchor.position().f_82481_, player.m_146908_(), player.m_146909_());
            player.m_20256_(Vec3.f_82478_);
            return;
        }

        ANCHORS.put(player.m_20148_(), new Anchor(level.m_46472_(), current));
    }

    public static void forget(ServerPlayer player) {
        ANCHORS.remove(player.m_20148_());
    }

    private static boolean crossesShadow(ServerLevel level, AABB start, Vec3 movement) {
        // About five samples per block moved, clamped to 1..64: 0.5 blocks gives ceil(2.5)=3
        // samples at 1/3, 2/3 and 1; 20 blocks gives 100, capped at 64. Starting at 1 skips the
        // anchor box, and the last sample is the current box.
        int steps = Math.min(64, Math.max(1, (int) Math.ceil(movement.m_82553_() * 5.0D)));
        for (int step = 1; step <= steps; step++) {
            if (intersectsShadow(level, start.m_82383_(movement.m_82490_((double) step / steps)))) {
                return true;
            }
        }
        return false;
    }

    private static boolean intersectsShadow(ServerLevel level, AABB box) {
        // The 1e-7 nudges stop a face lying exactly on a block boundary from reaching into the
        // next block: maxX 5.0 gives floor(4.9999999)=4.
        int minX = (int) Math.floor(box.f_82288_ + 1.0E-7D);
        int minY = (int) Math.floor(box.f_82289_ + 1.0E-7D);
        int minZ = (int) Math.floor(box.f_82290_ + 1.0E-7D);
        int maxX = (int) Math.floor(box.f_82291_ - 1.0E-7D);
        int maxY = (int) Math.floor(box.f_82292_ - 1.0E-7D);
        int maxZ = (int) Math.floor(box.f_82293_ - 1.0E-7D);
        for (BlockPos pos : BlockPos.m_121976_(minX, minY, minZ, maxX, maxY, maxZ)) {
            // Each matching block is tested as a full cube, whatever its real shape.
            if ((level.m_8055_(pos).m_60713_(ModBlocks.SHADOW_BLOCK.get())
                    || level.m_8055_(pos).m_60713_(ModBlocks.DARKNESS_BLOCK.get()))
                    && box.m_82381_(new AABB(pos))) {
                return true;
            }
        }
        return false;
    }

    /**
     * The dimension is stored so that an anchor from another dimension is never used as a teleport
     * target.
     */
    private record Anchor(ResourceKey<Level> dimension, Vec3 position) {
    }
}
