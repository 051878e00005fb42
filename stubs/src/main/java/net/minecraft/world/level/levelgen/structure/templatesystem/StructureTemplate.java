// Stand-in for Minecraft's StructureTemplate: a size plus relative block states (with block-entity NBT), placed into a level.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NumericTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import java.util.ArrayList;
import java.util.List;

public class StructureTemplate {
    private final List<StructureBlockInfo> blocks = new ArrayList<>();
    private Vec3i size = Vec3i.f_123288_;

    /** getSize */
    public Vec3i m_163801_() { return size; }

    /** Host hook: sets the template's size. */
    public void setSize(Vec3i size) { this.size = size; }

    /** Host hook: adds one block at a position relative to the template origin (nbt may be null). */
    public void addBlock(BlockPos relative, BlockState state, CompoundTag nbt) {
        blocks.add(new StructureBlockInfo(relative, state, nbt));
    }

    public List<StructureBlockInfo> blocks() { return blocks; }

    /** placeInWorld: sets every block (mirrored/rotated about the settings' pivot) and loads block-entity NBT; false when empty. */
    public boolean m_230328_(ServerLevelAccessor level, BlockPos pos, BlockPos pivot, StructurePlaceSettings settings, RandomSource random, int flags) {
        if (blocks.isEmpty()) return false;
        for (StructureBlockInfo info : blocks) {
            BlockPos target = transform(info.f_74675_(), settings).m_121955_(pos);
            // Each state is set exactly as stored, while Minecraft's placeInWorld also mirrors and
            // rotates every state and runs the settings' processors; neither happens here.
            level.m_7731_(target, info.f_74676_(), flags);
            if (info.f_74677_() != null) {
                BlockEntity blockEntity = level.m_7702_(target);
                if (blockEntity != null) {
                    CompoundTag tag = info.f_74677_().m_6426_();
                    tag.m_128405_("x", target.m_123341_());
                    tag.m_128405_("y", target.m_123342_());
                    tag.m_128405_("z", target.m_123343_());
                    blockEntity.m_142466_(tag);
                    blockEntity.m_6596_();
                }
            }
        }
        return true;
    }

    private static BlockPos transform(BlockPos relative, StructurePlaceSettings settings) {
        BlockPos pivot = settings.m_74407_();
        int x = relative.m_123341_();
        int z = relative.m_123343_();
        switch (settings.m_74401_().name()) {
            case "LEFT_RIGHT" -> z = -z;
            case "FRONT_BACK" -> x = -x;
            default -> { }
        }
        int px = pivot.m_123341_();
        int pz = pivot.m_123343_();
        return switch (settings.m_74404_().name()) {
            case "CLOCKWISE_90" -> new BlockPos(px + pz - z, relative.m_123342_(), pz - px + x);
            case "CLOCKWISE_180" -> new BlockPos(px + px - x, relative.m_123342_(), pz + pz - z);
            case "COUNTERCLOCKWISE_90" -> new BlockPos(px - pz + z, relative.m_123342_(), px + pz - x);
            default -> new BlockPos(x, relative.m_123342_(), z);
        };
    }

    /** load: reads size, palette (block by Name, default state) and blocks (pos, state index, nbt) from structure NBT. */
    public void m_74638_(CompoundTag tag) {
        blocks.clear();
        ListTag sizeList = tag.m_128437_("size", 3);
        size = sizeList.size() == 3 ? new Vec3i(intAt(sizeList, 0), intAt(sizeList, 1), intAt(sizeList, 2)) : Vec3i.f_123288_;
        ListTag palette = tag.m_128437_("palette", 10);
        List<BlockState> states = new ArrayList<>();
        for (int i = 0; i < palette.size(); i++) {
            ResourceLocation id = ResourceLocation.m_135820_(palette.m_128728_(i).m_128461_("Name"));
            Block block = id == null ? null : BuiltInRegistries.BLOCK.m_6612_(id).orElse(null);
            // Only the block's default state is kept, because this stub does not read the palette
            // entry's Properties as Minecraft's load does.
            states.add(block == null ? null : block.m_49966_());
        }
        // Entities in the tag are never read here, unlike Minecraft's load.
        ListTag list = tag.m_128437_("blocks", 10);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.m_128728_(i);
            ListTag posList = entry.m_128437_("pos", 3);
            int stateIndex = entry.m_128451_("state");
            if (posList.size() != 3 || stateIndex < 0 || stateIndex >= states.size() || states.get(stateIndex) == null) continue;
            BlockPos relative = new BlockPos(intAt(posList, 0), intAt(posList, 1), intAt(posList, 2));
            addBlock(relative, states.get(stateIndex), entry.m_128441_("nbt") ? entry.m_128469_("nbt") : null);
        }
    }

    private static int intAt(ListTag list, int index) {
        return list.get(index) instanceof NumericTag number ? number.m_7047_() : 0;
    }

    /** StructureBlockInfo(pos, state, nbt) */
    public record StructureBlockInfo(BlockPos f_74675_, BlockState f_74676_, CompoundTag f_74677_) {
    }
}
