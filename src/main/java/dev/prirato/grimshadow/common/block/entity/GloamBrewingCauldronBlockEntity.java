/*
 * Tracks one brewing cauldron's countdown and, for the crystal recipe, its three ingredient
 * counts, and is ticked on the server to run the brew. A crystal brew starts through startCrystal
 * and takes ingredients through addIngredient in a fixed order. Its countdown only begins once
 * every count is reached. A plain brew counts down at once and swaps its block when finished.
 * Every state change goes through changedAndSync, and the same five fields are written to and read
 * back from the saved tag, which also serves as the update tag.
 */
package dev.prirato.grimshadow.common.block.entity;

import dev.prirato.grimshadow.common.alchemy.GloamCauldronService;
import dev.prirato.grimshadow.registry.ModBlockEntities;
import dev.prirato.grimshadow.registry.ModBlocks;
import dev.prirato.grimshadow.registry.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public final class GloamBrewingCauldronBlockEntity extends BlockEntity {
    /**
     * Starts at the full brew time; serverTick lowers it by one per tick down to zero, and loading
     * clamps it back into that range.
     */
    private int remainingTicks = GloamCauldronService.BREW_TIME_TICKS;
    private boolean crystalRecipe;
    private int amethyst;
    private int shrape;
    private int silk;

    public void startCrystal() {
        this.crystalRecipe = true;
        // Counts as the first of five, so only four more of that item are needed before shrape is
        // accepted.
        this.amethyst = 1;
        changedAndSync();
    }

    public boolean crystalRecipe() {
        return crystalRecipe;
    }

    public int amethyst() {
        return amethyst;
    }

    public int shrape() {
        return shrape;
    }

    public int silk() {
        return silk;
    }

    public boolean ingredientsComplete() {
        // && binds tighter than ||, so a non-crystal brew always counts as complete; a crystal
        // brew needs exactly 5, 2 and 4, which addIngredient and the load clamps never exceed.
        return !crystalRecipe || amethyst == 5 && shrape == 2 && silk == 4;
    }

    public boolean ready() {
        // Only a crystal brew can become ready, and once it is true serverTick no longer touches
        // the cauldron.
        return crystalRecipe && ingredientsComplete() && remainingTicks == 0;
    }

    public boolean addIngredient(ItemStack stack) {
        if (!crystalRecipe || ingredientsComplete()) return false;

        // Order is enforced: shrape is refused until the first count reaches 5, and silk until
        // shrape reaches 2; any other item, or one out of order, returns false with no state
        // change.
        if (amethyst < 5 && stack.m_150930_(Items.f_151049_)) {
            amethyst++;
        } else if (amethyst == 5 && shrape < 2 && stack.m_150930_(ModItems.SHRAPE.get())) {
            shrape++;
        } else if (amethyst == 5 && shrape == 2 && silk < 4 && stack.m_150930_(ModItems.GLOAM_SILK.get())) {
            silk++;
        } else {
            return false;
        }

        changedAndSync();
        return true;
    }

    private void changedAndSync() {
        m_6596_();
        if (f_58857_ != null)
            f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
    }

    public GloamBrewingCauldronBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.GLOAM_BREWING_CAULDRON.get(), pos, state);
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, GloamBrewingCauldronBlockEntity cauldron) {
        if (!(level instanceof ServerLevel serverLevel)) return;
        // An unfinished crystal brew does not count down, so its timer only starts after the
        // fourth silk.
        if (!cauldron.ingredientsComplete() || cauldron.ready()) return;

        if (cauldron.remainingTicks > 0)
            cauldron.remainingTicks--;

        // Checked after the decrement, so the tick that reaches 0 also emits particles; e.g. a
        // timer that started at 100 emits them at 90, 80, and so on down to 0.
        if (cauldron.remainingTicks % 10 == 0) {
            double x = pos.m_123341_() + 0.25 + serverLevel.f_46441_.m_188500_() * 0.5;
            double z = pos.m_123343_() + 0.25 + serverLevel.f_46441_.m_188500_() * 0.5;
            serverLevel.m_8767_(ParticleTypes.f_123772_, x, pos.m_123342_() + 0.82, z, 2, 0.12, 0.02, 0.12, 0.01);
            if (serverLevel.f_46441_.m_188503_(3) == 0)
                serverLevel.m_8767_(ParticleTypes.f_123762_, x, pos.m_123342_() + 0.88, z, 1, 0.04, 0.06, 0.04, 0.005);
        }

        if (cauldron.remainingTicks % 20 == 0)
            cauldron.changedAndSync();

        // A crystal brew stays in place and syncs so that ready() becomes visible; any other brew
        // replaces the block with the fluid cauldron's default state, using flag 3.
        if (cauldron.remainingTicks <= 0) {
            if (cauldron.crystalRecipe) cauldron.changedAndSync();
            else serverLevel.m_7731_(pos, ModBlocks.GLOAM_FLUID_CAULDRON.get().m_49966_(), 3);
            serverLevel.m_8767_(ParticleTypes.f_123789_, pos.m_123341_() + 0.5, pos.m_123342_() + 0.82, pos.m_123343_() + 0.5, 18, 0.3, 0.12, 0.3, 0.04);
        }
    }

    public int remainingTicks() {
        return remainingTicks;
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128405_("RemainingTicks", remainingTicks);
        tag.m_128379_("CrystalRecipe", crystalRecipe);
        tag.m_128405_("Amethyst", amethyst);
        tag.m_128405_("Shrape", shrape);
        tag.m_128405_("Silk", silk);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // A missing timer key means a fresh brew at full time, and a stored value is clamped to
        // 0..BREW_TIME_TICKS.
        remainingTicks = tag.m_128441_("RemainingTicks") ? Mth.m_14045_(tag.m_128451_("RemainingTicks"), 0, GloamCauldronService.BREW_TIME_TICKS) : GloamCauldronService.BREW_TIME_TICKS;
        crystalRecipe = tag.m_128471_("CrystalRecipe");
        // Clamped to the same maxima addIngredient uses, so a saved tag cannot hold counts beyond
        // what the exact check in ingredientsComplete expects.
        amethyst = Mth.m_14045_(tag.m_128451_("Amethyst"), 0, 5);
        shrape = Mth.m_14045_(tag.m_128451_("Shrape"), 0, 2);
        silk = Mth.m_14045_(tag.m_128451_("Silk"), 0, 4);
    }

    @Override
    public CompoundTag m_5995_() {
        return m_187482_();
    }

    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    @Override
    public Packet m_58483_() {
        return getUpdatePacket();
    }
}
