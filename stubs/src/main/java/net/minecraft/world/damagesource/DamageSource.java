// Stand-in for Minecraft's DamageSource: a damage type holder plus the direct and causing entities.
package net.minecraft.world.damagesource;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import org.jetbrains.annotations.Nullable;

public class DamageSource {
    private final Holder<DamageType> type;
    @Nullable private final Entity causingEntity;
    @Nullable private final Entity directEntity;

    public DamageSource(Holder<DamageType> type, @Nullable Entity directEntity, @Nullable Entity causingEntity) {
        this(type, directEntity, causingEntity, null);
    }

    /**
     * The position argument is dropped here; Minecraft's DamageSource keeps it and reports it as
     * the source position of the damage.
     */
    public DamageSource(Holder<DamageType> type, @Nullable Entity directEntity, @Nullable Entity causingEntity, @Nullable Vec3 position) {
        this.type = type;
        this.directEntity = directEntity;
        this.causingEntity = causingEntity;
    }

    public DamageSource(Holder<DamageType> type, Vec3 position) {
        this(type, null, null, position);
    }

    public DamageSource(Holder<DamageType> type, @Nullable Entity entity) {
        this(type, entity, entity);
    }

    public DamageSource(Holder<DamageType> type) {
        this(type, null, null, null);
    }

    /** getEntity: the entity credited with the damage */
    @Nullable
    public Entity m_7639_() { return causingEntity; }

    /** getDirectEntity: the entity that hit */
    @Nullable
    public Entity m_7640_() { return directEntity; }

    /** is(ResourceKey) */
    public boolean m_276093_(ResourceKey<DamageType> key) { return type.m_203565_(key); }

    /** type */
    public DamageType m_269150_() { return type.m_203334_(); }

    /** getMsgId */
    public String m_19385_() { return m_269150_().msgId(); }

    @Override
    public String toString() {
        return "DamageSource (" + m_19385_() + ")";
    }
}
