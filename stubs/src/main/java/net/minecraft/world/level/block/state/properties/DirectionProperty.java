// Stand-in for Minecraft's DirectionProperty: an enum property over some Directions.
package net.minecraft.world.level.block.state.properties;

import java.util.Arrays;

import net.minecraft.core.Direction;

public class DirectionProperty extends EnumProperty<Direction> {
    protected DirectionProperty(String name, Direction... values) {
        super(name, Direction.class, Arrays.asList(values));
    }

    /** create */
    public static DirectionProperty m_61546_(String name, Direction... values) {
        return new DirectionProperty(name, values);
    }
}
