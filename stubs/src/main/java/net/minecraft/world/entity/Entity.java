// Stand-in for Minecraft's Entity: id/UUID, level, position, motion, rotation, bounding box, synched data, riding, save/load, capabilities.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.DoubleTag;
import net.minecraft.nbt.FloatTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NumericTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.capabilities.CapabilityProvider;
import net.minecraftforge.network.NetworkHooks;

import org.jetbrains.annotations.Nullable;

public abstract class Entity extends CapabilityProvider<Entity> {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();

    private final EntityType<?> type;
    private Level level;
    private int id = ENTITY_COUNTER.incrementAndGet();
    private UUID uuid;
    protected final RandomSource f_19796_ = RandomSource.m_216327_();
    protected final SynchedEntityData f_19804_;

    private double x, y, z;
    public double f_19854_, f_19855_, f_19856_;
    private Vec3 deltaMovement = Vec3.f_82478_;
    private float yRot, xRot;
    public float f_19859_, f_19860_;
    private AABB bb = new AABB(0, 0, 0, 0, 0, 0);
    private EntityDimensions dimensions;
    private float eyeHeight;
    private Pose pose = Pose.STANDING;
    private float maxUpStep = 0.6F;

    private boolean onGround;
    public boolean f_19862_;
    public boolean f_19864_;
    public boolean f_19812_;
    public boolean f_19794_;
    private boolean noGravity;
    private boolean crouching;
    private boolean shiftKeyDown;
    private boolean sprinting;
    private boolean invulnerable;
    public int f_19797_;
    public int f_19802_;
    public float f_19789_;
    private int airSupply = 300;

    @Nullable private Entity vehicle;
    private final List<Entity> passengers = new ArrayList<>();
    @Nullable private RemovalReason removalReason;
    @Nullable private Component customName;
    private boolean customNameVisible;
    private final CompoundTag persistentData = new CompoundTag();

    public Entity(EntityType<?> type, Level level) {
        super(Entity.class);
        this.type = type;
        this.level = level;
        this.uuid = new UUID(f_19796_.m_188505_(), f_19796_.m_188505_());
        this.dimensions = type.m_20680_();
        this.f_19804_ = new SynchedEntityData(this);
        this.m_8097_();
        this.m_6034_(0.0D, 0.0D, 0.0D);
        this.eyeHeight = this.m_6380_(pose, dimensions);
        net.minecraftforge.event.entity.EntityEvent.Size size =
                new net.minecraftforge.event.entity.EntityEvent.Size(this, pose, dimensions, eyeHeight);
        net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(size);
        this.dimensions = size.getNewSize();
        this.eyeHeight = size.getNewEyeHeight();
        this.bb = m_142242_();
        this.gatherCapabilities();
    }

    // --- abstract hooks ---
    protected abstract void m_8097_();
    protected abstract void m_7378_(CompoundTag tag);
    protected abstract void m_7380_(CompoundTag tag);

    // --- identity / level ---
    public int m_19879_() { return id; }
    public void m_20234_(int id) { this.id = id; }
    public UUID m_20148_() { return uuid; }
    public void m_20084_(UUID uuid) { this.uuid = uuid; }
    public EntityType<?> m_6095_() { return type; }
    public Level m_9236_() { return level; }
    public void m_284535_(Level level) { this.level = level; }
    public RandomSource m_217043_() { return f_19796_; }
    public DamageSources m_269291_() { return level.m_269111_(); }
    public CompoundTag getPersistentData() { return persistentData; }

    // --- tick / removal ---
    public void m_8119_() { this.m_6075_(); }

    /**
     * Only saves previous position and rotation, counts one timer down and checks falling below
     * the world; Minecraft's base tick also handles fire, water, freezing and portals.
     */
    public void m_6075_() {
        this.f_19854_ = x;
        this.f_19855_ = y;
        this.f_19856_ = z;
        this.f_19859_ = yRot;
        this.f_19860_ = xRot;
        if (f_19802_ > 0) f_19802_--;
        if (y < level.m_141937_() - 64) m_6088_();
        this.f_19797_++;
    }

    protected void m_6088_() { m_146870_(); }

    public boolean m_6084_() { return removalReason == null; }
    public boolean m_213877_() { return removalReason != null; }

    /**
     * Riders and vehicle are detached for every reason and the level is never told; Minecraft
     * stops riding only for destroying reasons and reports the removal through the level callback.
     */
    public void m_142467_(RemovalReason reason) {
        if (removalReason == null) removalReason = reason;
        m_20153_();
        m_8127_();
        if (reason.m_146965_()) invalidateCaps();
    }

    public void m_146912_() { this.removalReason = null; }

    public void m_146870_() { m_142467_(RemovalReason.DISCARDED); }

    // --- position ---
    public double m_20185_() { return x; }
    public double m_20186_() { return y; }
    public double m_20189_() { return z; }
    public Vec3 m_20182_() { return new Vec3(x, y, z); }
    public BlockPos m_20183_() { return BlockPos.m_274561_(x, y, z); }
    public ChunkPos m_146902_() { return new ChunkPos(m_20183_()); }
    public int m_146903_() { return (int) Math.floor(x); }
    public int m_146904_() { return (int) Math.floor(y); }
    public int m_146907_() { return (int) Math.floor(z); }
    public BlockPos m_20097_() { return BlockPos.m_274561_(x, y - 0.2D, z); }

    public void m_6034_(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.bb = m_142242_();
    }

    public void m_146884_(Vec3 pos) { m_6027_(pos.f_82479_, pos.f_82480_, pos.f_82481_); }

    public void m_6027_(double x, double y, double z) {
        m_7678_(x, y, z, yRot, xRot);
    }

    public void m_7678_(double x, double y, double z, float yRot, float xRot) {
        this.m_6034_(x, y, z);
        this.f_19854_ = x;
        this.f_19855_ = y;
        this.f_19856_ = z;
        this.m_146922_(yRot);
        this.m_146926_(xRot);
        this.f_19859_ = this.yRot;
        this.f_19860_ = this.xRot;
    }

    public void m_6021_(double x, double y, double z) {
        m_6027_(x, y, z);
        for (Entity passenger : passengers) passenger.m_6034_(x, y + m_20206_(), z);
    }

    // --- rotation ---
    public float m_146908_() { return yRot; }
    public float m_146909_() { return xRot; }
    public void m_146922_(float yRot) { this.yRot = yRot; }
    /**
     * Every pitch is clamped to ±90 here; Minecraft's setter stores any finite value unchanged.
     */
    public void m_146926_(float xRot) { this.xRot = Math.max(-90.0F, Math.min(90.0F, xRot)); }
    /**
     * Returns the body yaw; Minecraft's base entity returns 0 and ignores the setter below.
     */
    public float m_6080_() { return yRot; }
    public void m_5616_(float yHeadRot) { }

    public Vec3 m_20154_() { return m_20252_(1.0F); }

    /**
     * The partial tick is ignored, so the view vector never blends toward last tick's rotation as
     * Minecraft's does.
     */
    public Vec3 m_20252_(float partialTick) {
        float pitch = xRot * ((float) Math.PI / 180F);
        float yaw = -yRot * ((float) Math.PI / 180F);
        float cy = (float) Math.cos(yaw), sy = (float) Math.sin(yaw);
        float cp = (float) Math.cos(pitch), sp = (float) Math.sin(pitch);
        return new Vec3(sy * cp, -sp, cy * cp);
    }

    // --- motion ---
    public Vec3 m_20184_() { return deltaMovement; }
    public void m_20256_(Vec3 motion) { this.deltaMovement = motion; }
    public void m_20334_(double x, double y, double z) { this.deltaMovement = new Vec3(x, y, z); }
    public void m_5997_(double x, double y, double z) {
        this.deltaMovement = deltaMovement.m_82520_(x, y, z);
        this.f_19812_ = true;
    }
    public boolean m_20068_() { return noGravity; }
    public void m_20242_(boolean noGravity) { this.noGravity = noGravity; }
    public float m_274421_() { return maxUpStep; }
    public void m_274367_(float step) { this.maxUpStep = step; }

    /**
     * Collision is only tested while falling, block by block straight under the entity's centre;
     * sideways and upward moves pass through blocks and horizontal collision always stays false,
     * unlike Minecraft's box-based sweep.
     */
    public void m_6478_(MoverType type, Vec3 movement) {
        if (f_19794_) {
            m_6034_(x + movement.f_82479_, y + movement.f_82480_, z + movement.f_82481_);
            return;
        }
        double dy = movement.f_82480_;
        boolean landed = false;
        if (dy < 0.0D) {
            double target = y + dy;
            int from = (int) Math.floor(y - 1.0E-7D);
            int to = (int) Math.floor(target);
            for (int by = from; by >= to; by--) {
                BlockPos below = BlockPos.m_274561_(x, by, z);
                if (hasCollision(below)) {
                    if (by + 1.0D > target) {
                        dy = Math.min(0.0D, by + 1.0D - y);
                        landed = true;
                    }
                    break;
                }
            }
        }
        double ox = x, oz = z;
        m_6034_(x + movement.f_82479_, y + dy, z + movement.f_82481_);
        this.f_19862_ = false;
        this.onGround = landed || (movement.f_82480_ <= 0.0D && isSolidBelow());
        double fallen = y - f_19855_;
        m_7840_(dy, onGround, level.m_8055_(m_20097_()), m_20097_());
        if (landed) {
            this.deltaMovement = new Vec3(deltaMovement.f_82479_, 0.0D, deltaMovement.f_82481_);
        }
        if (Double.isNaN(ox + oz + fallen)) throw new IllegalStateException("NaN position");
    }

    private boolean isSolidBelow() {
        return hasCollision(BlockPos.m_274561_(x, y - 1.0E-3D, z));
    }

    /** Entities land only on blocks with a collision shape (not on air, bushes or webs). */
    private boolean hasCollision(BlockPos pos) {
        return !level.m_8055_(pos).m_60812_(level, pos).m_83281_();
    }

    /**
     * On landing this calls its own hook; Minecraft hands the landing to the block below, whose
     * fallOn applies fall damage.
     */
    protected void m_7840_(double y, boolean onGround, BlockState state, BlockPos pos) {
        if (onGround) {
            if (f_19789_ > 0.0F) onLanded(f_19789_);
            this.f_19789_ = 0.0F;
        } else if (y < 0.0D) {
            this.f_19789_ -= (float) y;
        }
    }

    protected void onLanded(float distance) { }

    public boolean m_142535_(float distance, float multiplier, DamageSource source) {
        return false;
    }

    public boolean m_20096_() { return onGround; }
    public void m_6853_(boolean onGround) { this.onGround = onGround; }

    /**
     * Any non-empty fluid at the block position counts, lava included; Minecraft tests water only,
     * through a flag refreshed each tick.
     */
    public boolean m_20069_() { return !level.m_6425_(m_20183_()).m_76178_(); }
    public boolean m_20072_() { return m_20069_(); }
    public boolean m_6063_() { return true; }
    public int m_6062_() { return 300; }

    // --- size ---
    public EntityDimensions m_6972_(Pose pose) { return type.m_20680_(); }

    /** onSyncedDataUpdated: a synched value changed */
    public void m_7350_(net.minecraft.network.syncher.EntityDataAccessor<?> accessor) { }

    public void m_6210_() {
        EntityDimensions old = dimensions;
        EntityDimensions fresh = m_6972_(pose);
        net.minecraftforge.event.entity.EntityEvent.Size event =
                new net.minecraftforge.event.entity.EntityEvent.Size(this, pose, old, fresh, eyeHeight, m_6380_(pose, fresh));
        net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(event);
        this.dimensions = event.getNewSize();
        this.eyeHeight = event.getNewEyeHeight();
        this.bb = m_142242_();
    }

    protected float m_6380_(Pose pose, EntityDimensions dimensions) {
        return dimensions.f_20378_ * 0.85F;
    }

    protected AABB m_142242_() {
        EntityDimensions d = dimensions;
        double half = d.f_20377_ / 2.0D;
        return new AABB(x - half, y, z - half, x + half, y + d.f_20378_, z + half);
    }

    public AABB m_20191_() { return bb; }
    public float m_20205_() { return dimensions.f_20377_; }
    public float m_20206_() { return dimensions.f_20378_; }
    public float m_20192_() { return eyeHeight; }
    public double m_20188_() { return y + eyeHeight; }
    public Vec3 m_146892_() { return new Vec3(x, m_20188_(), z); }
    public void m_20124_(Pose pose) { this.pose = pose; m_6210_(); }

    // --- distance ---
    public double m_20238_(Vec3 v) { return m_20275_(v.f_82479_, v.f_82480_, v.f_82481_); }
    public double m_20275_(double px, double py, double pz) {
        double dx = x - px, dy = y - py, dz = z - pz;
        return dx * dx + dy * dy + dz * dz;
    }
    public double m_20280_(Entity other) { return m_20238_(other.m_20182_()); }
    public float m_20270_(Entity other) { return (float) Math.sqrt(m_20280_(other)); }

    // --- flags ---
    public boolean m_6087_() { return false; }
    public boolean m_6094_() { return false; }
    public boolean m_6097_() { return true; }
    public boolean m_6047_() { return crouching; }
    public boolean m_6144_() { return shiftKeyDown; }
    /**
     * Crouching follows the shift key directly; in Minecraft it is true only while the pose is
     * crouching.
     */
    public void m_20260_(boolean down) { this.shiftKeyDown = down; this.crouching = down; }
    public boolean m_20142_() { return sprinting; }
    public void m_6858_(boolean sprinting) { this.sprinting = sprinting; }
    public boolean m_5833_() { return false; }
    /**
     * Always false; Minecraft compares the two entities' teams.
     */
    public boolean m_7307_(Entity other) { return false; }
    public boolean isMultipartEntity() { return false; }

    // --- damage ---
    public boolean m_6673_(DamageSource source) {
        // The damage source is ignored; Minecraft lets sources that bypass invulnerability, and
        // creative players, through.
        return m_213877_() || invulnerable;
    }

    public boolean m_6469_(DamageSource source, float amount) {
        if (m_6673_(source)) return false;
        return false;
    }

    // --- names ---
    public Component m_5677_() { return type.m_20676_(); }
    public Component m_7755_() { return customName != null ? customName : m_5677_(); }
    public Component m_5446_() { return m_7755_(); }
    @Nullable public Component m_7770_() { return customName; }
    public void m_6593_(@Nullable Component name) { this.customName = name; }
    public boolean m_8077_() { return customName != null; }
    public boolean m_20151_() { return customNameVisible; }
    public void m_20340_(boolean visible) { this.customNameVisible = visible; }

    // --- riding ---
    @Nullable public Entity m_20202_() { return vehicle; }
    public boolean m_20159_() { return vehicle != null; }
    public List<Entity> m_20197_() { return List.copyOf(passengers); }
    public boolean m_20160_() { return !passengers.isEmpty(); }

    public Entity m_20201_() {
        Entity root = this;
        while (root.vehicle != null) root = root.vehicle;
        return root;
    }

    public boolean m_20363_(Entity entity) {
        for (Entity passenger : passengers) {
            if (passenger == entity || passenger.m_20363_(entity)) return true;
        }
        return false;
    }

    /**
     * The force flag is unused: no rideability, boarding-cooldown or capacity check is made, where
     * Minecraft makes these unless forced.
     */
    public boolean m_7998_(Entity vehicle, boolean force) {
        if (vehicle == this || vehicle.m_20201_() == this || vehicle == this.vehicle) return false;
        m_8127_();
        this.vehicle = vehicle;
        vehicle.passengers.add(this);
        m_6034_(vehicle.x, vehicle.y + vehicle.m_20206_(), vehicle.z);
        return true;
    }

    public void m_8127_() {
        if (vehicle != null) {
            Entity old = vehicle;
            vehicle = null;
            old.passengers.remove(this);
        }
    }

    public void m_20153_() {
        for (Entity passenger : List.copyOf(passengers)) passenger.m_8127_();
    }

    // --- misc world interaction ---
    public net.minecraft.world.InteractionResult m_6096_(net.minecraft.world.entity.player.Player player, net.minecraft.world.InteractionHand hand) {
        return net.minecraft.world.InteractionResult.PASS;
    }

    public void m_6457_(ServerPlayer player) { }
    public void m_6452_(ServerPlayer player) { }

    public void m_5496_(SoundEvent sound, float volume, float pitch) {
        level.m_5594_(null, m_20183_(), sound, m_5720_(), volume, pitch);
    }

    public net.minecraft.sounds.SoundSource m_5720_() { return net.minecraft.sounds.SoundSource.NEUTRAL; }

    public void m_146850_(GameEvent event) { level.m_142346_(this, event, m_20183_()); }

    @Nullable
    public ItemEntity m_19998_(ItemLike item) { return m_19983_(new ItemStack(item)); }

    @Nullable
    public ItemEntity m_19983_(ItemStack stack) {
        if (stack.m_41619_() || level.f_46443_) return null;
        ItemEntity drop = new ItemEntity(level, x, y, z, stack);
        drop.m_32010_(10);
        // Always added to the level; Forge's version collects the drop instead while the entity is
        // capturing drops.
        level.m_7967_(drop);
        return drop;
    }

    public Packet<ClientGamePacketListener> m_5654_() { return NetworkHooks.getEntitySpawningPacket(this); }

    // --- dimension change (Forge) ---
    @Nullable
    public Entity changeDimension(net.minecraft.server.level.ServerLevel destination, net.minecraftforge.common.util.ITeleporter teleporter) {
        if (!(level instanceof net.minecraft.server.level.ServerLevel from) || m_213877_()) return null;
        if (net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(
                new net.minecraftforge.event.entity.EntityTravelToDimensionEvent(this, destination.m_46472_()))) return null;
        net.minecraft.world.level.portal.PortalInfo info = teleporter.getPortalInfo(this, destination,
                target -> new net.minecraft.world.level.portal.PortalInfo(m_20182_(), m_20184_(), yRot, xRot));
        if (info == null) return null;
        Entity placed = teleporter.placeEntity(this, from, destination, yRot, reposition -> {
            Entity copy = type.m_20615_(destination);
            if (copy == null) return null;
            copy.m_20361_(this);
            copy.m_7678_(info.f_77676_.f_82479_, info.f_77676_.f_82480_, info.f_77676_.f_82481_, info.f_77678_, copy.m_146909_());
            copy.m_20256_(info.f_77677_);
            destination.m_7967_(copy);
            return copy;
        });
        m_142467_(RemovalReason.CHANGED_DIMENSION);
        return placed;
    }

    public void m_20361_(Entity original) {
        CompoundTag tag = original.m_20240_(new CompoundTag());
        tag.m_128473_("Dimension");
        m_20258_(tag);
    }

    public CompoundTag m_20240_(CompoundTag tag) {
        tag.m_128365_("Pos", doubles(x, y, z));
        tag.m_128365_("Motion", doubles(deltaMovement.f_82479_, deltaMovement.f_82480_, deltaMovement.f_82481_));
        ListTag rotation = new ListTag();
        rotation.add(FloatTag.m_128566_(yRot));
        rotation.add(FloatTag.m_128566_(xRot));
        tag.m_128365_("Rotation", rotation);
        tag.m_128350_("FallDistance", f_19789_);
        tag.m_128405_("Air", airSupply);
        tag.m_128379_("OnGround", onGround);
        tag.m_128379_("Invulnerable", invulnerable);
        tag.m_128362_("UUID", uuid);
        // Written as plain text; Minecraft stores the name as component JSON, so styling and
        // translation are lost here.
        if (customName != null) tag.m_128359_("CustomName", customName.getString());
        if (customNameVisible) tag.m_128379_("CustomNameVisible", true);
        if (noGravity) tag.m_128379_("NoGravity", true);
        if (!persistentData.m_128456_()) tag.m_128365_("ForgeData", persistentData.m_6426_());
        CompoundTag caps = serializeCaps();
        if (caps != null && !caps.m_128456_()) tag.m_128365_("ForgeCaps", caps);
        m_7380_(tag);
        return tag;
    }

    public void m_20258_(CompoundTag tag) {
        ListTag pos = tag.m_128437_("Pos", 6);
        ListTag motion = tag.m_128437_("Motion", 6);
        ListTag rotation = tag.m_128437_("Rotation", 5);
        if (pos.size() == 3) {
            m_7678_(num(pos, 0), num(pos, 1), num(pos, 2), rotation.size() == 2 ? (float) num(rotation, 0) : yRot,
                    rotation.size() == 2 ? (float) num(rotation, 1) : xRot);
        }
        if (motion.size() == 3) m_20334_(num(motion, 0), num(motion, 1), num(motion, 2));
        this.f_19789_ = tag.m_128457_("FallDistance");
        this.airSupply = tag.m_128441_("Air") ? tag.m_128451_("Air") : airSupply;
        this.onGround = tag.m_128471_("OnGround");
        this.invulnerable = tag.m_128471_("Invulnerable");
        if (tag.m_128403_("UUID")) this.uuid = tag.m_128342_("UUID");
        // Read back as literal text to match the plain-text save.
        if (tag.m_128441_("CustomName")) this.customName = Component.m_237113_(tag.m_128461_("CustomName"));
        this.customNameVisible = tag.m_128471_("CustomNameVisible");
        this.noGravity = tag.m_128471_("NoGravity");
        if (tag.m_128441_("ForgeData")) persistentData.m_128391_(tag.m_128469_("ForgeData"));
        if (tag.m_128441_("ForgeCaps")) deserializeCaps(tag.m_128469_("ForgeCaps"));
        m_7378_(tag);
    }

    private static double num(ListTag list, int i) {
        return list.get(i) instanceof NumericTag n ? n.m_7061_() : 0.0D;
    }

    private static ListTag doubles(double... values) {
        ListTag list = new ListTag();
        for (double v : values) list.add(DoubleTag.m_128500_(v));
        return list;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[id=" + id + ", x=" + x + ", y=" + y + ", z=" + z + "]";
    }

    public enum RemovalReason {
        KILLED(true, false),
        DISCARDED(true, false),
        UNLOADED_TO_CHUNK(false, true),
        UNLOADED_WITH_PLAYER(false, false),
        CHANGED_DIMENSION(false, false);

        private final boolean destroy;
        private final boolean save;

        RemovalReason(boolean destroy, boolean save) {
            this.destroy = destroy;
            this.save = save;
        }

        public boolean m_146965_() { return destroy; }
    }
}
