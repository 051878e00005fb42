/*
 * Holds one placed portal: its entity, owner, slot, dimension, centre point, supporting block and
 * facing, with only the permanence flag and expiry changeable after construction. Orientation
 * helpers turn the normal and up directions into vectors, derive a right direction from their
 * cross product and build an axis-aligned box around the opening. save and load round-trip every
 * field through NBT, and load substitutes defaults for missing or unreadable values so a damaged
 * tag still yields an endpoint.
 */
package dev.prirato.grimshadow.common.portal;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public final class PortalEndpoint {
    private final UUID entityId;
    private final UUID ownerId;
    private final int slot;
    private final ResourceKey<Level> dimension;
    private final Vec3 center;
    private final BlockPos supportBase;
    private final Direction normal;
    private final Direction up;
    private final long creationOrder;
    private boolean permanent;
    private long expiresAt;

    public PortalEndpoint(final UUID entityId,
                          final UUID ownerId,
                          final int slot,
                          final ResourceKey<Level> dimension,
                          final Vec3 center,
                          final BlockPos supportBase,
                          final Direction normal,
                          final Direction up,
                          final long creationOrder,
                          final boolean permanent,
                          final long expiresAt) {
        this.entityId = entityId;
        this.ownerId = ownerId;
        this.slot = slot;
        this.dimension = dimension;
        this.center = center;
        // Keeps an immutable form of the support position so a mutable position passed in cannot
        // shift it later.
        this.supportBase = supportBase.m_7949_();
        this.normal = normal;
        this.up = up;
        this.creationOrder = creationOrder;
        this.permanent = permanent;
        this.expiresAt = expiresAt;
    }

    public UUID entityId() { return this.entityId; }
    public UUID ownerId() { return this.ownerId; }
    public int slot() { return this.slot; }
    public ResourceKey<Level> dimension() { return this.dimension; }
    public Vec3 center() { return this.center; }
    public BlockPos supportBase() { return this.supportBase; }
    public Direction normal() { return this.normal; }
    public Direction up() { return this.up; }
    public long creationOrder() { return this.creationOrder; }
    public boolean permanent() { return this.permanent; }
    public long expiresAt() { return this.expiresAt; }

    public void setPermanent(final boolean permanent, final long now) {
        this.permanent = permanent;
        // Making a portal temporary restarts its lifetime from now, so now 1000 gives 1000 +
        // PORTAL_LIFETIME_TICKS; making it permanent sets expiry to Long.MAX_VALUE.
        this.expiresAt = permanent ? Long.MAX_VALUE : now + PortalNetworkManager.PORTAL_LIFETIME_TICKS;
    }

    public Direction rightDirection() {
        // The cross product of normal and up gives the sideways axis, snapped to the nearest
        // direction; normal NORTH (0,0,-1) and up UP (0,1,0) give (1,0,0), which is EAST.
        final Vec3 cross = this.normalVector().m_82537_(this.upVector());
        return Direction.m_122366_(cross.f_82479_, cross.f_82480_, cross.f_82481_);
    }

    public Vec3 normalVector() { return Vec3.m_82528_(this.normal.m_122436_()); }
    public Vec3 upVector() { return Vec3.m_82528_(this.up.m_122436_()); }
    public Vec3 rightVector() { return this.normalVector().m_82537_(this.upVector()); }
    /**
     * Second support block, one step from the base along up.
     */
    public BlockPos supportSecond() { return this.supportBase.m_121945_(this.up); }

    public AABB broadBounds(final double normalDepth) {
        final Vec3 right = this.rightVector();
        final Vec3 vertical = this.upVector();
        // Half-extents are 0.55 along right, 1.05 along up and normalDepth along the normal, each
        // landing on the world axis its vector lies on. With normal NORTH and up UP, the box spans
        // ±0.55 in x, ±1.05 in y and ±normalDepth in z around the centre.
        final double rx = Math.abs(right.f_82479_) * 0.55D + Math.abs(vertical.f_82479_) * 1.05D + Math.abs(this.normalVector().f_82479_) * normalDepth;
        final double ry = Math.abs(right.f_82480_) * 0.55D + Math.abs(vertical.f_82480_) * 1.05D + Math.abs(this.normalVector().f_82480_) * normalDepth;
        final double rz = Math.abs(right.f_82481_) * 0.55D + Math.abs(vertical.f_82481_) * 1.05D + Math.abs(this.normalVector().f_82481_) * normalDepth;
        return new AABB(this.center.f_82479_ - rx, this.center.f_82480_ - ry, this.center.f_82481_ - rz, this.center.f_82479_ + rx, this.center.f_82480_ + ry, this.center.f_82481_ + rz);
    }

    public CompoundTag save() {
        final CompoundTag tag = new CompoundTag();
        tag.m_128362_("Entity", this.entityId);
        tag.m_128362_("Owner", this.ownerId);
        tag.m_128405_("Slot", this.slot);
        tag.m_128359_("Dimension", this.dimension.m_135782_().toString());
        tag.m_128347_("X", this.center.f_82479_);
        tag.m_128347_("Y", this.center.f_82480_);
        tag.m_128347_("Z", this.center.f_82481_);
        // The support position is packed into one long and the directions are stored by name; load
        // reverses both.
        tag.m_128356_("Support", this.supportBase.m_121878_());
        tag.m_128359_("Normal", this.normal.m_122433_());
        tag.m_128359_("Up", this.up.m_122433_());
        tag.m_128356_("Order", this.creationOrder);
        tag.m_128379_("Permanent", this.permanent);
        tag.m_128356_("Expires", this.expiresAt);
        return tag;
    }

    public static PortalEndpoint load(final CompoundTag tag) {
        // A missing entity id becomes a random UUID, and a missing owner becomes the zero UUID.
        final UUID entity = tag.m_128403_("Entity") ? tag.m_128342_("Entity") : UUID.randomUUID();
        final UUID owner = tag.m_128403_("Owner") ? tag.m_128342_("Owner") : new UUID(0L, 0L);
        ResourceLocation dimension = ResourceLocation.m_135820_(tag.m_128461_("Dimension"));
        // Falls back to the overworld when the stored dimension does not parse.
        if (dimension == null) dimension = Level.f_46428_.m_135782_();
        Direction normal = Direction.m_122402_(tag.m_128461_("Normal"));
        Direction up = Direction.m_122402_(tag.m_128461_("Up"));
        // An unrecognised normal name falls back to NORTH.
        if (normal == null) normal = Direction.NORTH;
        // The up direction must be perpendicular to the normal.
        if (up == null || up.m_122434_() == normal.m_122434_()) up = normal.m_122434_().m_122478_() ? Direction.NORTH : Direction.UP;
        // The slot is clamped to 0–3, so a stored 7 loads as 3 and -2 as 0. Absent numeric and
        // boolean tags read as zero or false, so a missing Permanent tag loads as temporary.
        return new PortalEndpoint(
                entity,
                owner,
                Math.max(0, Math.min(3, tag.m_128451_("Slot"))),
                ResourceKey.m_135785_(Registries.f_256858_, dimension),
                new Vec3(tag.m_128459_("X"), tag.m_128459_("Y"), tag.m_128459_("Z")),
                BlockPos.m_122022_(tag.m_128454_("Support")),
                normal,
                up,
                tag.m_128454_("Order"),
                tag.m_128471_("Permanent"),
                tag.m_128454_("Expires")
        );
    }
}
