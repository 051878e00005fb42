/*
 * Per-player state for the shadow mechanics: discovered shadow types, per-type cooldown end times,
 * use counts and passive tick counters, known transmutation keys, combat habit counters, flags, an
 * encounter loadout and a captured inventory. Methods that change visible progress award
 * advancements through ModAdvancements and push the data with ModNetwork.sync. serializeNBT and
 * deserializeNBT write and read every field. copyFrom reuses that pair to move data between
 * entities. habits turns the raw counters into a HabitProfile of ratios.
 */
package dev.prirato.grimshadow.common.capability;

import dev.prirato.grimshadow.common.data.HabitProfile;
import dev.prirato.grimshadow.common.data.ShadowType;
import dev.prirato.grimshadow.common.data.WeaponProfile;
import dev.prirato.grimshadow.common.progression.ModAdvancements;
import dev.prirato.grimshadow.network.ModNetwork;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;

public final class GrimPlayerData {
    /**
     * Written into every serialized tag under DataVersion.
     */
    public static final int DATA_VERSION = 4;

    private final EnumSet<ShadowType> discovered = EnumSet.noneOf(ShadowType.class);
    /**
     * Game time at which each type becomes usable again. A missing entry reads as 0, so that type
     * is ready.
     */
    private final EnumMap<ShadowType, Long> cooldownEnds = new EnumMap<>(ShadowType.class);
    private final EnumMap<ShadowType, Integer> abilityUses = new EnumMap<>(ShadowType.class);
    /**
     * Per-type call counters used by advancePassiveTicks, always kept below the interval after a
     * firing.
     */
    private final EnumMap<ShadowType, Integer> passiveTicks = new EnumMap<>(ShadowType.class);
    private final Set<String> knownTransmutations = new HashSet<>();
    private long meleeAttacks;
    private long rangedAttacks;
    private long criticalAttacks;
    private long damageTakenEvents;
    private long shieldBlocks;
    private double healThresholdTotal;
    private long healEvents;
    private boolean shadowForm;
    private boolean completed;
    private boolean obtainedGrimWeapon;
    private UUID activeEncounter;
    /**
     * -1 means no slot is locked.
     */
    private int lockedHotbarSlot = -1;
    /**
     * Holds at most three types when set through setEncounterLoadout.
     */
    private final List<ShadowType> encounterLoadout = new ArrayList<>(3);
    private WeaponProfile encounterWeaponProfile;
    /**
     * Inventory snapshot waiting to be restored; null means nothing is pending.
     */
    private ListTag pendingInventory;

    /**
     * A duplicate discovery returns false at once, with no advancements and no sync. The
     * ritual-set check runs only when the new type itself is ritual-required, so the sigil unlocks
     * on the discovery that completes the set.
     */
    public boolean discover(ServerPlayer player, ShadowType type) {
        if (!discovered.add(type)) {
            return false;
        }
        if (type != ShadowType.PLAYER) {
            ModAdvancements.award(player, ModAdvancements.FIRST_REAPING);
        }
        if (type.ritualRequired() && hasAllRitualShadows()) {
            unlockGrimSigil(player);
            ModAdvancements.award(player, ModAdvancements.FIVE_SHADOWS);
        }
        if (hasAllCreatureShadows()) {
            ModAdvancements.award(player, ModAdvancements.EIGHT_SILHOUETTES);
        }
        ModNetwork.sync(player);
        return true;
    }

    public boolean hasDiscovered(ShadowType type) {
        return discovered.contains(type);
    }

    /**
     * Returns true if no type is ritual-required at all.
     */
    public boolean hasAllRitualShadows() {
        for (ShadowType type : ShadowType.values()) {
            if (type.ritualRequired() && !discovered.contains(type)) {
                return false;
            }
        }
        return true;
    }

    public boolean hasAllCreatureShadows() {
        return Arrays.stream(ShadowType.values())
                .filter(type -> type != ShadowType.PLAYER)
                .allMatch(discovered::contains);
    }

    /**
     * Re-grants every advancement that follows from stored state. The login handler calls it so a
     * player whose data already qualifies receives them.
     */
    public void reconcileProgress(ServerPlayer player) {
        if (player.m_150109_().m_204075_(ModAdvancements.ROOT_ADVANCEMENT_ITEMS)) {
            ModAdvancements.award(player, ModAdvancements.ROOT);
        }
        if (obtainedGrimWeapon) {
            ModAdvancements.award(player, ModAdvancements.REAPERS_TOOL);
        }
        if (!discovered.isEmpty() && discovered.stream().anyMatch(type -> type != ShadowType.PLAYER)) {
            ModAdvancements.award(player, ModAdvancements.FIRST_REAPING);
        }
        if (hasAllRitualShadows()) {
            unlockGrimSigil(player);
            ModAdvancements.award(player, ModAdvancements.FIVE_SHADOWS);
        }
        if (hasAllCreatureShadows()) {
            ModAdvancements.award(player, ModAdvancements.EIGHT_SILHOUETTES);
        }
        if (completed) {
            ModAdvancements.award(player, ModAdvancements.DEFEAT_PLAYER);
        }
    }

    private static void unlockGrimSigil(ServerPlayer player) {
        // m_7902_ is called only when the player's f_8906_ field is non-null.
        if (player.f_8906_ != null) {
            player.m_7902_(new ResourceLocation[]{new ResourceLocation("grimshadow", "grim_sigil")});
        }
    }

    /**
     * Counts only ritual-required discoveries, for example 3 when three such types are discovered,
     * whatever else is known.
     */
    public int corruptionStage() {
        return (int) discovered.stream().filter(ShadowType::ritualRequired).count();
    }

    public long cooldownEnd(ShadowType type) {
        return cooldownEnds.getOrDefault(type, 0L);
    }

    /**
     * Ready when the end time is at or before gameTime, so a type that never went on cooldown (end
     * 0) is ready.
     */
    public boolean isReady(ShadowType type, long gameTime) {
        return cooldownEnd(type) <= gameTime;
    }

    public void beginCooldown(ServerPlayer player, ShadowType type, long endGameTime) {
        cooldownEnds.put(type, endGameTime);
        // Each cooldown start counts as one use, which favoriteBossShadows ranks by.
        abilityUses.merge(type, 1, Integer::sum);
        ModNetwork.sync(player);
    }

    public int abilityUses(ShadowType type) {
        return abilityUses.getOrDefault(type, 0);
    }

    /**
     * Only running cooldowns shrink, and never past gameTime. For example, end 200 at gameTime 150
     * with ticks 80 gives max(150, 120) = 150, which is ready now. Expired entries are untouched,
     * and sync happens only if something changed.
     */
    public boolean reduceCooldowns(ServerPlayer player, long gameTime, int ticks) {
        if (ticks <= 0) {
            return false;
        }
        boolean changed = false;
        for (Map.Entry<ShadowType, Long> entry : cooldownEnds.entrySet()) {
            long current = entry.getValue();
            if (current > gameTime) {
                entry.setValue(Math.max(gameTime, current - ticks));
                changed = true;
            }
        }
        if (changed) {
            ModNetwork.sync(player);
        }
        return changed;
    }

    /**
     * Keeps types with an active that are boss-usable, sorts them by uses descending with ties
     * broken by declaration order, and treats a negative limit as 0. For example, uses A=5, B=5,
     * C=2 with limit 2 gives A then B when A is declared first.
     */
    public List<ShadowType> favoriteBossShadows(int limit) {
        return Arrays.stream(ShadowType.values())
                .filter(type -> type.hasActive() && type.bossUsable())
                .sorted(Comparator.comparingInt(this::abilityUses).reversed()
                        .thenComparingInt(Enum::ordinal))
                .limit(Math.max(0, limit))
                .toList();
    }

    public List<ShadowType> favoriteRitualShadows(int limit) {
        return favoriteBossShadows(limit);
    }

    public int passiveTicks(ShadowType type) {
        return passiveTicks.getOrDefault(type, 0);
    }

    /**
     * Returns true on every interval-th call, and an interval of 0 or less acts as 1. With
     * interval 20, calls 1 to 19 store 1 to 19 and return false, and call 20 stores 0 and returns
     * true. Subtracting instead of resetting keeps the overshoot, so counter 30 with interval 20
     * stores 11.
     */
    public boolean advancePassiveTicks(ShadowType type, int interval) {
        int next = passiveTicks(type) + 1;
        if (next < Math.max(1, interval)) {
            passiveTicks.put(type, next);
            return false;
        }
        passiveTicks.put(type, next - Math.max(1, interval));
        return true;
    }

    public boolean rememberTransmutation(ServerPlayer player, String key) {
        // Null, blank or already-known keys return false without syncing.
        if (key == null || key.isBlank() || !knownTransmutations.add(key)) {
            return false;
        }
        ModNetwork.sync(player);
        return true;
    }

    public boolean knowsTransmutation(String key) {
        return key != null && !key.isBlank() && knownTransmutations.contains(key);
    }

    public void recordAttack(boolean ranged, boolean critical) {
        if (ranged) {
            rangedAttacks++;
        } else {
            meleeAttacks++;
        }
        if (critical) {
            criticalAttacks++;
        }
    }

    public void recordDamageTaken() {
        damageTakenEvents++;
    }

    public void recordShieldBlock() {
        shieldBlocks++;
    }

    public void recordHeal(float healthRatio) {
        // The ratio is clamped to 0..1 before summing, so the average in habits stays in that
        // range.
        healThresholdTotal += Mth.m_14036_(healthRatio, 0.0F, 1.0F);
        healEvents++;
    }

    public HabitProfile habits() {
        long attacks = meleeAttacks + rangedAttacks;
        // With no attacks and no damage taken there is no data, so the defaults are returned.
        if (attacks == 0 && damageTakenEvents == 0) {
            return HabitProfile.defaults();
        }
        // Each ratio falls back to a fixed value when its denominator is zero. For example, 6
        // melee, 2 ranged, 1 critical, 3 hits taken, 1 block and heal total 1.0 over 2 heals give
        // ranged 0.25, aggression 8/12 ≈ 0.67, shield 1/4 = 0.25, heal 0.5 and critical 0.125.
        float ranged = attacks == 0 ? 0.2F : (float) rangedAttacks / attacks;
        // The +1 keeps aggression below 1 and the denominator above zero. The lower clamp holds it
        // at 0.15 or more.
        float aggression = attacks == 0 ? 0.3F : Mth.m_14036_((float) attacks / (attacks + damageTakenEvents + 1L), 0.15F, 1.0F);
        // Blocks with no hits taken still give a shield value of 0.
        float shield = damageTakenEvents == 0 ? 0.0F : Mth.m_14036_((float) shieldBlocks / (damageTakenEvents + shieldBlocks), 0.0F, 1.0F);
        float heal = healEvents == 0 ? 0.35F : Mth.m_14036_((float) (healThresholdTotal / healEvents), 0.15F, 0.75F);
        float critical = attacks == 0 ? 0.0F : Mth.m_14036_((float) criticalAttacks / attacks, 0.0F, 1.0F);
        return new HabitProfile(ranged, aggression, shield, heal, critical);
    }

    public boolean isShadowForm() {
        return shadowForm;
    }

    public void setShadowForm(boolean shadowForm) {
        this.shadowForm = shadowForm;
    }

    public boolean completed() {
        return completed;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public boolean hasObtainedGrimWeapon() {
        return obtainedGrimWeapon;
    }

    public void markObtainedGrimWeapon() {
        obtainedGrimWeapon = true;
    }

    public Optional<UUID> activeEncounter() {
        return Optional.ofNullable(activeEncounter);
    }

    public void setActiveEncounter(UUID activeEncounter) {
        this.activeEncounter = activeEncounter;
    }

    public void clearActiveEncounter() {
        this.activeEncounter = null;
    }

    /**
     * Only the first three shadows are kept, and the previous loadout is discarded.
     */
    public void setEncounterLoadout(WeaponProfile profile, List<ShadowType> shadows) {
        this.encounterWeaponProfile = profile;
        this.encounterLoadout.clear();
        this.encounterLoadout.addAll(shadows.stream().limit(3).toList());
    }

    public Optional<ShadowType> encounterShadowAt(int slot) {
        // Any slot outside the loadout, including a negative one, returns empty.
        return slot >= 0 && slot < encounterLoadout.size() ? Optional.of(encounterLoadout.get(slot)) : Optional.empty();
    }

    public Optional<WeaponProfile> encounterWeaponProfile() {
        return Optional.ofNullable(encounterWeaponProfile);
    }

    public void clearEncounterLoadout() {
        encounterLoadout.clear();
        encounterWeaponProfile = null;
    }

    public int lockedHotbarSlot() {
        return lockedHotbarSlot;
    }

    public void setLockedHotbarSlot(int lockedHotbarSlot) {
        this.lockedHotbarSlot = lockedHotbarSlot;
    }

    public void captureInventory(Player player) {
        // Whatever was pending before is overwritten by the new snapshot.
        pendingInventory = player.m_150109_().m_36026_(new ListTag());
    }

    public boolean hasPendingInventory() {
        return pendingInventory != null;
    }

    public void restoreInventory(Player player) {
        if (pendingInventory != null) {
            // Clearing after the restore means a later clone does not apply the same snapshot
            // again.
            player.m_150109_().m_36035_(pendingInventory);
            pendingInventory = null;
        }
    }

    public void copyFrom(GrimPlayerData other) {
        // Copies every field that serializeNBT writes, by passing the tag through deserializeNBT,
        // which clears each collection before refilling it.
        deserializeNBT(other.serializeNBT());
    }

    public CompoundTag serializeNBT() {
        CompoundTag tag = new CompoundTag();
        tag.m_128405_("DataVersion", DATA_VERSION);

        ListTag discoveredTag = new ListTag();
        discovered.forEach(type -> discoveredTag.add(StringTag.m_129297_(type.serializedName())));
        tag.m_128365_("Discovered", discoveredTag);

        CompoundTag cooldownTag = new CompoundTag();
        cooldownEnds.forEach((type, value) -> cooldownTag.m_128356_(type.serializedName(), value));
        tag.m_128365_("Cooldowns", cooldownTag);
        CompoundTag usesTag = new CompoundTag();
        abilityUses.forEach((type, value) -> usesTag.m_128405_(type.serializedName(), value));
        tag.m_128365_("AbilityUses", usesTag);

        CompoundTag passiveTag = new CompoundTag();
        passiveTicks.forEach((type, value) -> passiveTag.m_128405_(type.serializedName(), value));
        tag.m_128365_("PassiveTicks", passiveTag);

        ListTag transmutationTag = new ListTag();
        // Transmutation keys are sorted so the written list has a stable order.
        knownTransmutations.stream().sorted().forEach(key -> transmutationTag.add(StringTag.m_129297_(key)));
        tag.m_128365_("KnownTransmutations", transmutationTag);

        tag.m_128356_("MeleeAttacks", meleeAttacks);
        tag.m_128356_("RangedAttacks", rangedAttacks);
        tag.m_128356_("CriticalAttacks", criticalAttacks);
        tag.m_128356_("DamageTakenEvents", damageTakenEvents);
        tag.m_128356_("ShieldBlocks", shieldBlocks);
        tag.m_128347_("HealThresholdTotal", healThresholdTotal);
        tag.m_128356_("HealEvents", healEvents);
        tag.m_128379_("ShadowForm", shadowForm);
        tag.m_128379_("Completed", completed);
        tag.m_128379_("ObtainedGrimWeapon", obtainedGrimWeapon);
        tag.m_128405_("LockedHotbarSlot", lockedHotbarSlot);
        if (activeEncounter != null) {
            tag.m_128362_("ActiveEncounter", activeEncounter);
        }
        // The loadout is written only alongside a weapon profile, so a loadout without a profile
        // is not saved.
        if (encounterWeaponProfile != null) {
            tag.m_128359_("EncounterWeaponProfile", encounterWeaponProfile.serializedName());
            ListTag loadoutTag = new ListTag();
            encounterLoadout.forEach(type -> loadoutTag.add(StringTag.m_129297_(type.serializedName())));
            tag.m_128365_("EncounterLoadout", loadoutTag);
        }
        if (pendingInventory != null) {
            tag.m_128365_("PendingInventory", pendingInventory.m_6426_());
        }
        return tag;
    }

    public void deserializeNBT(CompoundTag tag) {
        discovered.clear();
        // 8 = string tag type
        ListTag discoveredTag = tag.m_128437_("Discovered", Tag.TAG_STRING);
        for (int index = 0; index < discoveredTag.size(); index++) {
            // Names that fromName cannot map are dropped silently.
            ShadowType.fromName(discoveredTag.m_128778_(index)).ifPresent(discovered::add);
        }

        cooldownEnds.clear();
        CompoundTag cooldownTag = tag.m_128469_("Cooldowns");
        for (ShadowType type : ShadowType.values()) {
            if (cooldownTag.m_128441_(type.serializedName())) {
                cooldownEnds.put(type, cooldownTag.m_128454_(type.serializedName()));
            }
        }
        abilityUses.clear();
        CompoundTag usesTag = tag.m_128469_("AbilityUses");
        for (ShadowType type : ShadowType.values()) {
            if (usesTag.m_128441_(type.serializedName())) {
                abilityUses.put(type, usesTag.m_128451_(type.serializedName()));
            }
        }

        passiveTicks.clear();
        CompoundTag passiveTag = tag.m_128469_("PassiveTicks");
        for (ShadowType type : ShadowType.values()) {
            if (passiveTag.m_128441_(type.serializedName())) {
                // Stored counters are clamped to 0 or more.
                passiveTicks.put(type, Math.max(0, passiveTag.m_128451_(type.serializedName())));
            }
        }

        knownTransmutations.clear();
        ListTag transmutationTag = tag.m_128437_("KnownTransmutations", Tag.TAG_STRING);
        for (int index = 0; index < transmutationTag.size(); index++) {
            String key = transmutationTag.m_128778_(index);
            // Blank keys are skipped, matching the rule in rememberTransmutation.
            if (!key.isBlank()) {
                knownTransmutations.add(key);
            }
        }

        meleeAttacks = tag.m_128454_("MeleeAttacks");
        rangedAttacks = tag.m_128454_("RangedAttacks");
        criticalAttacks = tag.m_128454_("CriticalAttacks");
        damageTakenEvents = tag.m_128454_("DamageTakenEvents");
        shieldBlocks = tag.m_128454_("ShieldBlocks");
        healThresholdTotal = tag.m_128459_("HealThresholdTotal");
        healEvents = tag.m_128454_("HealEvents");
        shadowForm = tag.m_128471_("ShadowForm");
        completed = tag.m_128471_("Completed");
        obtainedGrimWeapon = tag.m_128471_("ObtainedGrimWeapon");
        // A missing key means no lock (-1), not slot 0.
        lockedHotbarSlot = tag.m_128441_("LockedHotbarSlot") ? tag.m_128451_("LockedHotbarSlot") : -1;
        activeEncounter = tag.m_128403_("ActiveEncounter") ? tag.m_128342_("ActiveEncounter") : null;
        encounterLoadout.clear();
        ListTag loadoutTag = tag.m_128437_("EncounterLoadout", Tag.TAG_STRING);
        // The loadout is read whether or not a profile is present, and its length is not limited
        // to three here.
        for (int index = 0; index < loadoutTag.size(); index++) {
            ShadowType.fromName(loadoutTag.m_128778_(index)).ifPresent(encounterLoadout::add);
        }
        encounterWeaponProfile = tag.m_128441_("EncounterWeaponProfile")
                ? WeaponProfile.fromName(tag.m_128461_("EncounterWeaponProfile"))
                : null;
        // 10 = compound tag type
        pendingInventory = tag.m_128441_("PendingInventory")
                ? tag.m_128437_("PendingInventory", Tag.TAG_COMPOUND).m_6426_()
                : null;
    }
}
