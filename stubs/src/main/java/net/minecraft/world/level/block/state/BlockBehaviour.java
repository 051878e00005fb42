// Stand-in for Minecraft's BlockBehaviour: block settings (Properties) and the overridable per-state behaviour with plain defaults.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public abstract class BlockBehaviour {
    final Properties properties;
    protected final boolean f_60443_;

    protected BlockBehaviour(Properties properties) {
        this.properties = properties;
        this.f_60443_ = properties.hasCollision;
    }

    /** getShape */
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return Shapes.m_83144_();
    }

    /** getCollisionShape: the outline shape when the block has collision */
    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return f_60443_ ? m_5940_(state, level, pos, context) : Shapes.m_83040_();
    }

    /** getRenderShape */
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    /** getFluidState */
    public FluidState m_5888_(BlockState state) {
        return Fluids.f_76191_.m_76145_();
    }

    /** use */
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    /** onPlace */
    public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean moving) {
    }

    /** onRemove: a block entity goes away when its block is replaced by another block */
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moving) {
        if (state.m_60734_() instanceof EntityBlock && !newState.m_60713_(state.m_60734_())) {
            level.m_46747_(pos);
        }
    }

    /** tick (scheduled) */
    public void m_213897_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
    }

    /** randomTick: runs the scheduled-tick behaviour */
    public void m_213898_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        m_213897_(state, level, pos, random);
    }

    /** isRandomlyTicking */
    public boolean m_6724_(BlockState state) {
        return properties.isRandomlyTicking;
    }

    /** skipRendering */
    public boolean m_6104_(BlockState state, BlockState neighbor, Direction direction) {
        return false;
    }

    /** getLightBlock: opaque full cubes block all light, everything else none */
    public int m_7753_(BlockState state, BlockGetter level, BlockPos pos) {
        // Only 15 or 0 here, whereas Minecraft returns 1 for a block that does not render solid
        // and does not let skylight pass down.
        return properties.canOcclude && m_5940_(state, level, pos, CollisionContext.m_82749_()) == Shapes.m_83144_() ? 15 : 0;
    }

    /** canSurvive */
    public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) {
        return true;
    }

    /** updateShape */
    public BlockState m_7417_(BlockState state, Direction direction, BlockState neighbor, LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        return state;
    }

    /** hasAnalogOutputSignal */
    public boolean m_7278_(BlockState state) {
        return false;
    }

    /** getAnalogOutputSignal */
    public int m_6782_(BlockState state, Level level, BlockPos pos) {
        return 0;
    }

    /** rotate */
    public BlockState m_6843_(BlockState state, Rotation rotation) {
        return state;
    }

    /** mirror */
    public BlockState m_6943_(BlockState state, Mirror mirror) {
        return state;
    }

    public static class Properties {
        MapColor mapColor;
        boolean hasCollision = true;
        boolean canOcclude = true;
        boolean isRandomlyTicking;
        boolean replaceable;
        boolean requiresCorrectToolForDrops;
        boolean spawnParticlesOnBreak = true;
        float destroyTime;
        float explosionResistance;
        SoundType soundType = SoundType.f_56742_;

        private Properties() {
        }

        /** of */
        public static Properties m_284310_() {
            return new Properties();
        }

        /** copy: the same settings as another block */
        public static Properties m_60926_(BlockBehaviour block) {
            Properties source = block.properties;
            Properties copy = new Properties();
            copy.mapColor = source.mapColor;
            copy.hasCollision = source.hasCollision;
            copy.canOcclude = source.canOcclude;
            copy.isRandomlyTicking = source.isRandomlyTicking;
            copy.replaceable = source.replaceable;
            copy.requiresCorrectToolForDrops = source.requiresCorrectToolForDrops;
            copy.spawnParticlesOnBreak = source.spawnParticlesOnBreak;
            copy.destroyTime = source.destroyTime;
            copy.explosionResistance = source.explosionResistance;
            copy.soundType = source.soundType;
            return copy;
        }

        /** mapColor */
        public Properties m_284180_(MapColor color) {
            this.mapColor = color;
            return this;
        }

        /** noCollission */
        public Properties m_60910_() {
            this.hasCollision = false;
            this.canOcclude = false;
            return this;
        }

        /** noOcclusion */
        public Properties m_60955_() {
            this.canOcclude = false;
            return this;
        }

        /** randomTicks */
        public Properties m_60977_() {
            this.isRandomlyTicking = true;
            return this;
        }

        /** replaceable */
        public Properties m_280170_() {
            this.replaceable = true;
            return this;
        }

        /** instabreak */
        public Properties m_60966_() {
            return m_60913_(0.0F, 0.0F);
        }

        /** strength(destroyTime, explosionResistance) */
        public Properties m_60913_(float destroyTime, float explosionResistance) {
            this.destroyTime = destroyTime;
            this.explosionResistance = Math.max(0.0F, explosionResistance);
            return this;
        }

        /** strength(both) */
        public Properties m_60978_(float strength) {
            return m_60913_(strength, strength);
        }

        /** requiresCorrectToolForDrops */
        public Properties m_60999_() {
            this.requiresCorrectToolForDrops = true;
            return this;
        }

        /** noParticlesOnBreak */
        public Properties m_222994_() {
            this.spawnParticlesOnBreak = false;
            return this;
        }

        /** sound */
        public Properties m_60918_(SoundType soundType) {
            this.soundType = soundType;
            return this;
        }
    }
}
