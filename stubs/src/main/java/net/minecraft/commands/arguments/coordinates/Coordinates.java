// Stand-in for Minecraft's Coordinates: three parsed coordinates, each absolute or relative (~) to the source.
package net.minecraft.commands.arguments.coordinates;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;

/**
 * Minecraft's Coordinates is an interface with world and local variants, but this stub is one
 * class holding only absolute and ~ axes.
 */
public final class Coordinates {
    private final double[] values;
    private final boolean[] relative;

    public Coordinates(double[] values, boolean[] relative) {
        this.values = values.clone();
        this.relative = relative.clone();
    }

    /** getPosition */
    public Vec3 m_119566_(CommandSourceStack source) {
        Vec3 base = source.m_81371_();
        return new Vec3(
            relative[0] ? base.f_82479_ + values[0] : values[0],
            relative[1] ? base.f_82480_ + values[1] : values[1],
            relative[2] ? base.f_82481_ + values[2] : values[2]);
    }

    /** getBlockPos */
    public BlockPos m_119568_(CommandSourceStack source) {
        Vec3 pos = m_119566_(source);
        return new BlockPos((int) Math.floor(pos.f_82479_), (int) Math.floor(pos.f_82480_), (int) Math.floor(pos.f_82481_));
    }
}
