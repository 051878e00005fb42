/*
 * Runs a per-player network of up to four wall- or floor-mounted portals whose slots pair as 0
 * with 1 and 2 with 3, storing each endpoint in PortalNetworkSavedData and mirroring it with a
 * PortalEntity that shares the endpoint's UUID. tryPlace validates a clicked surface and creates
 * an endpoint, recycling the oldest slot once all four are taken. The server-wide tick expires,
 * drops or respawns endpoints, while each portal entity's tickPortal finds entities crossing its
 * aperture and teleports whole riding stacks to the paired endpoint. Expiry and the per-entity
 * cooldown both use globalTime, so every dimension shares one clock.
 */
package dev.prirato.grimshadow.common.portal;

import dev.prirato.grimshadow.common.encounter.EncounterManager;
import dev.prirato.grimshadow.common.entity.ConduitProjectileEntity;
import dev.prirato.grimshadow.common.entity.PlayerBossEntity;
import dev.prirato.grimshadow.common.entity.PortalEntity;
import dev.prirato.grimshadow.common.entity.SummonedShadowZombieEntity;
import dev.prirato.grimshadow.registry.ModEntities;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.TicketType;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.vehicle.AbstractMinecart;
import net.minecraft.world.entity.vehicle.Boat;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.portal.PortalInfo;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.util.ITeleporter;

import org.jetbrains.annotations.Nullable;

public final class PortalNetworkManager {
    /**
     * Lifetime of a non-permanent portal: 20 * 60 = 1200 ticks, one minute at 20 ticks per second.
     */
    public static final int PORTAL_LIFETIME_TICKS = 20 * 60;
    public static final int TELEPORT_COOLDOWN_TICKS = 20;

    /**
     * Holds an absolute clock value (arrival time + TELEPORT_COOLDOWN_TICKS) in the entity's
     * persistent data, so it lasts across levels; tickPortal skips roots whose stored value is
     * still above now.
     */
    private static final String COOLDOWN_TAG = "GrimShadowPortalCooldown";
    /**
     * Records the UUID of the endpoint the entity last arrived at.
     */
    private static final String LAST_PORTAL_TAG = "GrimShadowLastPortal";

    private PortalNetworkManager() {
    }

    public static boolean tryPlace(ServerPlayer player, ServerLevel level, BlockHitResult hit) {
        // Refuses when the hit belongs to a level other than the player's, when the player is a
        // shadow owner, or when the clicked block is inside any encounter arena.
        if (player.m_284548_() != level || EncounterManager.isShadowOwner(player) || EncounterManager.isInsideAnyArena(player.f_8924_, hit.m_82425_(), level)) {
            return false;
        }
        Optional<Surface> surfaceOptional = findSurface(player, level, hit);
        if (surfaceOptional.isEmpty()) {
            return false;
        }
        Surface surface = surfaceOptional.get();
        PortalNetworkSavedData data = PortalNetworkSavedData.get(player.f_8924_);
        // Candidate footprint in the same shape as existing portals' broadBounds(0.32D), so any
        // overlap with a portal in this dimension blocks placement.
        AABB candidateBounds = bounds(surface.center(), surface.normal(), surface.up(), 0.32D);
        boolean occupied = data.all().stream().filter(portal -> portal.dimension().equals(level.m_46472_())).anyMatch(portal -> portal.broadBounds(0.32D).m_82381_(candidateBounds));
        if (occupied) {
            return false;
        }
        List<PortalEndpoint> owned = data.byOwner(player.m_20148_());
        int slot = firstFreeSlot(owned);
        if (slot < 0) {
            // All four slots are used: reuse the slot of the endpoint with the lowest
            // creationOrder, the oldest one. For example, portals created with orders 7, 3, 9 and
            // 5 in slots 0 to 3 make slot 1 the one replaced.
            slot = owned.stream().min(Comparator.comparingLong(PortalEndpoint::creationOrder)).map(PortalEndpoint::slot).orElse(0);
        }
        Optional<PortalEndpoint> replaced = data.byOwnerSlot(player.m_20148_(), slot);
        // The old portal's loaded entity is discarded before its record is removed; if it isn't
        // loaded, it later finds no endpoint in tickPortal and discards itself.
        replaced.ifPresent(portal -> removeLoadedEntity(player.f_8924_, portal));
        replaced.ifPresent(portal -> data.remove(portal.entityId()));
        long now = globalTime(player.f_8924_);
        // The random UUID is both the endpoint key and the id given to the spawned entity.
        PortalEndpoint endpoint = new PortalEndpoint(UUID.randomUUID(), player.m_20148_(), slot, level.m_46472_(), surface.center(), surface.base(), surface.normal(), surface.up(), data.nextOrder(), false, now + PORTAL_LIFETIME_TICKS);
        data.put(endpoint);
        ensureEntity(level, endpoint);
        return true;
    }

    public static void tick(MinecraftServer server) {
        PortalNetworkSavedData data = PortalNetworkSavedData.get(server);
        long now = globalTime(server);
        // Iterates over a copy because remove() deletes from the same saved data during the loop.
        for (PortalEndpoint endpoint : List.copyOf(data.all())) {
            // Expiry is checked before any level lookup, so expired portals are removed even where
            // their dimension or chunk isn't available.
            if (!endpoint.permanent() && endpoint.expiresAt() <= now) {
                remove(server, endpoint);
                continue;
            }
            ServerLevel level = server.m_129880_(endpoint.dimension());
            // Endpoints whose level is missing or whose support position fails this level check
            // are left untouched: neither removed nor respawned.
            if (level == null || !level.m_46805_(endpoint.supportBase())) {
                continue;
            }
            if (!validSupport(level, endpoint)) {
                remove(server, endpoint);
                continue;
            }
            // The record outlives its entity, so a missing entity is recreated with the same UUID.
            if (level.m_8791_(endpoint.entityId()) == null) {
                ensureEntity(level, endpoint);
            }
        }
    }

    public static void tickPortal(PortalEntity portal) {
        // Only acts on the server side; on a client level the method does nothing.
        if (!(portal.m_9236_() instanceof ServerLevel level)) {
            return;
        }
        PortalNetworkSavedData data = PortalNetworkSavedData.get(level.m_7654_());
        Optional<PortalEndpoint> endpointOptional = data.byEntity(portal.m_20148_());
        // An entity with no endpoint record is stale (for example, its record was removed while it
        // wasn't loaded) and discards itself.
        if (endpointOptional.isEmpty()) {
            portal.m_146870_();
            return;
        }
        PortalEndpoint endpoint = endpointOptional.get();
        // Each tick re-checks the support blocks and open space, so breaking a support block or
        // filling the space in front removes the portal.
        if (!endpoint.dimension().equals(level.m_46472_()) || !validSupport(level, endpoint)) {
            remove(level.m_7654_(), endpoint);
            return;
        }
        // Slots are paired 0<->1 and 2<->3.
        Optional<PortalEndpoint> receiver = data.byOwnerSlot(endpoint.ownerId(), endpoint.slot() ^ 1);
        // An endpoint whose partner slot is empty stays visible but teleports nothing.
        if (receiver.isEmpty()) {
            return;
        }
        long now = globalTime(level.m_7654_());
        AABB trigger = endpoint.broadBounds(0.34D);
        Set<UUID> processedRoots = new HashSet<>();
        // The search box is the trigger volume grown by 4 blocks, so fast or large entities are
        // found; the exact test is crossesPortal.
        for (Entity entity : level.m_6249_(portal, trigger.m_82400_(4.0D), PortalNetworkManager::eligible)) {
            Entity root = entity.m_20201_();
            // Everything is judged on the root of the riding stack. processedRoots.add runs last,
            // so a root counts as handled only once a member has passed every other check; a stack
            // met through several riders is teleported once.
            if (root.m_9236_() != level || !eligible(root) || root.getPersistentData().m_128454_(COOLDOWN_TAG) > now || !crossesPortal(entity, endpoint) || !processedRoots.add(root.m_20148_())) {
                continue;
            }
            teleportGroup(root, endpoint, receiver.get(), level.m_7654_(), now);
        }
    }

    public static boolean togglePermanent(ServerPlayer player, int slot) {
        // Only slots 0 to 3 exist; other values are rejected without touching the saved data.
        if (slot < 0 || slot > 3) {
            return false;
        }
        PortalNetworkSavedData data = PortalNetworkSavedData.get(player.f_8924_);
        Optional<PortalEndpoint> optional = data.byOwnerSlot(player.m_20148_(), slot);
        if (optional.isEmpty()) {
            return false;
        }
        // The endpoint is mutated in place with the current clock, so data.changed() below is
        // needed to signal the saved data.
        optional.get().setPermanent(!optional.get().permanent(), globalTime(player.f_8924_));
        data.changed();
        return true;
    }

    public static boolean delete(ServerPlayer player, int slot) {
        if (slot < 0 || slot > 3) {
            return false;
        }
        PortalNetworkSavedData data = PortalNetworkSavedData.get(player.f_8924_);
        Optional<PortalEndpoint> optional = data.byOwnerSlot(player.m_20148_(), slot);
        // Removes both the loaded entity and the record; the result tells whether the slot held a
        // portal.
        optional.ifPresent(portal -> remove(player.f_8924_, portal));
        return optional.isPresent();
    }

    public static List<PortalSnapshot> snapshots(MinecraftServer server, UUID ownerId) {
        PortalNetworkSavedData data = PortalNetworkSavedData.get(server);
        long now = globalTime(server);
        // Always yields exactly four entries in slot order, using PortalSnapshot.empty for unused
        // slots.
        List<PortalSnapshot> snapshots = new ArrayList<>(4);
        for (int slot = 0; slot < 4; slot++) {
            Optional<PortalEndpoint> optional = data.byOwnerSlot(ownerId, slot);
            if (optional.isEmpty()) {
                snapshots.add(PortalSnapshot.empty(slot));
                continue;
            }
            PortalEndpoint endpoint = optional.get();
            boolean paired = data.byOwnerSlot(ownerId, slot ^ 1).isPresent();
            BlockPos pos = BlockPos.m_274446_(endpoint.center());
            // Remaining time is expiresAt - now clamped at 0; permanent portals report
            // Long.MAX_VALUE. For example, expiresAt 5000 at now 4200 gives 800 ticks. paired
            // tests the partner slot via slot ^ 1.
            snapshots.add(new PortalSnapshot(slot, true, endpoint.dimension().m_135782_().toString(), pos.m_123341_(), pos.m_123342_(), pos.m_123343_(), endpoint.permanent(), endpoint.permanent() ? Long.MAX_VALUE : Math.max(0L, endpoint.expiresAt() - now), paired));
        }
        return List.copyOf(snapshots);
    }

    public static long revision(MinecraftServer server) {
        // Passes through the saved data's revision counter.
        return PortalNetworkSavedData.get(server).revision();
    }

    private static Optional<Surface> findSurface(ServerPlayer player, ServerLevel level, BlockHitResult hit) {
        Direction normal = hit.m_82434_();
        // For a face whose axis passes this check, the portal's up follows the player's yaw; for
        // other faces up is UP. If up would share the normal's axis it falls back to NORTH.
        Direction preferredUp = normal.m_122434_().m_122478_() ? Direction.m_122364_(player.m_146908_()) : Direction.UP;
        if (preferredUp.m_122434_() == normal.m_122434_()) {
            preferredUp = Direction.NORTH;
        }
        BlockPos clicked = hit.m_82425_();
        // Tries the clicked block as the lower support first, then the block one step against up,
        // so clicking either block of a two-block column works.
        for (BlockPos base : List.of(clicked, clicked.m_121945_(preferredUp.m_122424_()))) {
            BlockPos second = base.m_121945_(preferredUp);
            if (!isSupport(level, base, normal) || !isSupport(level, second, normal)) {
                continue;
            }
            BlockPos front = base.m_121945_(normal);
            BlockPos frontSecond = second.m_121945_(normal);
            if (!isFree(level, front) || !isFree(level, frontSecond)) {
                continue;
            }
            // Both support blocks and both front positions must also pass the player's permission
            // checks.
            if (!level.m_7966_(player, base) || !level.m_7966_(player, second) || !player.m_36204_(front, normal, ItemStack.f_41583_) || !player.m_36204_(frontSecond, normal, ItemStack.f_41583_)) {
                continue;
            }
            // Midpoint of the two support block centers, pushed 0.505 along the normal. For base
            // (0,64,0), second (0,65,0) facing EAST: midpoint (0.5,65,0.5) plus (0.505,0,0) gives
            // (1.005,65,0.5), just 0.005 beyond the face at x = 1.
            Vec3 center = Vec3.m_82512_(base).m_82549_(Vec3.m_82512_(second)).m_82490_(0.5D).m_82549_(Vec3.m_82528_(normal.m_122436_()).m_82490_(0.505D));
            return Optional.of(new Surface(base, center, normal, preferredUp));
        }
        return Optional.empty();
    }

    private static boolean isSupport(ServerLevel level, BlockPos pos, Direction face) {
        BlockState state = level.m_8055_(pos);
        // A support needs a non-air block state that also passes the face check for the portal's
        // normal.
        return !state.m_60795_() && state.m_60783_(level, pos, face);
    }

    private static boolean isFree(ServerLevel level, BlockPos pos) {
        // Free means no collision shape and an empty fluid state, so water or lava in front blocks
        // the portal.
        return level.m_8055_(pos).m_60812_(level, pos).m_83281_() && level.m_6425_(pos).m_76178_();
    }

    private static boolean validSupport(ServerLevel level, PortalEndpoint endpoint) {
        // Repeats placement's geometric checks on stored positions, without the player permission
        // checks.
        return isSupport(level, endpoint.supportBase(), endpoint.normal()) && isSupport(level, endpoint.supportSecond(), endpoint.normal()) && isFree(level, endpoint.supportBase().m_121945_(endpoint.normal())) && isFree(level, endpoint.supportSecond().m_121945_(endpoint.normal()));
    }

    private static int firstFreeSlot(List<PortalEndpoint> endpoints) {
        Set<Integer> used = new HashSet<>();
        endpoints.forEach(endpoint -> used.add(endpoint.slot()));
        // Returns the lowest unused slot 0 to 3, or -1 when all four are taken.
        for (int i = 0; i < 4; i++) {
            if (!used.contains(i)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Builds an axis-aligned box 0.55 half-width along right, 1.05 half-height along up and depth
     * along normal. Example: normal UP, up NORTH gives right (-1,0,0), so the extents are x 0.55,
     * y depth, z 1.05.
     */
    private static AABB bounds(Vec3 center, Direction normal, Direction up, double depth) {
        Vec3 n = Vec3.m_82528_(normal.m_122436_());
        Vec3 u = Vec3.m_82528_(up.m_122436_());
        Vec3 right = n.m_82537_(u);
        double ex = Math.abs(right.f_82479_) * 0.55D + Math.abs(u.f_82479_) * 1.05D + Math.abs(n.f_82479_) * depth;
        double ey = Math.abs(right.f_82480_) * 0.55D + Math.abs(u.f_82480_) * 1.05D + Math.abs(n.f_82480_) * depth;
        double ez = Math.abs(right.f_82481_) * 0.55D + Math.abs(u.f_82481_) * 1.05D + Math.abs(n.f_82481_) * depth;
        return new AABB(center.f_82479_ - ex, center.f_82480_ - ey, center.f_82481_ - ez, center.f_82479_ + ex, center.f_82480_ + ey, center.f_82481_ + ez);
    }

    private static void ensureEntity(ServerLevel level, PortalEndpoint endpoint) {
        if (level.m_8791_(endpoint.entityId()) != null) {
            return;
        }
        // The factory may return null; then nothing spawns and the next server tick tries again.
        PortalEntity portal = ModEntities.PORTAL.get().m_20615_(level);
        if (portal == null) {
            return;
        }
        // The UUID must be set before adding the entity so lookups by endpoint.entityId find it.
        portal.m_20084_(endpoint.entityId());
        portal.setGeometry(endpoint.normal(), endpoint.up());
        portal.m_7678_(endpoint.center().f_82479_, endpoint.center().f_82480_, endpoint.center().f_82481_, 0.0F, 0.0F);
        level.m_7967_(portal);
    }

    private static void remove(MinecraftServer server, PortalEndpoint endpoint) {
        // Discards the loaded entity first, then drops the record keyed by the entity's UUID.
        removeLoadedEntity(server, endpoint);
        PortalNetworkSavedData.get(server).remove(endpoint.entityId());
    }

    private static void removeLoadedEntity(MinecraftServer server, PortalEndpoint endpoint) {
        ServerLevel level = server.m_129880_(endpoint.dimension());
        // Only a PortalEntity with the endpoint's id is discarded.
        if (level != null && level.m_8791_(endpoint.entityId()) instanceof PortalEntity portal) {
            portal.m_146870_();
        }
    }

    private static boolean eligible(Entity entity) {
        // Excludes dead entities, the mod's own portal, projectile, boss and summoned-zombie
        // types, and multipart entities.
        if (!entity.m_6084_() || entity instanceof PortalEntity || entity instanceof ConduitProjectileEntity || entity instanceof PlayerBossEntity || entity instanceof SummonedShadowZombieEntity || entity.isMultipartEntity()) {
            return false;
        }
        // Players whose f_8906_ field is null, or who are shadow owners, never teleport.
        if (entity instanceof ServerPlayer player && (player.f_8906_ == null || EncounterManager.isShadowOwner(player))) {
            return false;
        }
        // Only living entities, items, boats, minecarts and projectiles qualify; every other kind
        // is rejected.
        return entity instanceof LivingEntity || entity instanceof ItemEntity || entity instanceof Boat || entity instanceof AbstractMinecart || entity instanceof Projectile;
    }

    private static boolean crossesPortal(Entity entity, PortalEndpoint endpoint) {
        AABB box = entity.m_20191_();
        Vec3 current = box.m_82399_();
        Vec3 currentRelative = current.m_82546_(endpoint.center());
        Vec3 normal = endpoint.normalVector();
        // Half of the box's size along the portal normal. A 0.6-wide, 1.8-tall player facing an
        // EAST portal has 0.3.
        double normalExtent = Math.abs(normal.f_82479_) * box.m_82362_() * 0.5D + Math.abs(normal.f_82480_) * box.m_82376_() * 0.5D + Math.abs(normal.f_82481_) * box.m_82385_() * 0.5D;
        double currentNormal = currentRelative.m_82526_(normal);
        // Touch test: the center is inside the aperture and the box's near edge lies within 0.12
        // of the plane, with the center no more than 0.08 behind it. A center 0.35 in front gives
        // 0.35 - 0.3 = 0.05, which counts.
        if (insideAperture(currentRelative, endpoint) && currentNormal >= -0.08D && currentNormal - normalExtent <= 0.12D) {
            return true;
        }
        // Within the entity's first tick or so, only the touch test applies; the swept test below
        // is skipped.
        if (entity.f_19797_ <= 1) {
            return false;
        }
        // Previous center is estimated from the old foot position plus half the current height.
        Vec3 previous = new Vec3(entity.f_19854_, entity.f_19855_ + entity.m_20206_() * 0.5D, entity.f_19856_);
        Vec3 previousRelative = previous.m_82546_(endpoint.center());
        double previousNormal = previousRelative.m_82526_(normal);
        double denominator = previousNormal - currentNormal;
        // The plane must be crossed between ticks: signs must differ, and near-zero motion along
        // the normal is ignored to avoid dividing by almost nothing.
        if (Math.abs(denominator) < 1.0E-7D || previousNormal * currentNormal > 0.0D) {
            return false;
        }
        // Fraction of the move where the plane is met. Previous distance 0.5 and current -0.3 give
        // t = 0.5 / 0.8 = 0.625.
        double t = previousNormal / denominator;
        if (t < 0.0D || t > 1.0D) {
            return false;
        }
        Vec3 intersection = previous.m_165921_(current, t).m_82546_(endpoint.center());
        return insideAperture(intersection, endpoint);
    }

    private static boolean insideAperture(Vec3 relative, PortalEndpoint endpoint) {
        // Aperture half-sizes 0.62 by 1.15 are a little wider than the 0.55 by 1.05 of bounds(),
        // so edge contacts still count.
        return Math.abs(relative.m_82526_(endpoint.rightVector())) <= 0.62D && Math.abs(relative.m_82526_(endpoint.upVector())) <= 1.15D;
    }

    private static void teleportGroup(Entity root, PortalEndpoint source, PortalEndpoint destination, MinecraftServer server, long now) {
        ServerLevel destinationLevel = server.m_129880_(destination.dimension());
        if (destinationLevel == null || !eligible(root)) {
            return;
        }
        List<Entity> group = new ArrayList<>();
        collectPassengers(root, group);
        // A single ineligible rider cancels the whole stack, so a stack is never split.
        if (group.stream().anyMatch(entity -> !eligible(entity))) {
            return;
        }
        Vec3 rootTarget = destinationPosition(root, source, destination);
        BlockPos initialTarget = BlockPos.m_274446_(rootTarget);
        ChunkPos initialChunk = new ChunkPos(initialTarget);
        // Adds a ticket of radius 3 keyed by the root's id around the first target, then loads its
        // chunk, before any collision test there.
        destinationLevel.m_7726_().m_8387_(TicketType.f_9448_, initialChunk, 3, root.m_19879_());
        destinationLevel.m_46745_(initialTarget);
        Optional<Vec3> safe = findSafePosition(destinationLevel, root, rootTarget, destination.normalVector());
        if (safe.isEmpty()) {
            return;
        }
        // The safe spot may lie up to 2 blocks away, in another chunk, which then gets its own
        // ticket.
        ChunkPos destinationChunk = new ChunkPos(BlockPos.m_274446_(safe.get()));
        if (!destinationChunk.equals(initialChunk)) {
            destinationLevel.m_7726_().m_8387_(TicketType.f_9448_, destinationChunk, 3, root.m_19879_());
        }
        destinationLevel.m_46745_(BlockPos.m_274446_(safe.get()));
        // All state is captured before dismounting, since positions and riding links change once
        // passengers leave.
        Map<UUID, UUID> parentIds = new HashMap<>();
        Map<UUID, Vec3> relativePositions = new HashMap<>();
        Map<UUID, Vec3> velocities = new HashMap<>();
        Map<UUID, Vec3> looks = new HashMap<>();
        Vec3 rootPosition = root.m_20182_();
        for (Entity entity : group) {
            if (entity.m_20202_() != null) {
                parentIds.put(entity.m_20148_(), entity.m_20202_().m_20148_());
            }
            relativePositions.put(entity.m_20148_(), entity.m_20182_().m_82546_(rootPosition));
            velocities.put(entity.m_20148_(), transform(entity.m_20184_(), source, destination));
            looks.put(entity.m_20148_(), transform(entity.m_20154_(), source, destination).m_82541_());
        }
        // collectPassengers lists parents before children, so walking backwards unmounts the
        // deepest riders first.
        for (int i = group.size() - 1; i >= 0; i--) {
            group.get(i).m_8127_();
        }
        root.m_20153_();
        Map<UUID, Entity> moved = new HashMap<>();
        for (Entity entity : group) {
            // Each rider's offset from the root is rotated into the destination frame, keeping the
            // stack's shape.
            Vec3 offset = transform(relativePositions.get(entity.m_20148_()), source, destination);
            Vec3 target = safe.get().m_82549_(offset);
            Vec3 velocity = velocities.get(entity.m_20148_());
            Vec3 look = looks.get(entity.m_20148_());
            // Yaw = atan2(-x, z) converted to degrees. Look (0,0,1) gives 0, look (-1,0,0) gives
            // 90.
            float yaw = (float) (Mth.m_14136_(-look.f_82479_, look.f_82481_) * 57.2957763671875D);
            float pitch = (float) (Mth.m_14136_(-look.f_82480_, Math.sqrt(look.f_82479_ * look.f_82479_ + look.f_82481_ * look.f_82481_)) * 57.2957763671875D);
            Entity result = moveEntity(entity, destinationLevel, target, velocity, yaw, pitch);
            // moveEntity can return null for a failed dimension change; that entity gets no
            // cooldown and is not re-mounted.
            if (result != null) {
                // Clears f_19789_ on the moved entity, then stamps the cooldown and the arrival
                // endpoint.
                result.f_19789_ = 0.0F;
                result.getPersistentData().m_128356_(COOLDOWN_TAG, now + TELEPORT_COOLDOWN_TICKS);
                result.getPersistentData().m_128362_(LAST_PORTAL_TAG, destination.entityId());
                moved.put(entity.m_20148_(), result);
            }
        }
        // Riding links are restored only where both child and parent arrived.
        for (Map.Entry<UUID, UUID> entry : parentIds.entrySet()) {
            Entity child = moved.get(entry.getKey());
            Entity parent = moved.get(entry.getValue());
            if (child != null && parent != null) {
                child.m_7998_(parent, true);
            }
        }
    }

    private static void collectPassengers(Entity entity, List<Entity> output) {
        // Pre-order, depth-first: the entity comes before its passengers, and the root is at index
        // 0.
        output.add(entity);
        for (Entity passenger : entity.m_20197_()) {
            collectPassengers(passenger, output);
        }
    }

    private static Vec3 destinationPosition(Entity entity, PortalEndpoint source, PortalEndpoint destination) {
        Vec3 sourceCenter = entity.m_20191_().m_82399_();
        Vec3 relative = sourceCenter.m_82546_(source.center());
        // The offset across the source portal is clamped to ±0.42 right and ±0.82 up, so the exit
        // stays inside the destination face.
        double right = Mth.m_14008_(relative.m_82526_(source.rightVector()), -0.42D, 0.42D);
        double up = Mth.m_14008_(relative.m_82526_(source.upVector()), -0.82D, 0.82D);
        // Pushes the entity out along the destination normal by 0.56 plus the larger of its width
        // and 0.22 of its height. A 0.6 by 1.8 player gets 0.56 + max(0.6, 0.396) = 1.16.
        double clearance = 0.56D + Math.max(entity.m_20205_(), entity.m_20206_() * 0.22D);
        Vec3 desiredCenter = destination.center().m_82549_(destination.rightVector().m_82490_(right)).m_82549_(destination.upVector().m_82490_(up)).m_82549_(destination.normalVector().m_82490_(clearance));
        // Converts the desired box center back to the entity's own position by removing its
        // center-to-position offset.
        return desiredCenter.m_82546_(entity.m_20191_().m_82399_().m_82546_(entity.m_20182_()));
    }

    private static Optional<Vec3> findSafePosition(ServerLevel level, Entity entity, Vec3 target, Vec3 outward) {
        // Tries nine candidates from 0 to 2.0 blocks outward in 0.25 steps; the first one inside
        // the world border without collisions wins.
        for (int step = 0; step <= 8; step++) {
            Vec3 candidate = target.m_82549_(outward.m_82490_(step * 0.25D));
            AABB box = entity.m_20191_().m_82383_(candidate.m_82546_(entity.m_20182_()));
            // Each candidate's chunk is loaded before its collision check.
            level.m_46745_(BlockPos.m_274446_(candidate));
            if (level.m_6857_().m_61935_(box) && level.m_45756_(entity, box)) {
                return Optional.of(candidate);
            }
        }
        return Optional.empty();
    }

    /**
     * Splits the vector into source right, up and inward (minus normal), then rebuilds it with
     * destination right, up and normal. A velocity of 0.5 straight into the source exits as 0.5
     * along the destination normal, away from its face.
     */
    private static Vec3 transform(Vec3 vector, PortalEndpoint source, PortalEndpoint destination) {
        double right = vector.m_82526_(source.rightVector());
        double up = vector.m_82526_(source.upVector());
        double inward = vector.m_82526_(source.normalVector().m_82490_(-1.0D));
        return destination.rightVector().m_82490_(right).m_82549_(destination.upVector().m_82490_(up)).m_82549_(destination.normalVector().m_82490_(inward));
    }

    @Nullable
    private static Entity moveEntity(Entity entity, ServerLevel destination, Vec3 position, Vec3 velocity, float yaw, float pitch) {
        // Players use their own teleport call, which handles both same-level and cross-dimension
        // moves; the transformed velocity is applied afterwards.
        if (entity instanceof ServerPlayer player) {
            player.m_8999_(destination, position.f_82479_, position.f_82480_, position.f_82481_, yaw, pitch);
            player.m_20256_(velocity);
            return player;
        }
        if (entity.m_9236_() == destination) {
            entity.m_7678_(position.f_82479_, position.f_82480_, position.f_82481_, yaw, pitch);
            entity.m_20256_(velocity);
            // Sets f_19812_ after repositioning and setting velocity in the same level.
            entity.f_19812_ = true;
            return entity;
        }
        // Other entities change dimension through a Forge ITeleporter, which supplies the target
        // position, velocity and rotation itself.
        return entity.changeDimension(destination, new ITeleporter() {
            @Override
            public PortalInfo getPortalInfo(Entity moved, ServerLevel target, Function<ServerLevel, PortalInfo> defaultPortalInfo) {
                return new PortalInfo(position, velocity, yaw, pitch);
            }

            @Override
            public Entity placeEntity(Entity moved, ServerLevel current, ServerLevel target, float yRot, Function<Boolean, Entity> repositionEntity) {
                // repositionEntity(false) produces the placed entity, which is then positioned and
                // given its velocity explicitly.
                Entity placed = repositionEntity.apply(false);
                placed.m_7678_(position.f_82479_, position.f_82480_, position.f_82481_, yaw, pitch);
                placed.m_20256_(velocity);
                return placed;
            }

            @Override
            public boolean playTeleportSound(ServerPlayer player, ServerLevel source, ServerLevel target) {
                // Returning false plays no teleport sound.
                return false;
            }
        });
    }

    private static long globalTime(MinecraftServer server) {
        // Always reads the time of the level m_129783_ returns, so expiry and cooldowns in every
        // dimension use the same clock.
        return server.m_129783_().m_46467_();
    }

    /**
     * A validated placement: the lower support block, the aperture center just off the face, the
     * clicked face, and the portal's up direction.
     */
    private record Surface(BlockPos base, Vec3 center, Direction normal, Direction up) {
    }
}
