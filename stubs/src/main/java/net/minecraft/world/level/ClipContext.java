// Stand-in for Minecraft's ClipContext: a ray segment plus which block shapes and fluids stop it.
package net.minecraft.world.level;

import org.jetbrains.annotations.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class ClipContext {
    private final Vec3 from;
    private final Vec3 to;
    private final Block block;
    private final Fluid fluid;
    @Nullable
    private final Entity entity;

    public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, @Nullable Entity entity) {
        this.from = from;
        this.to = to;
        this.block = block;
        this.fluid = fluid;
        this.entity = entity;
    }

    /** getFrom */
    public Vec3 m_45702_() {
        return from;
    }

    /** getTo */
    public Vec3 m_45693_() {
        return to;
    }

    /** getBlockShape */
    public VoxelShape m_45694_(BlockState state, BlockGetter level, BlockPos pos) {
        // The entity is ignored here, whereas Minecraft passes the entity's collision context to
        // these shape calls.
        return block == Block.COLLIDER ? state.m_60812_(level, pos) : state.m_60808_(level, pos);
    }

    /** getFluidShape: a full block for fluids this context stops at */
    public VoxelShape m_45698_(FluidState state, BlockGetter level, BlockPos pos) {
        boolean stops = switch (fluid) {
            case NONE -> false;
            case SOURCE_ONLY -> state.m_76170_();
            case ANY -> !state.m_76178_();
            case WATER -> state.m_192917_(Fluids.f_76193_);
        };
        // A fluid that stops the ray gives a full cube here, whereas Minecraft uses the fluid's
        // own shape, which can be lower.
        return stops ? Shapes.m_83144_() : Shapes.m_83040_();
    }

    public enum Block {
        COLLIDER,
        OUTLINE
    }

    public enum Fluid {
        NONE,
        SOURCE_ONLY,
        ANY,
        WATER
    }
}
