// Stand-in for Minecraft's BlockPosArgument: parses "x y z" (each an int or ~offset) into Coordinates.
package net.minecraft.commands.arguments.coordinates;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;

public class BlockPosArgument implements ArgumentType<Coordinates> {
    /** blockPos */
    public static BlockPosArgument m_118239_() {
        return new BlockPosArgument();
    }

    /** getLoadedBlockPos */
    public static BlockPos m_118242_(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        // Minecraft's getLoadedBlockPos throws when the position is not loaded or lies outside the
        // world, but this stub returns the block position without either check.
        return context.getArgument(name, Coordinates.class).m_119568_(context.getSource());
    }

    @Override
    public Coordinates parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        double[] values = new double[3];
        boolean[] relative = new boolean[3];
        for (int axis = 0; axis < 3; axis++) {
            if (axis > 0) {
                if (!reader.canRead() || reader.peek() != ' ') {
                    reader.setCursor(start);
                    throw new CommandSyntaxException("Incomplete block position", reader.getString(), start);
                }
                reader.skip();
            }
            // Only plain ints and the ~ relative form are read here, so a ^ local coordinate,
            // which Minecraft accepts, fails in readInt.
            if (reader.canRead() && reader.peek() == '~') {
                reader.skip();
                relative[axis] = true;
                values[axis] = reader.canRead() && reader.peek() != ' ' ? reader.readDouble() : 0.0D;
            } else {
                values[axis] = reader.readInt();
            }
        }
        return new Coordinates(values, relative);
    }
}
