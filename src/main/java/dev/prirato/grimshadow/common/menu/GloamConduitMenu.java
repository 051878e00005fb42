/*
 * Backs a hand-held container screen with one fuel slot taken from the held item's item handler,
 * followed by the player's 27 main-inventory and 9 hotbar slots. On the server, each broadcast
 * compares the portal network's revision and a 20-tick timer. When either has moved on, it pulls
 * fresh portal snapshots for the player and sends them with this menu's container id.
 * applySnapshots replaces the stored list with one normalised to four slots, and control checks
 * the player and menu before changing the network and pushing an immediate sync.
 */
package dev.prirato.grimshadow.common.menu;

import dev.prirato.grimshadow.common.item.GloamConduitItem;
import dev.prirato.grimshadow.common.item.conduit.GloamConduitData;
import dev.prirato.grimshadow.common.item.conduit.GloamConduitHandler;
import dev.prirato.grimshadow.common.portal.PortalNetworkManager;
import dev.prirato.grimshadow.common.portal.PortalSnapshot;
import dev.prirato.grimshadow.network.ModNetwork;
import dev.prirato.grimshadow.registry.ModMenus;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.SlotItemHandler;

public final class GloamConduitMenu extends AbstractContainerMenu {
    private final Player owner;
    private final InteractionHand hand;
    /**
     * Identity of the conduit stack that opened the menu; stillValid compares the held item
     * against it, and a zero UUID is stored when the hand held no conduit item.
     */
    private final UUID conduitId;
    /**
     * Starts with one empty snapshot for each of slots 0–3, so snapshot() has an entry before any
     * sync arrives.
     */
    private List<PortalSnapshot> snapshots = List.of(PortalSnapshot.empty(0), PortalSnapshot.empty(1), PortalSnapshot.empty(2), PortalSnapshot.empty(3));
    /**
     * Long.MIN_VALUE here and a zero nextTimedSync make the first server broadcast normally sync
     * at once.
     */
    private long lastRevision = Long.MIN_VALUE;
    private long nextTimedSync;

    public GloamConduitMenu(final int containerId, final Inventory inventory, final FriendlyByteBuf buf) {
        this(containerId, inventory, buf.m_130066_(InteractionHand.class));
    }

    public GloamConduitMenu(final int containerId, final Inventory inventory, final InteractionHand hand) {
        super(ModMenus.GLOAM_CONDUIT.get(), containerId);
        this.owner = inventory.f_35978_;
        this.hand = hand;
        final ItemStack stack = this.owner.m_21120_(hand);
        this.conduitId = stack.m_41720_() instanceof GloamConduitItem ? GloamConduitItem.getConduitId(stack) : new UUID(0L, 0L);
        // If the stack exposes no item handler, a standalone handler created here keeps the fuel
        // slot present so the slot layout never shifts.
        final IItemHandler fuel = stack.getCapability(ForgeCapabilities.ITEM_HANDLER).orElse(new GloamConduitHandler());
        this.m_38897_(new SlotItemHandler(fuel, 0, 27, 36));
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 9; column++) {
                // Main inventory slots 9–35 become menu slots 1–27, 18 pixels apart; row 0, column
                // 0 is inventory 9 at (8, 111).
                this.m_38897_(new Slot(inventory, column + row * 9 + 9, 8 + column * 18, 111 + row * 18));
            }
        }
        // Hotbar inventory slots 0–8 become menu slots 28–36 at y 169, below the last main row at
        // 147.
        for (int column = 0; column < 9; column++) this.m_38897_(new Slot(inventory, column, 8 + column * 18, 169));
    }

    public InteractionHand hand() { return this.hand; }
    public int charges() { return GloamConduitData.loadedCharges(this.owner.m_21120_(this.hand)); }
    public GloamConduitData.FluidKind fluidKind() { return GloamConduitData.loadedKind(this.owner.m_21120_(this.hand)); }
    /**
     * Out-of-range slots get a fresh empty snapshot instead of an index error.
     */
    public PortalSnapshot snapshot(final int slot) { return slot >= 0 && slot < this.snapshots.size() ? this.snapshots.get(slot) : PortalSnapshot.empty(slot); }

    public void applySnapshots(final List<PortalSnapshot> snapshots) {
        // Each incoming snapshot with slot 0–3 replaces its entry and others are dropped. A later
        // duplicate slot overwrites an earlier one, and slots not sent stay empty.
        final List<PortalSnapshot> copy = new ArrayList<>(List.of(PortalSnapshot.empty(0), PortalSnapshot.empty(1), PortalSnapshot.empty(2), PortalSnapshot.empty(3)));
        for (final PortalSnapshot snapshot : snapshots) if (snapshot.slot() >= 0 && snapshot.slot() < 4) copy.set(snapshot.slot(), snapshot);
        this.snapshots = List.copyOf(copy);
    }

    public boolean control(final ServerPlayer player, final int slot, final boolean delete) {
        // Only the menu's own player, still holding the matching conduit and with this menu open,
        // may delete or toggle portals.
        if (player != this.owner || !this.m_6875_(player) || player.f_36096_ != this) return false;
        final boolean changed = delete ? PortalNetworkManager.delete(player, slot) : PortalNetworkManager.togglePermanent(player, slot);
        if (changed) this.syncNow(player);
        return changed;
    }

    @Override
    public void m_38946_() {
        super.m_38946_();
        if (!(this.owner instanceof ServerPlayer player)) return;
        final long revision = PortalNetworkManager.revision(player.f_8924_);
        final long now = player.f_8924_.m_129783_().m_46467_();
        // Resync when the portal network changed, otherwise once every 20 ticks.
        if (revision != this.lastRevision || now >= this.nextTimedSync) this.syncNow(player);
    }

    private void syncNow(final ServerPlayer player) {
        // Records the revision and overworld game time before sending, so the next broadcast sees
        // no change and waits 20 ticks.
        this.lastRevision = PortalNetworkManager.revision(player.f_8924_);
        this.nextTimedSync = player.f_8924_.m_129783_().m_46467_() + 20L;
        this.snapshots = PortalNetworkManager.snapshots(player.f_8924_, player.m_20148_());
        ModNetwork.syncConduitMenu(player, this.f_38840_, this.snapshots);
    }

    @Override
    public boolean m_6875_(final Player player) {
        return GloamConduitItem.hasConduitId(player.m_21120_(this.hand), this.conduitId);
    }

    @Override
    public ItemStack m_7648_(final Player player, final int slotIndex) {
        // The fuel slot's stack moves into player slots 1 to the end, filled from the end so the
        // hotbar is tried first; player stacks move only into slot 0. Returns EMPTY when nothing
        // moved.
        ItemStack copy = ItemStack.f_41583_;
        final Slot slot = this.f_38839_.get(slotIndex);
        if (slot == null || !slot.m_6657_()) return copy;
        final ItemStack original = slot.m_7993_();
        copy = original.m_41777_();
        if (slotIndex == 0) {
            if (!this.m_38903_(original, 1, this.f_38839_.size(), true)) return ItemStack.f_41583_;
        } else if (!this.m_38903_(original, 0, 1, false)) {
            return ItemStack.f_41583_;
        }
        // A fully moved slot is cleared; otherwise it is marked changed so the remainder is kept.
        if (original.m_41619_()) slot.m_5852_(ItemStack.f_41583_); else slot.m_6654_();
        return copy;
    }
}
