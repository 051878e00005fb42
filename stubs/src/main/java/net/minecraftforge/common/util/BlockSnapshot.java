// Stand-in for Forge's BlockSnapshot: the block state at a position captured before a change, restorable.
package net.minecraftforge.common.util;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockState;

public class BlockSnapshot {
    private final ResourceKey<Level> dim;
    private final LevelAccessor level;
    private final BlockPos pos;
    private final BlockState state;
    private final int flags;

    private BlockSnapshot(ResourceKey<Level> dim, LevelAccessor level, BlockPos pos, BlockState state, int flags) {
        this.dim = dim;
        this.level = level;
        this.pos = pos.m_7949_();
        this.state = state;
        this.flags = flags;
    }

    public static BlockSnapshot create(ResourceKey<Level> dim, LevelAccessor level, BlockPos pos) {
        return create(dim, level, pos, 3);
    }

    public static BlockSnapshot create(ResourceKey<Level> dim, LevelAccessor level, BlockPos pos, int flag) {
        return new BlockSnapshot(dim, level, pos, level.m_8055_(pos), flag);
    }

    public ResourceKey<Level> getDimension() {
        return dim;
    }

    public LevelAccessor getLevel() {
        return level;
    }

    public BlockPos getPos() {
        return pos;
    }

    public int getFlag() {
        return flags;
    }

    /** The state captured when the snapshot was taken. */
    public BlockState getReplacedBlock() {
        return state;
    }

    /** The state at the position now. */
    public BlockState getCurrentBlock() {
        return level.m_8055_(pos);
    }

    public boolean restore() {
        return restore(false);
    }

    public boolean restore(boolean force) {
        return restore(force, true);
    }

    /** Puts the captured state back: a no-op when it is already there, refused unless forced when the block changed. */
    public boolean restore(boolean force, boolean notifyNeighbors) {
        if (getCurrentBlock() == state) return true;
        if (!force) return false;
        level.m_7731_(pos, state, notifyNeighbors ? 3 : 2);
        return true;
    }
}
