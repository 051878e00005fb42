/*
 * These tests cover the uncharted lab map item in the shared server level. The first places two
 * lab structure starts, lets a player hold a stack of three maps for 20 ticks, then checks that
 * one map is charted toward the nearer lab with its map data, advancement and tooltip. The second
 * posts a right-click event where no lab lies in range and checks that the event is cancelled, the
 * map stays uncharted and a not-found message is shown.
 */
package dev.prirato.grimshadow.common.worldgen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.prirato.grimshadow.common.progression.ModAdvancements;

import java.util.ArrayList;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.MapItem;
import net.minecraft.world.item.TooltipFlag;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.standin.Launcher;

import org.junit.jupiter.api.Test;

class LabMapTest {
    private final Launcher launcher = Launcher.get();
    private final ServerLevel level = launcher.server.m_129783_();

    @Test
    void heldUnchartedMapChartsTheNearestLabWithItsIcon() {
        // The nearer lab sits 40 blocks east of the player and the other 1200 blocks east, so the
        // nearest one must be chosen.
        BlockPos lab = new BlockPos(5740, 64, 5700);
        level.addStructureStart(PortalLabMapService.LABS, lab);
        level.addStructureStart(PortalLabMapService.LABS, new BlockPos(6900, 64, 5700));
        ServerPlayer player = launcher.login("MapReader");
        player.m_20242_(true);
        player.m_6034_(5700, 64, 5700);
        ItemStack maps = PortalLabMapService.createUncharted();
        // Three maps are held; only one is charted, and the other two must still be found as
        // f_42676_ somewhere in the inventory.
        maps.m_41764_(3);
        player.m_21008_(InteractionHand.MAIN_HAND, maps);
        launcher.tick(20);
        ItemStack charted = player.m_21205_();
        assertTrue(charted.m_150930_(Items.f_42573_));
        // The Target compound inside MAP_TAG stores the lab position and must read back as the
        // nearer lab.
        assertEquals(lab, NbtUtils.m_129239_(charted.m_41737_(PortalLabMapService.MAP_TAG).m_128469_("Target")));
        assertEquals(2, player.m_150109_().f_35974_.stream().filter(s -> s.m_150930_(Items.f_42676_)).mapToInt(ItemStack::m_41613_).sum());
        var data = MapItem.m_42853_(charted, level);
        // The map's f_256718_ equals the lab's x of 5740, and its pixel at 64, 64 must carry a
        // colour.
        assertEquals(5740, data.f_256718_);
        assertNotEquals(0, data.getColor(64, 64));
        assertTrue(ModAdvancements.isDone(player, ModAdvancements.ROOT));
        var tooltip = new ItemTooltipEvent(charted, player, new ArrayList<>(), TooltipFlag.f_256752_);
        MinecraftForge.EVENT_BUS.post(tooltip);
        // The tooltip's first line must match the translated target text filled with the lab's
        // three coordinates.
        assertEquals(Component.m_237110_("tooltip.grimshadow.lab_map.target", 5740, 64, 5700).getString(), tooltip.getToolTip().get(0).getString());
        player.m_146870_();
    }

    @Test
    void usedMapWithoutALabInRangeSaysNotFound() {
        ServerPlayer player = launcher.login("MapLost");
        player.m_20242_(true);
        // The player stands thousands of blocks from both labs placed by the first test, so no lab
        // is in range.
        player.m_6034_(5000, 64, 9000);
        player.m_21008_(InteractionHand.MAIN_HAND, PortalLabMapService.createUncharted());
        var use = new PlayerInteractEvent.RightClickItem(player, InteractionHand.MAIN_HAND);
        // A true result from post means the event was cancelled, and the held map stays uncharted.
        assertTrue(MinecraftForge.EVENT_BUS.post(use));
        assertTrue(player.m_21205_().m_150930_(Items.f_42676_));
        // The newest shown message must be the not-found text.
        assertEquals(Component.m_237115_("message.grimshadow.lab_map.not_found"), player.displayedMessages.get(player.displayedMessages.size() - 1));
        player.m_146870_();
    }
}
