/*
 * Holds one liquid stack placed into a science bench and runs a per-player challenge in which up
 * to six particle bits get marked destroyed before the liquid is taken back out as a result item.
 * Filling the bench with a compatible item locks it to that player and resets the challenge. A
 * later empty-handed use starts the challenge with a random nonce and opens the screen, and hit
 * checks each reported particle against that nonce. Using an accepted empty container hands out
 * the result for the current destroyed count and clears the bench. sync keeps the FILLED and
 * PORTAL block properties and clients in step with these fields.
 */
package dev.prirato.grimshadow.common.block.entity;

import dev.prirato.grimshadow.common.alchemy.SciencebenchTransmutation;
import dev.prirato.grimshadow.common.block.SciencebenchBlock;
import dev.prirato.grimshadow.common.capability.GrimCapabilities;
import dev.prirato.grimshadow.common.data.SciencebenchChallengeKind;
import dev.prirato.grimshadow.common.progression.ModAdvancements;
import dev.prirato.grimshadow.network.ModNetwork;
import dev.prirato.grimshadow.registry.ModBlockEntities;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUtils;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

public final class SciencebenchBlockEntity extends BlockEntity {
    /**
     * Six low bits, one per particle; destroyedParticles and the load path both keep only these
     * bits.
     */
    private static final int COMPLETE_MASK = 0b111111;
    private static final String LIQUID_TAG = "Liquid";

    private ItemStack liquid = ItemStack.f_41583_;
    private SciencebenchChallengeKind challengeKind = SciencebenchChallengeKind.SHADE;
    @Nullable private UUID operator;
    /**
     * Zero until a challenge starts, then a fresh random value, so hits carrying a nonce from an
     * earlier challenge are refused.
     */
    private long nonce;
    private int destroyedMask;
    private boolean challengeActive;

    public SciencebenchBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.SCIENCEBENCH.get(), pos, state);
    }

    public boolean hasLiquid() {
        return !liquid.m_41619_();
    }

    public ItemStack liquid() {
        return liquid.m_41777_();
    }

    public int destroyedMask() {
        return destroyedMask;
    }

    public long challengeNonce() {
        return nonce;
    }

    public int destroyedParticles() {
        // E.g. a mask of 0b101011 gives 4 destroyed particles; any bits above the sixth are
        // ignored.
        return Integer.bitCount(destroyedMask & COMPLETE_MASK);
    }

    public boolean isChallengeActive() {
        return challengeActive;
    }

    public boolean isComplete() {
        return destroyedParticles() >= SciencebenchTransmutation.PARTICLE_COUNT;
    }

    public boolean showsPortalFluid() {
        return SciencebenchTransmutation.isPortalFluidResult(liquid, destroyedParticles());
    }

    public int liquidColor() {
        return liquid.m_41619_() ? 0xFFFFFF : SciencebenchTransmutation.liquidColor(liquid, destroyedParticles());
    }

    public boolean canInteract(ItemStack held) {
        if (!hasLiquid()) return SciencebenchTransmutation.isCompatibleInput(held);
        // With liquid inside, only an accepted empty container, or an empty hand while the
        // challenge is unfinished, counts as usable.
        return SciencebenchTransmutation.acceptsEmptyContainer(liquid, held) || held.m_41619_() && !isComplete();
    }

    public boolean interact(ServerPlayer player, InteractionHand hand) {
        if (hasLiquid()) {
            // Only the player who filled the bench may empty it or run its challenge; operator is
            // null only after clear or after loading without that key.
            if (operator != null && !operator.equals(player.m_20148_())) return false;
            ItemStack held = player.m_21120_(hand);
            if (SciencebenchTransmutation.acceptsEmptyContainer(liquid, held)) {
                // The output depends on the current destroyed count, so emptying early yields
                // whatever result applies to a partial challenge.
                ItemStack output = SciencebenchTransmutation.result(liquid, destroyedParticles());
                player.m_21008_(hand, ItemUtils.m_41813_(held, player, output));
                clear();
                if (f_58857_ != null) f_58857_.m_5594_(null, f_58858_, SoundEvents.f_11770_, SoundSource.BLOCKS, 0.9F, 1.25F);
                return true;
            }
            // Any other held item is refused, and a finished bench can only be emptied with a
            // container.
            if (!held.m_41619_() || isComplete()) return false;
            // Reopening during an active challenge keeps the existing nonce, so hits already sent
            // for it stay valid.
            if (!challengeActive) {
                challengeActive = true;
                nonce = player.m_217043_().m_188505_();
                sync();
            }
            open(player);
            return true;
        }

        ItemStack held = player.m_21120_(hand);
        Optional<SciencebenchChallengeKind> kind = SciencebenchTransmutation.challengeFor(held);
        if (kind.isEmpty()) return false;
        // Filling sets the kind from challengeFor and resets the nonce and the active flag; the
        // mask may start non-zero, as initialDestroyedMask decides for this input.
        liquid = held.m_255036_(1);
        challengeKind = kind.get();
        operator = player.m_20148_();
        nonce = 0L;
        destroyedMask = SciencebenchTransmutation.initialDestroyedMask(liquid);
        challengeActive = false;
        consumeAndReturnContainer(player, hand, held, SciencebenchTransmutation.emptyContainer(liquid));
        sync();
        if (f_58857_ != null)
            f_58857_.m_5594_(null, f_58858_, SoundEvents.f_11769_, SoundSource.BLOCKS, 0.8F, 0.9F);
        return true;
    }

    public boolean hit(ServerPlayer player, long challengeNonce, int index) {
        // Rejects a report from another player, one with a nonce from an earlier challenge, one
        // sent while no challenge is active, or an index outside 0..PARTICLE_COUNT-1.
        if (!hasLiquid() || !challengeActive || operator == null || !operator.equals(player.m_20148_())
                || this.nonce != challengeNonce || index < 0 || index >= SciencebenchTransmutation.PARTICLE_COUNT) {
            return false;
        }
        int bit = 1 << index;
        // A particle that is already destroyed returns false, so duplicate reports change nothing.
        if ((destroyedMask & bit) != 0) return false;
        destroyedMask |= bit;
        // Complete means all six mask bits are set, e.g. 0b111111 after the last hit. It ends the
        // challenge, records the input key on the player's capability and awards the advancement.
        boolean complete = (destroyedMask & COMPLETE_MASK) == COMPLETE_MASK;
        if (complete) {
            challengeActive = false;
            String key = SciencebenchTransmutation.inputKey(liquid);
            GrimCapabilities.get(player).ifPresent(data -> data.rememberTransmutation(player, key));
            ModAdvancements.award(player, ModAdvancements.MAD_SCIENTIST);
            if (f_58857_ != null)
                f_58857_.m_5594_(null, f_58858_, SoundEvents.f_144243_, SoundSource.BLOCKS, 1.0F, 1.45F);
        }
        // Every accepted hit syncs and sends the new mask to the reporting player, with complete
        // telling it whether the challenge has ended.
        sync();
        ModNetwork.sciencebenchState(player, f_58858_, nonce, destroyedMask, complete);
        return true;
    }

    public ItemStack takeForDrop() {
        // Unlike clear, this leaves operator, nonce and mask in place and calls m_6596_ instead of
        // sync, so the block properties are not changed here.
        ItemStack result = SciencebenchTransmutation.result(liquid, destroyedParticles());
        liquid = ItemStack.f_41583_;
        challengeActive = false;
        m_6596_();
        return result;
    }

    private void open(ServerPlayer player) {
        ModNetwork.openSciencebench(player, f_58858_, nonce, challengeKind, destroyedMask);
    }

    private static void consumeAndReturnContainer(ServerPlayer player, InteractionHand hand, ItemStack held, ItemStack emptyContainer) {
        // When the player's f_35937_ ability flag is set, the held stack is not shrunk; the empty
        // container is still given, or dropped if the inventory refuses it.
        if (player.m_150110_().f_35937_) {
            if (!player.m_150109_().m_36054_(emptyContainer)) player.m_36176_(emptyContainer, false);
            return;
        }
        held.m_41774_(1);
        // An emptied hand receives the container directly; otherwise it goes into the inventory
        // or, if that fails, is dropped.
        if (held.m_41619_()) {
            player.m_21008_(hand, emptyContainer);
        } else if (!player.m_150109_().m_36054_(emptyContainer)) {
            player.m_36176_(emptyContainer, false);
        }
    }

    private void clear() {
        liquid = ItemStack.f_41583_;
        operator = null;
        nonce = 0L;
        destroyedMask = 0;
        challengeActive = false;
        sync();
    }

    private void sync() {
        m_6596_();
        if (f_58857_ == null) return;
        BlockState state = f_58857_.m_8055_(f_58858_);
        boolean filled = hasLiquid();
        boolean portal = showsPortalFluid();
        BlockState updated = state;
        // Each property is set only if the state has it, and the block is rewritten with flag 3
        // only when something actually changed.
        if (state.m_61138_(SciencebenchBlock.FILLED)) updated = updated.m_61124_(SciencebenchBlock.FILLED, filled);
        if (state.m_61138_(SciencebenchBlock.PORTAL)) updated = updated.m_61124_(SciencebenchBlock.PORTAL, portal);
        if (!updated.equals(state)) f_58857_.m_7731_(f_58858_, updated, 3);
        // Re-read because the block may have just been rewritten; the flag 2 update call is made
        // on every sync, whether or not a rewrite happened.
        BlockState current = f_58857_.m_8055_(f_58858_);
        f_58857_.m_7260_(f_58858_, current, current, 2);
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        // An empty bench saves none of the challenge keys, so loading it falls back to the
        // defaults in m_142466_.
        if (!liquid.m_41619_()) {
            tag.m_128365_(LIQUID_TAG, liquid.m_41739_(new CompoundTag()));
            tag.m_128359_("ChallengeKind", challengeKind.name());
            if (operator != null) tag.m_128362_("Operator", operator);
            tag.m_128356_("Nonce", nonce);
            tag.m_128405_("DestroyedMask", destroyedMask);
            tag.m_128379_("ChallengeActive", challengeActive);
        }
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // 10 is the NBT compound tag type
        liquid = tag.m_128425_(LIQUID_TAG, Tag.TAG_COMPOUND) ? ItemStack.m_41712_(tag.m_128469_(LIQUID_TAG)) : ItemStack.f_41583_;
        try {
            // A name that valueOf rejects falls back to SHADE instead of failing the load.
            challengeKind = SciencebenchChallengeKind.valueOf(tag.m_128461_("ChallengeKind"));
        } catch (IllegalArgumentException exception) {
            challengeKind = SciencebenchChallengeKind.SHADE;
        }
        operator = tag.m_128403_("Operator") ? tag.m_128342_("Operator") : null;
        nonce = tag.m_128454_("Nonce");
        // Bits above the sixth are dropped, and a loaded challenge stays active only while it is
        // not yet complete.
        destroyedMask = tag.m_128451_("DestroyedMask") & COMPLETE_MASK;
        challengeActive = tag.m_128471_("ChallengeActive") && !isComplete();
    }

    @Override
    public void onLoad() {
        super.onLoad();
        // When the level exists and its f_46443_ flag is false, sync aligns FILLED and PORTAL with
        // the loaded liquid.
        if (f_58857_ != null && !f_58857_.f_46443_) sync();
    }

    @Override
    public CompoundTag m_5995_() {
        CompoundTag tag = m_187482_();
        // HasLiquid is added only to the update tag; m_142466_ as shown does not read it.
        tag.m_128379_("HasLiquid", hasLiquid());
        return tag;
    }

    @Override
    public void handleUpdateTag(CompoundTag tag) {
        m_142466_(tag);
        // When the level's f_46443_ flag is set, the model data is refreshed and a flag 2 update
        // is issued for the current state after loading.
        if (f_58857_ != null && f_58857_.f_46443_) {
            requestModelDataUpdate();
            BlockState state = f_58857_.m_8055_(f_58858_);
            f_58857_.m_7260_(f_58858_, state, state, 2);
        }
    }

    @Nullable
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    @Override
    public void onDataPacket(Connection connection, ClientboundBlockEntityDataPacket packet) {
        CompoundTag tag = packet.m_131708_();
        // A packet without a tag is read as an empty compound, which loads as an empty bench with
        // default fields.
        handleUpdateTag(tag == null ? new CompoundTag() : tag);
    }

    @Nullable
    @Override
    public Packet m_58483_() {
        return getUpdatePacket();
    }
}
