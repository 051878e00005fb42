// Stand-in for Minecraft's ServerPlayerGameMode: a player's game mode, breaking a block and a right-click on a block (Forge's event, then the block, then the item).
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.Event;

public class ServerPlayerGameMode {
    /** player */
    protected final ServerPlayer f_9245_;
    private GameType gameType = GameType.SURVIVAL;

    public ServerPlayerGameMode(ServerPlayer player) {
        this.f_9245_ = player;
    }

    /** getGameModeForPlayer */
    public GameType m_9290_() {
        return gameType;
    }

    /** changeGameModeForPlayer: false when it already was that mode */
    public boolean m_143473_(GameType type) {
        if (type == gameType) return false;
        gameType = type;
        return true;
    }

    /** destroyBlock: Forge's break event may cancel; else the block goes, with its drops */
    public boolean m_9280_(BlockPos pos) {
        Level level = f_9245_.m_9236_();
        if (MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos, level.m_8055_(pos), f_9245_))) return false;
        return level.m_7740_(pos, true, f_9245_, 512);
    }

    /** useItemOn: nothing for spectators; the Forge event may cancel or deny; a sneaking player with an item in hand skips the block */
    public InteractionResult m_7179_(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand, BlockHitResult hit) {
        if (gameType == GameType.SPECTATOR) return InteractionResult.PASS;
        BlockPos pos = hit.m_82425_();
        PlayerInteractEvent.RightClickBlock event = new PlayerInteractEvent.RightClickBlock(player, hand, pos, hit);
        if (MinecraftForge.EVENT_BUS.post(event)) return event.getCancellationResult();
        boolean bypass = player.m_6144_() && (!player.m_21205_().m_41619_() || !player.m_21206_().m_41619_());
        if (event.getUseBlock() == Event.Result.ALLOW || event.getUseBlock() != Event.Result.DENY && !bypass) {
            InteractionResult result = level.m_8055_(pos).m_60734_().m_6227_(level.m_8055_(pos), level, pos, player, hand, hit);
            if (result.m_19077_()) return result;
        }
        if (event.getUseItem() == Event.Result.ALLOW || !stack.m_41619_() && event.getUseItem() != Event.Result.DENY) {
            return stack.m_41661_(new UseOnContext(player, hand, hit));
        }
        return InteractionResult.PASS;
    }
}
