// Stand-in for Minecraft's LevelChunk: a 16x16 column view of its level (position, block entities inside it).
package net.minecraft.world.level.chunk;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

import java.util.LinkedHashMap;
import java.util.Map;

public class LevelChunk {
    private final Level level;
    private final ChunkPos pos;

    public LevelChunk(Level level, ChunkPos pos) {
        this.level = level;
        this.pos = pos;
    }

    /** getBlockEntities: the level's block entities whose position lies in this chunk. */
    public Map<BlockPos, BlockEntity> m_62954_() {
        Map<BlockPos, BlockEntity> inside = new LinkedHashMap<>();
        level.blockEntities().forEach((blockPos, blockEntity) -> {
            if (blockPos.m_123341_() >> 4 == pos.f_45578_ && blockPos.m_123343_() >> 4 == pos.f_45579_) inside.put(blockPos, blockEntity);
        });
        return inside;
    }
}
