/*
 * Runs the server-side ritual encounters in which a player fights a PlayerBossEntity copy of
 * themselves. tryStart checks the player's shadows, any active encounter, the space and nearby
 * players. It then spawns and configures the boss, takes five ritual shadows into escrow and saves
 * an EncounterRecord keyed by owner UUID. EncounterSavedData is the shared state: shadowAt,
 * resume, tick, completeVictory and failOnDeath all find the record by owner, and the last two end
 * by removing it. tick enforces each arena: it keeps the owner in, pushes others out, removes
 * foreign projectiles and draws the boundary.
 */
package dev.prirato.grimshadow.common.encounter;

import dev.prirato.grimshadow.GrimShadow;
import dev.prirato.grimshadow.common.capability.GrimCapabilities;
import dev.prirato.grimshadow.common.capability.GrimPlayerData;
import dev.prirato.grimshadow.common.data.ShadowType;
import dev.prirato.grimshadow.common.data.WeaponProfile;
import dev.prirato.grimshadow.common.entity.PlayerBossEntity;
import dev.prirato.grimshadow.common.entity.SummonedShadowZombieEntity;
import dev.prirato.grimshadow.common.item.GrimWeaponItem;
import dev.prirato.grimshadow.common.item.ShadowItem;
import dev.prirato.grimshadow.common.progression.ModAdvancements;
import dev.prirato.grimshadow.network.ModNetwork;
import dev.prirato.grimshadow.registry.ModEntities;
import dev.prirato.grimshadow.registry.ModItems;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

/**
 * Starts, tracks, resumes and ends the ritual encounters in which a player fights
 * a boss copy of themselves inside a walled-off arena.
 */
public final class EncounterManager {
    /**
     * Horizontal arena radius in blocks. Clamping uses it minus a margin, repelling uses it plus a
     * margin, and it also sets the boundary ring and the isInsideAnyArena range.
     */
    public static final double ARENA_RADIUS = 16.0;
    /**
     * One shared particle definition used for every arena's boundary ring.
     */
    private static final DustParticleOptions BOUNDARY_PARTICLE = new DustParticleOptions(new Vector3f(.35f, .02f, .55f), 1.0f);

    private EncounterManager() {}

    /**
     * Every check that can refuse runs before the inventory is touched, so an early refusal
     * changes nothing. After the weapon swap, each failure swaps back, and a failure after the
     * boss is added also discards the boss. Returns true only once the record is saved and the
     * player state is switched.
     */
    public static boolean tryStart(ServerPlayer player, BlockPos center, ItemStack sigil) {
        MinecraftServer server = player.f_8924_;
        ServerLevel level = player.m_284548_();
        GrimPlayerData data = GrimCapabilities.get(player).orElse(null);
        if (data == null || !hasRitualShadows(player)) { failMessage(player, "message.grimshadow.ritual_missing_shadows"); return false; }
        EncounterSavedData saved = EncounterSavedData.get(server);
        if (saved.byOwner(player.m_20148_()).isPresent()) { failMessage(player, "message.grimshadow.ritual_active"); return false; }
        if (!isOpenArena(level, center)) { failMessage(player, "message.grimshadow.ritual_space"); return false; }
        // Any other player whose squared distance to the block centre is under 576, that is,
        // within 24 blocks, blocks the start.
        if (!level.m_8795_(other -> other != player && other.m_20238_(Vec3.m_82512_(center)) < 24.0 * 24.0).isEmpty()) {
            failMessage(player, "message.grimshadow.ritual_players"); return false;
        }

        // The weapon is swapped into the selected slot so the main-hand stack read next is the
        // weapon. That selected slot becomes the locked hotbar slot and the record's weapon slot.
        int selectedSlot = player.m_150109_().f_35977_;
        int weaponSlot = findWeaponSlot(player);
        // False when no weapon was found (-1) or it is already selected. Rollback only swaps back
        // when this is true, so the two calls always pair up.
        boolean movedWeapon = weaponSlot >= 0 && weaponSlot != selectedSlot;
        if (movedWeapon) swapInventorySlots(player, selectedSlot, weaponSlot);
        ItemStack actualWeapon = player.m_21205_();
        // Without a GrimWeaponItem in hand, the boss falls back to the SHADOW_SCYTHE profile and
        // is shown with an empty main hand.
        GrimWeaponItem weapon = actualWeapon.m_41720_() instanceof GrimWeaponItem found ? found : null;
        WeaponProfile profile = weapon == null ? WeaponProfile.SHADOW_SCYTHE : weapon.profile();
        UUID weaponUuid = weapon == null ? new UUID(0L, 0L) : GrimWeaponItem.getWeaponUuid(actualWeapon);
        // At most three favourite types, matching the 0..2 range that shadowAt accepts.
        List<ShadowType> loadout = data.favoriteBossShadows(3);
        Map<EquipmentSlot, ItemStack> shown = new EnumMap<>(EquipmentSlot.class);
        // The equipment snapshot both dresses the boss now and is kept in the record, so resume
        // can dress a respawned boss the same way.
        for (EquipmentSlot slot : EquipmentSlot.values()) shown.put(slot, player.m_6844_(slot).m_41777_());
        if (weapon == null) shown.put(EquipmentSlot.MAINHAND, ItemStack.f_41583_);

        // Creation may return null; at this point only the weapon swap needs undoing.
        PlayerBossEntity boss = ModEntities.PLAYER_BOSS.get().m_20615_(level);
        if (boss == null) { rollbackWeaponSwap(player, selectedSlot, weaponSlot, movedWeapon); GrimShadow.LOGGER.warn("Could not create PLAYER boss for {}", player.m_36316_().getName()); return false; }
        // The boss stands at the horizontal centre of the block, turned 180 degrees from the
        // player's yaw.
        boss.m_7678_(center.m_123341_() + .5, center.m_123342_(), center.m_123343_() + .5, player.m_146908_() + 180f, 0f);
        boss.configure(player, profile, loadout, data.habits());
        shown.forEach(boss::m_8061_);
        if (!level.m_7967_(boss)) { rollbackWeaponSwap(player, selectedSlot, weaponSlot, movedWeapon); GrimShadow.LOGGER.warn("Could not add PLAYER boss for {}", player.m_36316_().getName()); return false; }

        // Shadows are extracted only after the boss is in the world, so earlier failures have
        // nothing to return. A short result holds no items, and the boss is removed instead.
        List<ItemStack> escrow = extractRitualShadows(player);
        if (escrow.size() != 5) { boss.m_146870_(); rollbackWeaponSwap(player, selectedSlot, weaponSlot, movedWeapon); failMessage(player, "message.grimshadow.ritual_missing_shadows"); return false; }
        UUID encounterId = UUID.randomUUID();
        EncounterRecord record = new EncounterRecord(encounterId, player.m_20148_(), boss.m_20148_(), level.m_46472_(), center, weaponUuid,
                player.m_150109_().f_35977_, profile, escrow, loadout, shown, data.habits());
        saved.put(record);
        // The sigil shrinks by one unless that ability flag on the player is set.
        if (!player.m_150110_().f_35937_) sigil.m_41774_(1);
        data.setShadowForm(true); data.setActiveEncounter(encounterId); data.setEncounterLoadout(profile, loadout);
        // Dimensions are refreshed for the shadow form before the capability data is synced to the
        // client.
        data.setLockedHotbarSlot(player.m_150109_().f_35977_); refreshDimensions(player); ModNetwork.sync(player);
        level.m_5594_(null, center, SoundEvents.f_215750_, SoundSource.HOSTILE, 1.4f, .65f);
        message(player, Component.m_237115_("message.grimshadow.ritual_started").m_130940_(ChatFormatting.DARK_PURPLE), false);
        return true;
    }

    /**
     * Empty for slots outside 0..2, with no active encounter, or when the loadout is shorter. For
     * example, a two-type loadout gives empty for slot 2.
     */
    public static Optional<ShadowType> shadowAt(ServerPlayer player, int slot) {
        if (slot < 0 || slot >= 3) return Optional.empty();
        return activeRecord(player).flatMap(record -> slot < record.shadowTypes().size() ? Optional.of(record.shadowTypes().get(slot)) : Optional.empty());
    }

    public static Optional<WeaponProfile> weaponProfile(ServerPlayer player) { return activeRecord(player).map(EncounterRecord::weaponProfile); }

    /**
     * Keeps a proposed position within 15 blocks horizontally of the arena centre. When the player
     * has no encounter, the position is returned unchanged.
     */
    public static Vec3 clampToArena(ServerPlayer player, Vec3 proposed) {
        return activeRecord(player).map(record -> clamp(record, proposed, ARENA_RADIUS - 1.0)).orElse(proposed);
    }

    /**
     * The bossId must match the record's current boss. A boss replaced by respawnBoss therefore
     * cannot grant victory. The escrowed shadows are returned along with one PLAYER_SHADOW, then
     * the capability state is cleared and the record removed.
     */
    public static void completeVictory(ServerPlayer player, UUID bossId) {
        EncounterSavedData saved = EncounterSavedData.get(player.f_8924_);
        EncounterRecord record = saved.byOwner(player.m_20148_()).orElse(null);
        if (record == null || !record.bossId().equals(bossId)) return;
        removeEncounterSummons(player.f_8924_, record);
        record.escrow().forEach(stack -> giveOrDrop(player, stack));
        giveOrDrop(player, new ItemStack(ModItems.PLAYER_SHADOW.get()));
        GrimCapabilities.get(player).ifPresent(data -> {
            data.setCompleted(true); data.setShadowForm(false); data.clearActiveEncounter(); data.clearEncounterLoadout();
            data.setLockedHotbarSlot(-1); data.discover(player, ShadowType.PLAYER);
        });
        ModAdvancements.award(player, ModAdvancements.DEFEAT_PLAYER);
        saved.remove(record.id()); refreshDimensions(player); ModNetwork.sync(player);
        message(player, Component.m_237115_("message.grimshadow.ritual_victory").m_130940_(ChatFormatting.LIGHT_PURPLE), false);
    }

    /** Player death is a non-refundable defeat; escrow is destroyed with the encounter. */
    public static void failOnDeath(ServerPlayer player) {
        EncounterSavedData saved = EncounterSavedData.get(player.f_8924_);
        EncounterRecord record = saved.byOwner(player.m_20148_()).orElse(null);
        if (record == null) return;
        removeEncounterSummons(player.f_8924_, record);
        // The inventory is captured before the encounter state is cleared. The escrow is never
        // handed back here; removing the record drops it.
        GrimCapabilities.get(player).ifPresent(data -> { data.captureInventory(player); data.setShadowForm(false); data.clearActiveEncounter(); data.clearEncounterLoadout(); data.setLockedHotbarSlot(-1); });
        ServerLevel level = player.f_8924_.m_129880_(record.dimension());
        if (level != null && level.m_8791_(record.bossId()) instanceof PlayerBossEntity boss) boss.m_146870_();
        saved.remove(record.id()); player.getPersistentData().m_128379_("GrimShadowPreserveDeath", true);
        refreshDimensions(player);
    }

    /**
     * With no record, this only clears leftover shadow-form or encounter state. Otherwise it
     * restores the capability state from the record and moves the player two blocks east of the
     * boss spawn point. It respawns the boss when no PlayerBossEntity answers to the stored id.
     */
    public static void resume(ServerPlayer player) {
        EncounterSavedData saved = EncounterSavedData.get(player.f_8924_);
        EncounterRecord record = saved.byOwner(player.m_20148_()).orElse(null);
        GrimCapabilities.get(player).ifPresent(data -> {
            if (record == null) { if (data.isShadowForm() || data.activeEncounter().isPresent()) { data.setShadowForm(false); data.clearActiveEncounter(); data.clearEncounterLoadout(); data.setLockedHotbarSlot(-1); refreshDimensions(player); } return; }
            data.setShadowForm(true); data.setActiveEncounter(record.id()); data.setEncounterLoadout(record.weaponProfile(), record.shadowTypes());
            data.setLockedHotbarSlot(record.weaponSlot());
            ServerLevel level = player.f_8924_.m_129880_(record.dimension());
            if (level != null) {
                player.m_8999_(level, record.center().m_123341_() + 2.5, record.center().m_123342_(), record.center().m_123343_() + .5, player.m_146908_(), player.m_146909_());
                if (!(level.m_8791_(record.bossId()) instanceof PlayerBossEntity)) respawnBoss(level, player, record, saved);
            }
            refreshDimensions(player);
        });
    }

    /**
     * Records whose level is not loaded or whose owner is offline are skipped for this call. An
     * owner in another dimension is first moved back beside the arena centre.
     */
    public static void tick(MinecraftServer server) {
        EncounterSavedData saved = EncounterSavedData.get(server);
        for (EncounterRecord record : saved.all()) {
            ServerLevel level = server.m_129880_(record.dimension());
            ServerPlayer owner = server.m_6846_().m_11259_(record.ownerId());
            if (level == null || owner == null) continue;
            if (owner.m_9236_() != level) owner.m_8999_(level, record.center().m_123341_() + 2.5, record.center().m_123342_(), record.center().m_123343_() + .5, owner.m_146908_(), owner.m_146909_());
            // A 15.25-block limit, slightly looser than clampToArena's 15. The owner is teleported
            // only when the clamp moved them by more than 0.1 blocks (squared distance 0.01),
            // which avoids constant teleports at the edge.
            Vec3 clampedOwner = clamp(record, owner.m_20182_(), ARENA_RADIUS - .75);
            if (clampedOwner.m_82557_(owner.m_20182_()) > .01) owner.m_8999_(level, clampedOwner.f_82479_, clampedOwner.f_82480_, clampedOwner.f_82481_, owner.m_146908_(), owner.m_146909_());
            // The search box spans 16 blocks each way horizontally and 8 vertically around the
            // centre block. It is square, while repel uses a circle, so an entity in a box corner
            // is still placed at the repel distance.
            AABB bounds = new AABB(record.center()).m_82377_(ARENA_RADIUS, 8.0, ARENA_RADIUS);
            // Other players go to 18 blocks from the centre. Living entities other than the boss,
            // players and this encounter's own summons go to 17.
            for (ServerPlayer visitor : level.m_8795_(player -> !player.m_20148_().equals(record.ownerId()) && player.m_20191_().m_82381_(bounds))) repel(record, visitor, ARENA_RADIUS + 2.0);
            for (LivingEntity entity : level.m_6443_(LivingEntity.class, bounds, candidate -> !(candidate instanceof PlayerBossEntity) && !(candidate instanceof ServerPlayer)
                    && !(candidate instanceof SummonedShadowZombieEntity summon && summon.belongsTo(record.id())))) {
                repel(record, entity, ARENA_RADIUS + 1.0);
            }
            for (Projectile projectile : level.m_45976_(Projectile.class, bounds)) {
                Entity shooter = projectile.m_19749_();
                // Projectiles with no shooter, or shot by anyone but the owner or the boss, are
                // removed.
                if (shooter == null || (!shooter.m_20148_().equals(record.ownerId()) && !shooter.m_20148_().equals(record.bossId()))) projectile.m_146870_();
            }
            // The ring is drawn on game ticks divisible by 10, not on every call.
            if (level.m_46467_() % 10L == 0L) renderBoundary(level, record.center());
        }
    }

    /**
     * Uses the full three-dimensional distance between block centres, so this is a sphere of
     * radius 16 around each centre in the same dimension.
     */
    public static boolean isInsideAnyArena(MinecraftServer server, BlockPos pos, ServerLevel level) {
        Vec3 target = Vec3.m_82512_(pos);
        return EncounterSavedData.get(server).all().stream().filter(record -> record.dimension().equals(level.m_46472_()))
                .anyMatch(record -> target.m_82557_(Vec3.m_82512_(record.center())) <= ARENA_RADIUS * ARENA_RADIUS);
    }

    public static boolean isShadowOwner(ServerPlayer player) { return EncounterSavedData.get(player.f_8924_).byOwner(player.m_20148_()).isPresent(); }

    /**
     * Players resolve through their owned record and bosses by matching bossId. Every other
     * entity, including summons and anything not in a ServerLevel, gets empty.
     */
    public static Optional<UUID> encounterId(LivingEntity entity) {
        if (!(entity.m_9236_() instanceof ServerLevel level)) return Optional.empty();
        EncounterSavedData saved = EncounterSavedData.get(level.m_7654_());
        if (entity instanceof ServerPlayer player) return saved.byOwner(player.m_20148_()).map(EncounterRecord::id);
        if (entity instanceof PlayerBossEntity) return saved.all().stream().filter(record -> record.bossId().equals(entity.m_20148_())).map(EncounterRecord::id).findFirst();
        return Optional.empty();
    }

    private static Optional<EncounterRecord> activeRecord(ServerPlayer player) {
        return EncounterSavedData.get(player.f_8924_).byOwner(player.m_20148_());
    }

    /**
     * Only once the new boss is added is its UUID written into the record and the saved data
     * touched. A failed spawn leaves the old id, so the next resume tries again.
     */
    private static void respawnBoss(ServerLevel level, ServerPlayer player, EncounterRecord record, EncounterSavedData saved) {
        PlayerBossEntity boss = ModEntities.PLAYER_BOSS.get().m_20615_(level); if (boss == null) return;
        boss.m_7678_(record.center().m_123341_() + .5, record.center().m_123342_(), record.center().m_123343_() + .5, player.m_146908_() + 180, 0);
        boss.configure(player, record.weaponProfile(), record.shadowTypes(), record.habits());
        record.equipment().forEach(boss::m_8061_);
        if (level.m_7967_(boss)) { record.setBossId(boss.m_20148_()); saved.m_77762_(); }
    }

    /**
     * Searches 28 blocks horizontally and 16 vertically around the centre; summons outside that
     * box are not removed.
     */
    private static void removeEncounterSummons(MinecraftServer server, EncounterRecord record) {
        ServerLevel level = server.m_129880_(record.dimension());
        if (level == null) return;
        level.m_6443_(SummonedShadowZombieEntity.class, new AABB(record.center()).m_82377_(ARENA_RADIUS + 12, 16, ARENA_RADIUS + 12),
                summon -> summon.belongsTo(record.id())).forEach(Entity::m_146870_);
    }

    /**
     * The block below the centre must pass the upward-face test. Every block in the 7x7 area, from
     * the centre level up four more, must have an empty shape.
     */
    private static boolean isOpenArena(ServerLevel level, BlockPos center) {
        BlockState floor = level.m_8055_(center.m_7495_());
        if (!floor.m_60783_(level, center.m_7495_(), Direction.UP)) return false;
        for (int x = -3; x <= 3; x++) for (int z = -3; z <= 3; z++) for (int y = 0; y < 5; y++) {
            BlockPos check = center.m_7918_(x, y, z);
            if (!level.m_8055_(check).m_60812_(level, check).m_83281_()) return false;
        }
        return true;
    }

    /**
     * Only X and Z are limited; Y is kept. Example: centre (0.5, 0.5), position x 20.5 z 0.5,
     * radius 15. The offset (20, 0) has a squared length of 400, more than 225, so it scales to
     * (15, 0) and the result is x 15.5, z 0.5.
     */
    private static Vec3 clamp(EncounterRecord record, Vec3 position, double radius) {
        Vec3 center = Vec3.m_82512_(record.center());
        Vec3 horizontal = new Vec3(position.f_82479_ - center.f_82479_, 0, position.f_82481_ - center.f_82481_);
        if (horizontal.m_82556_() <= radius * radius) return position;
        Vec3 scaled = horizontal.m_82541_().m_82490_(radius);
        return new Vec3(center.f_82479_ + scaled.f_82479_, position.f_82480_, center.f_82481_ + scaled.f_82481_);
    }

    /**
     * Places the entity exactly minDistance from the centre along its horizontal direction
     * outward, keeping its Y. An entity almost at the centre has no direction, so it is pushed
     * along +X.
     */
    private static void repel(EncounterRecord record, LivingEntity entity, double minDistance) {
        Vec3 center = Vec3.m_82512_(record.center()); Vec3 away = entity.m_20182_().m_82546_(center).m_82542_(1, 0, 1);
        if (away.m_165925_() < .01) away = new Vec3(1, 0, 0);
        Vec3 safe = center.m_82549_(away.m_82541_().m_82490_(minDistance));
        entity.m_6021_(safe.f_82479_, entity.m_20186_(), safe.f_82481_);
    }

    /**
     * 48 points 7.5 degrees apart on a circle of radius 16, at 0.2 above the centre block's
     * middle, with a vertical spread of 1.8.
     */
    private static void renderBoundary(ServerLevel level, BlockPos centerPos) {
        Vec3 center = Vec3.m_82512_(centerPos);
        for (int i = 0; i < 48; i++) {
            double angle = Math.PI * 2.0 * i / 48.0; double x = center.f_82479_ + Math.cos(angle) * ARENA_RADIUS; double z = center.f_82481_ + Math.sin(angle) * ARENA_RADIUS;
            level.m_8767_(BOUNDARY_PARTICLE, x, center.f_82480_ + .2, z, 1, 0, 1.8, 0, 0);
        }
    }

    /**
     * The selected slot wins when it holds a GrimWeaponItem; otherwise the first such slot in
     * inventory order is used. Returns -1 when there is none.
     */
    private static int findWeaponSlot(ServerPlayer player) {
        int selected = player.m_150109_().f_35977_;
        if (player.m_150109_().m_8020_(selected).m_41720_() instanceof GrimWeaponItem) return selected;
        for (int slot = 0; slot < player.m_150109_().m_6643_(); slot++) if (slot != selected && player.m_150109_().m_8020_(slot).m_41720_() instanceof GrimWeaponItem) return slot;
        return -1;
    }

    /** The ritual needs one shadow of each of the five ritual-required types. */
    private static boolean hasRitualShadows(ServerPlayer player) { return findRitualShadowSlots(player).size() == 5; }

    /**
     * Returns an empty list unless all five ritual types were found. It takes one item from each
     * type's first slot, in ShadowType declaration order, and replaces an emptied stack with the
     * empty stack.
     */
    private static List<ItemStack> extractRitualShadows(ServerPlayer player) {
        Map<ShadowType, Integer> slots = findRitualShadowSlots(player); if (slots.size() != 5) return List.of();
        List<ItemStack> escrow = new ArrayList<>(5);
        for (ShadowType type : ShadowType.values()) { if (!type.ritualRequired()) continue; int slot = slots.get(type); ItemStack stored = player.m_150109_().m_8020_(slot); escrow.add(stored.m_41620_(1)); if (stored.m_41619_()) player.m_150109_().m_6836_(slot, ItemStack.f_41583_); }
        player.m_150109_().m_6596_(); return escrow;
    }

    /**
     * putIfAbsent keeps the lowest slot for each ritual type, so duplicates in later slots are
     * ignored.
     */
    private static Map<ShadowType, Integer> findRitualShadowSlots(ServerPlayer player) {
        Map<ShadowType, Integer> slots = new EnumMap<>(ShadowType.class);
        for (int slot = 0; slot < player.m_150109_().m_6643_(); slot++) {
            ItemStack stack = player.m_150109_().m_8020_(slot);
            if (stack.m_41720_() instanceof ShadowItem shadow && shadow.shadowType().ritualRequired()) slots.putIfAbsent(shadow.shadowType(), slot);
        }
        return slots;
    }

    private static void rollbackWeaponSwap(ServerPlayer player, int selected, int actual, boolean moved) { if (moved) swapInventorySlots(player, selected, actual); }

    /**
     * A swap undoes itself, which is why rollbackWeaponSwap can reuse it with the same two slots.
     */
    private static void swapInventorySlots(ServerPlayer player, int first, int second) {
        ItemStack left = player.m_150109_().m_8020_(first); ItemStack right = player.m_150109_().m_8020_(second);
        player.m_150109_().m_6836_(first, right); player.m_150109_().m_6836_(second, left); player.m_150109_().m_6596_();
    }

    /**
     * Empty stacks are skipped. A copy is offered to the inventory, and when that is refused a
     * copy is dropped near the player.
     */
    private static void giveOrDrop(ServerPlayer player, ItemStack stack) {
        if (!stack.m_41619_() && !player.m_150109_().m_36054_(stack.m_41777_())) player.m_36176_(stack.m_41777_(), false);
    }

    private static void failMessage(ServerPlayer player, String key) {
        GrimShadow.LOGGER.debug("Ritual start denied for {}: {}", player.m_36316_().getName(), key);
        message(player, Component.m_237115_(key).m_130940_(ChatFormatting.RED), true);
    }

    /**
     * Players without a connection, or whose connection fails that check, get no message.
     */
    private static void message(ServerPlayer player, Component message, boolean overlay) {
        if (player.f_8906_ != null && player.f_8906_.f_9742_.m_129536_()) player.m_5661_(message, overlay);
    }

    /**
     * Does nothing for a player without a connection.
     */
    private static void refreshDimensions(ServerPlayer player) {
        if (player.f_8906_ != null) player.m_6210_();
    }
}
