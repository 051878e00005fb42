/*
 * Reads and writes the charge count of gloam and portal fluid bottles and drives the one-slot item
 * handler that a conduit stack exposes through the Forge capability. A bottle is usable only when
 * it is a fluid kind and carries neither Sciencebench tag, and the loaded* helpers report NONE or
 * 0 for anything else. consumeShot copies slot 0, lowers the count on the copy and writes it back
 * with setStackInSlot, replacing a spent bottle with the curve bottle.
 */
package dev.prirato.grimshadow.common.item.conduit;

import dev.prirato.grimshadow.registry.ModItems;

import java.util.Optional;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.IItemHandlerModifiable;

/**
 * Shared conduit charge logic.
 *
 * <p>Fluid bottles carry their remaining charges in {@code GloamConduitCharges}. A full charge count is
 * represented by the absence of that tag.
 */
public final class GloamConduitData {
    public static final int MAX_CHARGES = 16;
    public static final String CHARGES_TAG = "GloamConduitCharges";

    public enum FluidKind { NONE, GLOAM, PORTAL }

    private GloamConduitData() {
    }

    public static FluidKind fluidKind(ItemStack stack) {
        if (stack.m_150930_(ModItems.GLOAM_FLUID_BOTTLE.get())) {
            return FluidKind.GLOAM;
        }
        if (stack.m_150930_(ModItems.PORTAL_FLUID_BOTTLE.get())) {
            return FluidKind.PORTAL;
        }
        return FluidKind.NONE;
    }

    /**
     * A stack with no tag at all counts as clean. Either Sciencebench key marks it as not clean,
     * whatever the key's value.
     */
    public static boolean isCleanFluid(ItemStack stack) {
        if (fluidKind(stack) == FluidKind.NONE) {
            return false;
        }
        CompoundTag tag = stack.m_41783_();
        return tag == null || (!tag.m_128441_("SciencebenchOriginal") && !tag.m_128441_("SciencebenchHits"));
    }

    public static int charges(ItemStack bottle) {
        if (fluidKind(bottle) == FluidKind.NONE) {
            return 0;
        }
        CompoundTag tag = bottle.m_41783_();
        if (tag == null || !tag.m_128441_(CHARGES_TAG)) {
            return MAX_CHARGES;
        }
        // Stored values outside the range are clamped on read, so 20 reads as 16 and -3 reads as
        // 0.
        return Mth.m_14045_(tag.m_128451_(CHARGES_TAG), 0, MAX_CHARGES);
    }

    public static void setCharges(ItemStack bottle, int charges) {
        if (fluidKind(bottle) == FluidKind.NONE) {
            return;
        }
        int clamped = Mth.m_14045_(charges, 0, MAX_CHARGES);
        // A full count is written as the absence of the key: setCharges(b, 17) clamps to 16 and
        // removes the key, and the stack's tag is then set to null when m_128456_ holds for what
        // is left.
        if (clamped == MAX_CHARGES) {
            CompoundTag tag = bottle.m_41783_();
            if (tag != null) {
                tag.m_128473_(CHARGES_TAG);
                if (tag.m_128456_()) {
                    bottle.m_41751_(null);
                }
            }
            return;
        }
        // Lower counts, including 0, are stored as they are, with the tag created through m_41784_
        // if needed.
        bottle.m_41784_().m_128405_(CHARGES_TAG, clamped);
    }

    /**
     * Only a fluid destination ever receives a count, and only when the source is below full, so a
     * full source leaves the destination untouched. A source that is not a fluid reads as 0
     * charges, so a fluid destination then gets 0.
     */
    public static void copyCharges(ItemStack source, ItemStack destination) {
        if (fluidKind(destination) == FluidKind.NONE && !destination.m_150930_(ModItems.CURVE_BOTTLE.get())) {
            return;
        }
        int remaining = charges(source);
        if (fluidKind(destination) != FluidKind.NONE && remaining < MAX_CHARGES) {
            setCharges(destination, remaining);
        }
    }

    public static ItemStack fluid(ItemStack conduit) {
        // Returns a copy, so changes to the result never reach the conduit. The empty stack is
        // returned when the conduit has no handler capability.
        return handler(conduit)
            .map(handler -> handler.getStackInSlot(0).m_41777_())
            .orElse(ItemStack.f_41583_);
    }

    public static FluidKind loadedKind(ItemStack conduit) {
        ItemStack bottle = fluid(conduit);
        return isCleanFluid(bottle) ? fluidKind(bottle) : FluidKind.NONE;
    }

    public static int loadedCharges(ItemStack conduit) {
        ItemStack bottle = fluid(conduit);
        return isCleanFluid(bottle) ? charges(bottle) : 0;
    }

    public static Optional<FluidKind> consumeShot(ItemStack conduit, boolean creative) {
        Optional<IItemHandler> optional = handler(conduit);
        if (optional.isEmpty()) {
            return Optional.empty();
        }
        if (!(optional.get() instanceof IItemHandlerModifiable handler)) {
            return Optional.empty();
        }

        // Works on a copy and writes it back through setStackInSlot. For a GloamConduitHandler,
        // that write runs its change listener.
        ItemStack bottle = handler.getStackInSlot(0).m_41777_();
        FluidKind kind = fluidKind(bottle);
        int remaining = charges(bottle);
        if (kind == FluidKind.NONE || !isCleanFluid(bottle) || remaining <= 0) {
            return Optional.empty();
        }
        // In creative mode the bottle is left unchanged, but the kind is still returned as a
        // successful shot. A full bottle (no tag, 16 charges) drops to 15, and a bottle at 1
        // becomes the curve bottle instead of holding 0.
        if (!creative) {
            remaining -= 1;
            if (remaining == 0) {
                handler.setStackInSlot(0, new ItemStack(ModItems.CURVE_BOTTLE.get()));
            } else {
                setCharges(bottle, remaining);
                handler.setStackInSlot(0, bottle);
            }
        }
        return Optional.of(kind);
    }

    private static Optional<IItemHandler> handler(ItemStack conduit) {
        // Resolves the item-handler capability immediately. An empty result means the stack does
        // not provide one.
        return conduit.getCapability(ForgeCapabilities.ITEM_HANDLER).resolve();
    }
}
