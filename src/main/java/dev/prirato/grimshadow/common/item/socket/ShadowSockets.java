/*
 * Static helpers over a weapon's ITEM_HANDLER capability that read, empty, refill and wear its
 * socketed shadows. Readers return m_41777_ results of slot stacks. Writers edit an m_41777_
 * result and store it through IItemHandlerModifiable.setStackInSlot, so the handler's change
 * handling runs.
 */
package dev.prirato.grimshadow.common.item.socket;

import dev.prirato.grimshadow.common.data.ShadowType;
import dev.prirato.grimshadow.common.item.ShadowItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.IItemHandlerModifiable;

public final class ShadowSockets {
    private ShadowSockets() {
    }

    public static Optional<IItemHandler> get(ItemStack stack) {
        return stack.getCapability(ForgeCapabilities.ITEM_HANDLER).resolve();
    }

    public static ItemStack getStack(ItemStack weapon, int slot) {
        Optional<IItemHandler> sockets = get(weapon);
        // A negative or out-of-range slot, or a missing capability, gives the empty stack.
        if (slot < 0 || sockets.isEmpty() || slot >= sockets.get().getSlots()) {
            return ItemStack.f_41583_;
        }
        return sockets.get().getStackInSlot(slot).m_41777_();
    }

    public static List<ItemStack> copyContents(ItemStack weapon) {
        List<ItemStack> contents = new ArrayList<>();
        get(weapon).ifPresent(sockets -> {
            for (int slot = 0; slot < sockets.getSlots(); slot++) {
                contents.add(sockets.getStackInSlot(slot).m_41777_());
            }
        });
        return contents;
    }

    /**
     * Adds one entry per slot, empty ones included, so the list index matches the slot for
     * restore. Extracting 1 empties a slot whose limit is 1, as in ShadowSocketHandler.
     */
    public static List<ItemStack> extractAll(ItemStack weapon) {
        List<ItemStack> contents = new ArrayList<>();
        get(weapon).ifPresent(sockets -> {
            for (int slot = 0; slot < sockets.getSlots(); slot++) {
                contents.add(sockets.extractItem(slot, 1, false));
            }
        });
        return contents;
    }

    public static boolean restore(ItemStack weapon, List<ItemStack> contents) {
        Optional<IItemHandler> modifiable = get(weapon);
        if (modifiable.isEmpty() || !(modifiable.get() instanceof IItemHandlerModifiable sockets)) {
            return false;
        }
        // Writes only the first min(slots, size) entries. Extra entries are dropped, later slots
        // are left as they are, and the result is still true.
        for (int slot = 0; slot < Math.min(sockets.getSlots(), contents.size()); slot++) {
            sockets.setStackInSlot(slot, contents.get(slot).m_41777_());
        }
        return true;
    }

    public static Optional<ShadowType> typeAt(ItemStack weapon, int slot) {
        ItemStack shadow = getStack(weapon, slot);
        return shadow.m_41720_() instanceof ShadowItem item ? Optional.of(item.shadowType()) : Optional.empty();
    }

    public static boolean hasFullUniqueLoadout(ItemStack weapon) {
        Optional<IItemHandler> sockets = get(weapon);
        if (sockets.isEmpty()) {
            return false;
        }
        // True only when every socket holds a different shadow type. With 3 sockets holding A, B,
        // A there are 2 distinct types, so the check fails, and it also fails when any socket is
        // empty.
        var types = copyContents(weapon).stream()
                .filter(stack -> stack.m_41720_() instanceof ShadowItem)
                .map(stack -> ((ShadowItem) stack.m_41720_()).shadowType())
                .distinct()
                .toList();
        return types.size() == sockets.get().getSlots();
    }

    public static boolean consumeUse(ItemStack weapon, int slot) {
        Optional<IItemHandler> queried = get(weapon);
        if (queried.isEmpty() || !(queried.get() instanceof IItemHandlerModifiable sockets)
                || slot < 0 || slot >= sockets.getSlots()) {
            return false;
        }
        // ShadowItem.consumeUse edits the m_41777_ result. That result is written back, or the
        // empty stack is written when consumeUse returns true, and that return value is passed on.
        ItemStack shadow = sockets.getStackInSlot(slot).m_41777_();
        if (!(shadow.m_41720_() instanceof ShadowItem)) {
            return false;
        }
        boolean gone = ShadowItem.consumeUse(shadow);
        sockets.setStackInSlot(slot, gone ? ItemStack.f_41583_ : shadow);
        return gone;
    }

    public static int restoreRandomUse(ItemStack weapon, RandomSource random, int maximum) {
        Optional<IItemHandler> queried = get(weapon);
        if (queried.isEmpty() || !(queried.get() instanceof IItemHandlerModifiable sockets)) {
            return 0;
        }
        // Only shadows with uses above 0 qualify, and one of them is picked by index with
        // random.m_188503_(worn.size()).
        List<Integer> worn = new ArrayList<>();
        for (int slot = 0; slot < sockets.getSlots(); slot++) {
            ItemStack shadow = sockets.getStackInSlot(slot);
            if (shadow.m_41720_() instanceof ShadowItem && ShadowItem.uses(shadow) > 0) {
                worn.add(slot);
            }
        }
        if (worn.isEmpty()) {
            return 0;
        }
        int slot = worn.get(random.m_188503_(worn.size()));
        ItemStack shadow = sockets.getStackInSlot(slot).m_41777_();
        int restored = ShadowItem.restoreUses(shadow, maximum);
        // The slot is rewritten only when restoreUses reports a gain of up to maximum. The count
        // restored is returned, and 0 when no slot qualified.
        if (restored > 0) {
            sockets.setStackInSlot(slot, shadow);
        }
        return restored;
    }
}
