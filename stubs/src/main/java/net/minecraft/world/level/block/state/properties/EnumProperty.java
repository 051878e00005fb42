// Stand-in for Minecraft's EnumProperty: a block state property over some constants of an enum.
package net.minecraft.world.level.block.state.properties;

import java.util.List;

public class EnumProperty<T extends Enum<T>> extends Property<T> {
    protected EnumProperty(String name, Class<T> type, List<T> values) {
        super(name, type, values);
    }

}
