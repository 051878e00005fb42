/*
 * Stationary portal entity whose facing is two directions, a normal and an up, both held in synced
 * data so server and clients agree. setGeometry writes both and resizes the entity; clients resize
 * when the synced normal reaches them. The box is a flat 2 by 0.16 slab when the normal is
 * vertical and a 1 by 2 upright panel otherwise. Each server tick hands the portal to
 * PortalNetworkManager.tickPortal, and both directions are saved and loaded by name.
 */
package dev.prirato.grimshadow.common.entity;

import dev.prirato.grimshadow.common.portal.PortalNetworkManager;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkHooks;

public final class PortalEntity extends Entity {
    /**
     * Holds the normal as the int index a Direction gives, narrowed to a byte; normal() turns it
     * back into a Direction, and UP below uses the same encoding.
     */
    private static final EntityDataAccessor<Byte> NORMAL = SynchedEntityData.m_135353_(
            PortalEntity.class,
            EntityDataSerializers.f_135027_
    );
    private static final EntityDataAccessor<Byte> UP = SynchedEntityData.m_135353_(
            PortalEntity.class,
            EntityDataSerializers.f_135027_
    );

    public PortalEntity(EntityType<? extends PortalEntity> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
    }

    @Override
    protected void m_8097_() {
        // Defaults are north and up, so a portal that never gets setGeometry is an upright panel
        // facing north.
        this.f_19804_.m_135372_(NORMAL, (byte) Direction.NORTH.m_122411_());
        this.f_19804_.m_135372_(UP, (byte) Direction.UP.m_122411_());
    }

    public void setGeometry(Direction normal, Direction up) {
        this.f_19804_.m_135381_(NORMAL, (byte) normal.m_122411_());
        this.f_19804_.m_135381_(UP, (byte) up.m_122411_());
        // Resizing follows both writes so the new normal decides the size on the server; clients
        // do the same in the sync hook below.
        this.m_6210_();
    }

    @Override
    public void m_7350_(EntityDataAccessor<?> accessor) {
        super.m_7350_(accessor);
        // A client gets the normal by sync and not through setGeometry, so its box is refreshed
        // here.
        if (NORMAL.equals(accessor)) {
            this.m_6210_();
        }
    }

    public Direction normal() {
        return Direction.m_122376_(this.f_19804_.m_135370_(NORMAL));
    }

    public Direction portalUp() {
        return Direction.m_122376_(this.f_19804_.m_135370_(UP));
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Keep the portal stationary every tick.
        this.m_20334_(0.0, 0.0, 0.0);
        // Network upkeep runs only on the server side; clients only see the synced directions.
        if (!this.m_9236_().f_46443_) {
            PortalNetworkManager.tickPortal(this);
        }
    }

    @Override
    public EntityDimensions m_6972_(Pose pose) {
        // Example: a normal of UP or DOWN lies on a vertical axis and gives a 2 wide, 0.16 tall
        // floor or ceiling slab, while NORTH, SOUTH, EAST or WEST give a 1 wide, 2 tall panel.
        return normal().m_122434_().m_122478_()
                ? EntityDimensions.m_20398_(2.0F, 0.16F)
                : EntityDimensions.m_20398_(1.0F, 2.0F);
    }

    @Override
    public boolean m_6087_() {
        return false;
    }

    @Override
    public boolean m_6097_() {
        return false;
    }

    @Override
    public boolean m_6673_(DamageSource source) {
        // Answers true for every damage source, whatever its kind.
        return true;
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        // Directions are stored by name; if either name matches no direction, both are skipped and
        // the current geometry stays.
        Direction normal = Direction.m_122402_(tag.m_128461_("Normal"));
        Direction up = Direction.m_122402_(tag.m_128461_("Up"));
        if (normal != null && up != null) {
            this.setGeometry(normal, up);
        }
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        // Written by name, the form the read path above parses.
        tag.m_128359_("Normal", normal().m_122433_());
        tag.m_128359_("Up", portalUp().m_122433_());
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
