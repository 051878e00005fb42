/*
 * Forge handlers that connect the merchant spawner and the portal lab map to game events. At the
 * end of a server level tick, the spawner for one dimension runs once every 1200 ticks, and each
 * server player's held map is ticked every player tick. Right-clicking a lab map activates it on
 * the server and cancels the normal use on both sides. Crafting preserves chart data, and the
 * tooltip shows the charted target or an uncharted note.
 */
package dev.prirato.grimshadow.common.event;

import dev.prirato.grimshadow.common.trade.GrimMerchantSpawner;
import dev.prirato.grimshadow.common.worldgen.PortalLabMapService;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "grimshadow", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class GrimMerchantEvents {
  private GrimMerchantEvents() {}

  @SubscribeEvent
  public static void levelTick(TickEvent.LevelTickEvent event) {
    // Skips the start phase, client levels, every other dimension and any game time not divisible
    // by 1200. For example, time 2400 runs the spawner and 2401 does not.
    if (event.phase != TickEvent.Phase.END
        || !(event.level instanceof ServerLevel level)
        || level.m_46472_() != Level.f_46428_
        || level.m_46467_() % 1_200L != 0L) {
      return;
    }
    GrimMerchantSpawner.get(level).tick(level);
  }

  @SubscribeEvent
  public static void playerTick(TickEvent.PlayerTickEvent event) {
    // Only the end phase for a server player reaches the map service, so client copies of the
    // player are ignored.
    if (event.phase == TickEvent.Phase.END && event.player instanceof ServerPlayer player) {
      PortalLabMapService.tickHeldMap(player);
    }
  }

  @SubscribeEvent
  public static void useMap(PlayerInteractEvent.RightClickItem event) {
    // Both checks must pass, so lab-map data on a different item does not intercept the click.
    if (PortalLabMapService.isLabMap(event.getItemStack())
        && event.getItemStack().m_150930_(Items.f_42676_)) {
      if (event.getEntity() instanceof ServerPlayer player) {
        PortalLabMapService.activate(player, event.getHand());
      }
      // Cancelling on both sides blocks the item's normal use, while activation itself runs only
      // for the server player.
      event.setCanceled(true);
      // The result follows the level's client-side flag, so client and server report matching
      // outcomes.
      event.setCancellationResult(InteractionResult.m_19078_(event.getLevel().f_46443_));
    }
  }

  @SubscribeEvent
  public static void craftedMap(PlayerEvent.ItemCraftedEvent event) {
    // Chart data is preserved only when the crafting happens in a server level.
    if (event.getEntity().m_9236_() instanceof ServerLevel level) {
      PortalLabMapService.preserveChart(level, event.getCrafting());
    }
  }

  @SubscribeEvent
  public static void mapTooltip(ItemTooltipEvent event) {
    if (!PortalLabMapService.isLabMap(event.getItemStack())) {
      return;
    }
    CompoundTag data = event.getItemStack().m_41737_("GrimShadowPortalLabMap");
    // With a Target entry, the stored block's x, y and z fill a light purple line. Without one,
    // the map shows the gray uncharted line.
    if (data.m_128441_("Target")) {
      BlockPos target = NbtUtils.m_129239_(data.m_128469_("Target"));
      event.getToolTip().add(Component.m_237110_("tooltip.grimshadow.lab_map.target",
              target.m_123341_(), target.m_123342_(), target.m_123343_())
          .m_130940_(ChatFormatting.LIGHT_PURPLE));
    } else {
      event.getToolTip().add(Component.m_237115_("tooltip.grimshadow.lab_map.uncharted")
          .m_130940_(ChatFormatting.GRAY));
    }
  }
}
