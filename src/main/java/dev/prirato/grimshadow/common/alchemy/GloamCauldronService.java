/*
 * Handles a server player's use of a held item on a cauldron block at pos. A gloam brewing
 * cauldron there either yields a shadow crystal when it is ready or is offered the held item as an
 * ingredient. Otherwise a water cauldron at level 3 becomes a gloam brewing cauldron when the
 * player holds an f_151049_ item or at least REQUIRED_SILK gloam silk. True means the interaction
 * was handled, including when only a hint message is shown; false means nothing happened.
 */
package dev.prirato.grimshadow.common.alchemy;

import dev.prirato.grimshadow.common.block.entity.GloamBrewingCauldronBlockEntity;
import dev.prirato.grimshadow.registry.ModBlocks;
import dev.prirato.grimshadow.registry.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LayeredCauldronBlock;
import net.minecraft.world.level.block.state.BlockState;

public final class GloamCauldronService {
    public static final ResourceLocation GLOAM_FLUID_ID = new ResourceLocation("grimshadow", "gloam_fluid");
    /**
     * Gloam silk the held stack must contain, and that is consumed, for one conversion.
     */
    public static final int REQUIRED_SILK = 4;
    public static final int BREW_TIME_TICKS = 2400;

    private GloamCauldronService() {
    }

    public static boolean tryStart(ServerPlayer player, InteractionHand hand, BlockPos pos) {
        ItemStack held = player.m_21120_(hand);
        // Any of these three player and position checks rejects the use before anything changes.
        if (player.m_5833_()
                || !player.m_36326_()
                || !player.m_9236_().m_7966_(player, pos)) {
            return false;
        }

        if (player.m_9236_().m_7702_(pos) instanceof GloamBrewingCauldronBlockEntity cauldron) {
            // Collecting resets the block to the default state of Blocks.f_50256_ and then gives
            // the crystal; when the inventory refuses it, the crystal is passed to m_36176_
            // instead.
            if (cauldron.ready()) {
                player.m_9236_().m_7731_(pos, Blocks.f_50256_.m_49966_(), 3);
                ItemStack result = new ItemStack(ModItems.SHADOW_CRYSTAL.get());
                if (!player.m_36356_(result)) {
                    player.m_36176_(result, false);
                }
                player.m_9236_().m_5594_(null, pos, SoundEvents.f_144243_, SoundSource.BLOCKS,
                        1.0F, 0.8F);
            } else if (cauldron.addIngredient(held) && !player.m_150110_().f_35937_) {
                held.m_41774_(1);
            }
            return true;
        }

        boolean crystal = held.m_150930_(Items.f_151049_);
        if (!crystal && !held.m_150930_(ModItems.GLOAM_SILK.get())) {
            return false;
        }
        BlockState state = player.m_9236_().m_8055_(pos);
        if (!state.m_60713_(Blocks.f_152476_)) {
            return false;
        }
        // A cauldron level below 3 only shows a hint, and true is returned without taking any
        // items.
        if (state.m_61143_(LayeredCauldronBlock.f_153514_) < 3) {
            player.m_5661_(Component.m_237115_(
                    "message.grimshadow.cauldron_needs_full_water"), true);
            return true;
        }
        // The crystal path skips the silk count check.
        if (!crystal && held.m_41613_() < REQUIRED_SILK) {
            player.m_5661_(Component.m_237110_(
                    "message.grimshadow.cauldron_needs_silk",
                    REQUIRED_SILK, held.m_41613_()), true);
            return true;
        }
        // Items are taken before the block swap; with f_35937_ set, nothing is taken.
        if (!player.m_150110_().f_35937_) {
            held.m_41774_(crystal ? 1 : REQUIRED_SILK);
        }
        player.m_284548_().m_7731_(pos,
                ModBlocks.GLOAM_BREWING_CAULDRON.get().m_49966_(), 3);
        // The new block entity is looked up after the swap. Only the crystal path calls
        // startCrystal, so silk conversions keep the block entity's initial state.
        if (crystal && player.m_9236_().m_7702_(pos) instanceof GloamBrewingCauldronBlockEntity cauldron) {
            cauldron.startCrystal();
        }
        player.m_284548_().m_8767_(ParticleTypes.f_123772_,
                pos.m_123341_() + .5D, pos.m_123342_() + .82D,
                pos.m_123343_() + .5D, 12, .30D, .04D, .30D, .02D);
        player.m_284548_().m_5594_(null, pos, SoundEvents.f_11772_,
                SoundSource.BLOCKS, .8F, .72F);
        return true;
    }
}
