/*
 * Holds one encounter's state for an owner: where it is, which boss and weapon belong to it, the
 * item stacks held in escrow, the shadow-type loadout, the equipment and the habit data. The
 * constructor and the escrow and equipment getters pass every stack through m_41777_ into new
 * containers, so callers never get the record's own list or map. save writes every field into one
 * CompoundTag, and load reads the same keys back to rebuild the record, so the two must keep their
 * key names and list element types in step. Only bossId can change after construction.
 */
package dev.prirato.grimshadow.common.encounter;

import dev.prirato.grimshadow.common.data.HabitProfile;
import dev.prirato.grimshadow.common.data.ShadowType;
import dev.prirato.grimshadow.common.data.WeaponProfile;
import dev.prirato.grimshadow.common.item.ShadowItem;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public final class EncounterRecord {
    private final UUID id;
    private final UUID ownerId;
    /**
     * This is the only mutable field; setBossId replaces it after construction.
     */
    private UUID bossId;
    private final ResourceKey<Level> dimension;
    private final BlockPos center;
    private final UUID weaponId;
    private final int weaponSlot;
    private final WeaponProfile weaponProfile;
    /**
     * Order matters here: save writes each stack's list index as its Slot, and load puts the
     * stacks back at those indices.
     */
    private final List<ItemStack> escrow;
    private final List<ShadowType> loadout;
    /**
     * The EnumMap keeps slots in EquipmentSlot declaration order, and save writes the equipment
     * list in that order.
     */
    private final Map<EquipmentSlot, ItemStack> equipment;
    private final HabitProfile habits;

    public EncounterRecord(UUID id, UUID ownerId, UUID bossId, ResourceKey<Level> dimension, BlockPos center,
            UUID weaponId, int weaponSlot, WeaponProfile weaponProfile, List<ItemStack> escrow,
            List<ShadowType> loadout, Map<EquipmentSlot, ItemStack> equipment, HabitProfile habits) {
        this.id = id;
        this.ownerId = ownerId;
        this.bossId = bossId;
        this.dimension = dimension;
        this.center = center.m_7949_();
        this.weaponId = weaponId;
        this.weaponSlot = weaponSlot;
        this.weaponProfile = weaponProfile;
        this.escrow = escrow.stream().map(ItemStack::m_41777_).toList();
        // List.copyOf gives an unmodifiable list and throws on a null list or a null element.
        this.loadout = List.copyOf(loadout);
        this.equipment = new EnumMap<>(EquipmentSlot.class);
        equipment.forEach((slot, stack) -> this.equipment.put(slot, stack.m_41777_()));
        this.habits = habits;
    }

    public UUID id() { return id; }

    public UUID ownerId() { return ownerId; }

    public UUID bossId() { return bossId; }

    public void setBossId(UUID bossId) { this.bossId = bossId; }

    public ResourceKey<Level> dimension() { return dimension; }

    public BlockPos center() { return center; }

    public UUID weaponId() { return weaponId; }

    public int weaponSlot() { return weaponSlot; }

    public WeaponProfile weaponProfile() { return weaponProfile; }

    public List<ItemStack> escrow() {
        return escrow.stream().map(ItemStack::m_41777_).toList();
    }

    public Map<EquipmentSlot, ItemStack> equipment() {
        Map<EquipmentSlot, ItemStack> copy = new EnumMap<>(EquipmentSlot.class);
        equipment.forEach((slot, stack) -> copy.put(slot, stack.m_41777_()));
        return copy;
    }

    public HabitProfile habits() { return habits; }

    /**
     * Returns the stored loadout, which load may have filled from escrow when no saved names
     * survived; it is not recomputed from the current escrow.
     */
    public List<ShadowType> shadowTypes() {
        return List.copyOf(loadout);
    }

    /**
     * Scans every escrow stack in order and keeps the type of each ShadowItem, with duplicates and
     * no cap, so the result can be longer than the loadout. Other items are skipped, and the
     * returned ArrayList is a new mutable list.
     */
    public List<ShadowType> escrowShadowTypes() {
        List<ShadowType> types = new ArrayList<>();
        for (ItemStack stack : escrow) {
            if (stack.m_41720_() instanceof ShadowItem shadow) types.add(shadow.shadowType());
        }
        return types;
    }

    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.m_128362_("Id", id);
        tag.m_128362_("Owner", ownerId);
        tag.m_128362_("Boss", bossId);
        tag.m_128359_("Dimension", dimension.m_135782_().toString());
        // Stored as a single number, which load hands back to BlockPos.m_122022_.
        tag.m_128356_("Center", center.m_121878_());
        tag.m_128362_("WeaponId", weaponId);
        tag.m_128405_("WeaponSlot", weaponSlot);
        tag.m_128359_("WeaponProfile", weaponProfile.serializedName());
        tag.m_128365_("Habits", habits.save());

        ListTag escrowTag = new ListTag();
        // Slot is simply the list index, so every stack is written, and positions survive a round
        // trip.
        for (int slot = 0; slot < escrow.size(); slot++) {
            CompoundTag entry = new CompoundTag();
            entry.m_128405_("Slot", slot);
            entry.m_128365_("Stack", escrow.get(slot).m_41739_(new CompoundTag()));
            escrowTag.add(entry);
        }
        tag.m_128365_("Escrow", escrowTag);

        ListTag loadoutTag = new ListTag();
        loadout.forEach(type -> loadoutTag.add(StringTag.m_129297_(type.serializedName())));
        tag.m_128365_("Loadout", loadoutTag);

        ListTag equipmentTag = new ListTag();
        equipment.forEach((slot, stack) -> {
            CompoundTag entry = new CompoundTag();
            entry.m_128359_("Slot", slot.m_20751_());
            entry.m_128365_("Stack", stack.m_41739_(new CompoundTag()));
            equipmentTag.add(entry);
        });
        tag.m_128365_("Equipment", equipmentTag);
        return tag;
    }

    public static EncounterRecord load(CompoundTag tag) {
        List<ItemStack> escrow = new ArrayList<>();
        // 10 = compound tag type
        ListTag escrowTag = tag.m_128437_("Escrow", Tag.TAG_COMPOUND);
        for (int index = 0; index < escrowTag.size(); index++) {
            CompoundTag entry = escrowTag.m_128728_(index);
            // Slots may arrive sparse or out of order, so the list is padded with
            // ItemStack.f_41583_ up to the slot and then that index is overwritten. With Slot
            // values 0 and 2, index 1 stays f_41583_ and the list has three entries.
            int slot = entry.m_128451_("Slot");
            while (escrow.size() <= slot) escrow.add(ItemStack.f_41583_);
            escrow.set(slot, ItemStack.m_41712_(entry.m_128469_("Stack")));
        }

        Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
        ListTag equipmentTag = tag.m_128437_("Equipment", Tag.TAG_COMPOUND);
        for (int index = 0; index < equipmentTag.size(); index++) {
            CompoundTag entry = equipmentTag.m_128728_(index);
            // Entries are keyed by slot, so if a slot name repeats, the last stack read wins.
            EquipmentSlot slot = EquipmentSlot.m_20747_(entry.m_128461_("Slot"));
            equipment.put(slot, ItemStack.m_41712_(entry.m_128469_("Stack")));
        }

        List<ShadowType> loadout = new ArrayList<>();
        // 8 = string tag type
        ListTag loadoutTag = tag.m_128437_("Loadout", Tag.TAG_STRING);
        for (int index = 0; index < loadoutTag.size(); index++) {
            // Names that ShadowType.fromName does not recognise are dropped instead of failing the
            // load.
            ShadowType.fromName(loadoutTag.m_128778_(index)).ifPresent(loadout::add);
        }
        // When no loadout name survives, the first three ShadowItem types in escrow order are
        // used. An escrow of shadow A, dirt, shadow B, shadow C and shadow D gives A, B, C. With
        // fewer than three shadows, the loadout gets that many entries.
        if (loadout.isEmpty()) {
            escrow.stream().map(ItemStack::m_41720_).filter(ShadowItem.class::isInstance).map(ShadowItem.class::cast)
                    .map(ShadowItem::shadowType).limit(3).forEach(loadout::add);
        }

        ResourceKey<Level> dimension = ResourceKey.m_135785_(Registries.f_256858_,
                new ResourceLocation(tag.m_128461_("Dimension")));
        // The rebuilt lists and map go straight to the constructor, which copies them again.
        return new EncounterRecord(
                tag.m_128342_("Id"),
                tag.m_128342_("Owner"),
                tag.m_128342_("Boss"),
                dimension,
                BlockPos.m_122022_(tag.m_128454_("Center")),
                tag.m_128342_("WeaponId"),
                tag.m_128451_("WeaponSlot"),
                WeaponProfile.fromName(tag.m_128461_("WeaponProfile")),
                escrow,
                loadout,
                equipment,
                HabitProfile.load(tag.m_128469_("Habits")));
    }
}
