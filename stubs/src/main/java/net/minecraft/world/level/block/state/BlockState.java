// Stand-in for Minecraft's BlockState: a block plus property values, answering shape/survival/placement queries through its block.
package net.minecraft.world.level.block.state;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class BlockState extends StateHolder<Block, BlockState> {
    public BlockState(Block owner, Map<Property<?>, Comparable<?>> values) {
        super(owner, values);
    }

    /** getBlock */
    public Block m_60734_() {
        return f_61112_;
    }

    /** is(Block) */
    public boolean m_60713_(Block block) {
        return f_61112_ == block;
    }

    /** is(TagKey): the block's registry holder carries the tags loaded from data */
    public boolean m_204336_(TagKey<Block> tag) {
        return BuiltInRegistries.BLOCK.m_263177_(f_61112_).m_203656_(tag);
    }

    /** isAir */
    public boolean m_60795_() {
        return f_61112_ instanceof net.minecraft.world.level.block.AirBlock;
    }

    /** canBeReplaced */
    public boolean m_247087_() {
        return ((BlockBehaviour) f_61112_).properties.replaceable;
    }

    /** canSurvive */
    public boolean m_60710_(LevelReader level, BlockPos pos) {
        return f_61112_.m_7898_(this, level, pos);
    }

    /** rotate */
    public BlockState m_60717_(Rotation rotation) {
        return f_61112_.m_6843_(this, rotation);
    }

    /** getDestroySpeed */
    public float m_60800_(BlockGetter level, BlockPos pos) {
        return ((BlockBehaviour) f_61112_).properties.destroyTime;
    }

    /** getShape */
    public VoxelShape m_60808_(BlockGetter level, BlockPos pos) {
        return f_61112_.m_5940_(this, level, pos, CollisionContext.m_82749_());
    }

    /** getCollisionShape */
    public VoxelShape m_60812_(BlockGetter level, BlockPos pos) {
        return f_61112_.m_5939_(this, level, pos, CollisionContext.m_82749_());
    }

    /** getFluidState */
    public FluidState m_60819_() {
        return f_61112_.m_5888_(this);
    }

    /** isRandomlyTicking */
    public boolean m_60823_() {
        return f_61112_.m_6724_(this);
    }

    /** getAnalogOutputSignal: what a comparator reads */
    public int m_60674_(net.minecraft.world.level.Level level, BlockPos pos) {
        return f_61112_.m_6782_(this, level, pos);
    }

    /** isFaceSturdy: the collision shape covers the whole face on that side */
    public boolean m_60783_(BlockGetter level, BlockPos pos, Direction face) {
        // A face counts as sturdy here only when one single box covers it. Minecraft tests the
        // support shape's whole face, so several boxes that together fill it also count.
        for (AABB box : m_60812_(level, pos).m_83299_()) {
            boolean covers = switch (face) {
                case DOWN -> box.f_82289_ <= 0 && spans(box.f_82288_, box.f_82291_) && spans(box.f_82290_, box.f_82293_);
                case UP -> box.f_82292_ >= 1 && spans(box.f_82288_, box.f_82291_) && spans(box.f_82290_, box.f_82293_);
                case NORTH -> box.f_82290_ <= 0 && spans(box.f_82288_, box.f_82291_) && spans(box.f_82289_, box.f_82292_);
                case SOUTH -> box.f_82293_ >= 1 && spans(box.f_82288_, box.f_82291_) && spans(box.f_82289_, box.f_82292_);
                case WEST -> box.f_82288_ <= 0 && spans(box.f_82289_, box.f_82292_) && spans(box.f_82290_, box.f_82293_);
                case EAST -> box.f_82291_ >= 1 && spans(box.f_82289_, box.f_82292_) && spans(box.f_82290_, box.f_82293_);
            };
            if (covers) return true;
        }
        return false;
    }

    private static boolean spans(double min, double max) {
        return min <= 0 && max >= 1;
    }
}
