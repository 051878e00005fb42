// Stand-in for Forge's RegisterColorHandlersEvent: block tint handlers by block.
package net.minecraftforge.client.event;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.color.block.BlockColor;
import net.minecraftforge.eventbus.api.Event;

public class RegisterColorHandlersEvent extends Event {
    public static class Block extends RegisterColorHandlersEvent {
        private final Map<net.minecraft.world.level.block.Block, BlockColor> colors = new LinkedHashMap<>();

        /**
         * Handlers go into this map rather than the game's block colour table.
         */
        public void register(BlockColor color, net.minecraft.world.level.block.Block... blocks) {
            for (net.minecraft.world.level.block.Block block : blocks) {
                this.colors.put(block, color);
            }
        }

        public Map<net.minecraft.world.level.block.Block, BlockColor> getColors() {
            return this.colors;
        }
    }
}
