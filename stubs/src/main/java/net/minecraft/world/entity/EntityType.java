// Stand-in for Minecraft's EntityType: factory, category, dimensions and flags; vanilla types registered under their ids.
package net.minecraft.world.entity;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.animal.AbstractFish;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public class EntityType<T extends Entity> {
    public static final EntityType<Player> f_20532_ = register("player",
            Builder.<Player>m_20710_(MobCategory.MISC).m_20699_(0.6F, 1.8F).m_20716_());
    public static final EntityType<ItemEntity> f_20461_ = register("item",
            Builder.<ItemEntity>m_20704_(ItemEntity::new, MobCategory.MISC).m_20699_(0.25F, 0.25F));
    public static final EntityType<ExperienceOrb> f_20570_ = register("experience_orb",
            Builder.<ExperienceOrb>m_20704_(ExperienceOrb::new, MobCategory.MISC).m_20699_(0.5F, 0.5F));
    public static final EntityType<Arrow> f_20548_ = register("arrow",
            Builder.<Arrow>m_20704_(Arrow::new, MobCategory.MISC).m_20699_(0.5F, 0.5F));
    public static final EntityType<Zombie> f_20501_ = register("zombie",
            Builder.<Zombie>m_20704_(Zombie::new, MobCategory.MONSTER).m_20699_(0.6F, 1.95F));
    public static final EntityType<net.minecraft.world.entity.monster.Creeper> f_20558_ = register("creeper",
            Builder.<net.minecraft.world.entity.monster.Creeper>m_20704_(net.minecraft.world.entity.monster.Creeper::new, MobCategory.MONSTER).m_20699_(0.6F, 1.7F));
    public static final EntityType<net.minecraft.world.entity.monster.Spider> f_20479_ = register("spider",
            Builder.<net.minecraft.world.entity.monster.Spider>m_20704_(net.minecraft.world.entity.monster.Spider::new, MobCategory.MONSTER).m_20699_(1.4F, 0.9F));
    public static final EntityType<net.minecraft.world.entity.monster.EnderMan> f_20566_ = register("enderman",
            Builder.<net.minecraft.world.entity.monster.EnderMan>m_20704_(net.minecraft.world.entity.monster.EnderMan::new, MobCategory.MONSTER).m_20699_(0.6F, 2.9F));
    public static final EntityType<net.minecraft.world.entity.animal.IronGolem> f_20460_ = register("iron_golem",
            Builder.<net.minecraft.world.entity.animal.IronGolem>m_20704_(net.minecraft.world.entity.animal.IronGolem::new, MobCategory.MISC).m_20699_(1.4F, 2.7F));
    public static final EntityType<net.minecraft.world.entity.monster.warden.Warden> f_217015_ = register("warden",
            Builder.<net.minecraft.world.entity.monster.warden.Warden>m_20704_(net.minecraft.world.entity.monster.warden.Warden::new, MobCategory.MONSTER).m_20699_(0.9F, 2.9F));
    public static final EntityType<net.minecraft.world.entity.monster.Phantom> f_20509_ = register("phantom",
            Builder.<net.minecraft.world.entity.monster.Phantom>m_20704_(net.minecraft.world.entity.monster.Phantom::new, MobCategory.MONSTER).m_20699_(0.9F, 0.5F));
    public static final EntityType<net.minecraft.world.entity.ambient.Bat> f_20549_ = register("bat",
            Builder.<net.minecraft.world.entity.ambient.Bat>m_20704_(net.minecraft.world.entity.ambient.Bat::new, MobCategory.AMBIENT).m_20699_(0.5F, 0.9F));
    public static final EntityType<net.minecraft.world.entity.npc.Villager> f_20492_ = register("villager",
            Builder.<net.minecraft.world.entity.npc.Villager>m_20704_(net.minecraft.world.entity.npc.Villager::new, MobCategory.MISC).m_20699_(0.6F, 1.95F));
    // The fish classes have no stand-in body, so these types have no factory and create nothing.
    public static final EntityType<AbstractFish> f_20556_ = register("cod",
            Builder.<AbstractFish>m_20710_(MobCategory.WATER_AMBIENT).m_20699_(0.5F, 0.3F));
    public static final EntityType<AbstractFish> f_20519_ = register("salmon",
            Builder.<AbstractFish>m_20710_(MobCategory.WATER_AMBIENT).m_20699_(0.7F, 0.4F));
    public static final EntityType<AbstractFish> f_20516_ = register("pufferfish",
            Builder.<AbstractFish>m_20710_(MobCategory.WATER_AMBIENT).m_20699_(0.7F, 0.7F));
    public static final EntityType<AbstractFish> f_20489_ = register("tropical_fish",
            Builder.<AbstractFish>m_20710_(MobCategory.WATER_AMBIENT).m_20699_(0.5F, 0.4F));

    static {
        // Only these three types receive default attributes here; Minecraft's DefaultAttributes is
        // a fixed table covering every living entity type.
        net.minecraft.world.entity.ai.attributes.DefaultAttributes.put(f_20532_, Player.m_36340_().m_22265_());
        net.minecraft.world.entity.ai.attributes.DefaultAttributes.put(f_20501_, Zombie.m_34328_().m_22265_());
        net.minecraft.world.entity.ai.attributes.DefaultAttributes.put(f_20479_, net.minecraft.world.entity.monster.Monster.m_33035_()
                .m_22268_(net.minecraft.world.entity.ai.attributes.Attributes.f_22276_, 16.0).m_22268_(net.minecraft.world.entity.ai.attributes.Attributes.f_22279_, 0.3).m_22265_());
    }

    private final EntityFactory<T> factory;
    private final MobCategory category;
    private final EntityDimensions dimensions;
    private final boolean serialize;
    private final boolean summon;
    private final boolean fireImmune;
    private final int clientTrackingRange;
    private final int updateInterval;
    @Nullable private String descriptionId;

    public EntityType(EntityFactory<T> factory, MobCategory category, boolean serialize, boolean summon,
                      boolean fireImmune, EntityDimensions dimensions, int clientTrackingRange, int updateInterval) {
        this.factory = factory;
        this.category = category;
        this.serialize = serialize;
        this.summon = summon;
        this.fireImmune = fireImmune;
        this.dimensions = dimensions;
        this.clientTrackingRange = clientTrackingRange;
        this.updateInterval = updateInterval;
    }

    private static <T extends Entity> EntityType<T> register(String id, Builder<T> builder) {
        return Registry.m_122961_(BuiltInRegistries.ENTITY_TYPE, id, builder.m_20712_(id));
    }

    @Nullable
    public static ResourceLocation m_20613_(EntityType<?> type) {
        return BuiltInRegistries.ENTITY_TYPE.m_7981_(type);
    }

    @Nullable
    public T m_20615_(Level level) {
        return factory.m_20721_(this, level);
    }

    @Nullable
    public T m_262496_(ServerLevel level, BlockPos pos, MobSpawnType reason) {
        T entity = m_20615_(level);
        if (entity == null) return null;
        // Head and body yaw are not set and no Forge spawn events fire; Minecraft also aligns
        // them, runs its spawn hooks and adds the entity together with its passengers.
        entity.m_7678_(pos.m_123341_() + 0.5D, pos.m_123342_(), pos.m_123343_() + 0.5D, level.f_46441_.m_188501_() * 360.0F, 0.0F);
        if (entity instanceof Mob mob) {
            mob.m_6518_(level, level.m_6436_(mob.m_20183_()), reason, null, null);
        }
        level.m_7967_(entity);
        return entity;
    }

    public EntityDimensions m_20680_() { return dimensions; }

    public String m_20675_() {
        if (descriptionId == null) {
            ResourceLocation key = m_20613_(this);
            // Unregistered types give entity.unregistered; Minecraft's helper yields
            // entity.unregistered_sadface.
            descriptionId = key == null ? "entity.unregistered" : "entity." + key.m_135827_() + "." + key.m_135815_().replace('/', '.');
        }
        return descriptionId;
    }

    public Component m_20676_() { return Component.m_237115_(m_20675_()); }

    @Override
    public String toString() {
        ResourceLocation key = m_20613_(this);
        return key == null ? "EntityType[unregistered]" : key.toString();
    }

    // The type parameter is raw so that T is read off the constructor's class even when it is overloaded.
    @SuppressWarnings("rawtypes")
    public interface EntityFactory<T extends Entity> {
        @Nullable T m_20721_(EntityType type, Level level);
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private final MobCategory category;
        private boolean serialize = true;
        private boolean summon = true;
        private boolean fireImmune;
        private EntityDimensions dimensions = EntityDimensions.m_20395_(0.6F, 1.8F);
        private int clientTrackingRange = 5;
        private int updateInterval = 3;

        private Builder(EntityFactory<T> factory, MobCategory category) {
            this.factory = factory;
            this.category = category;
        }

        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) {
            return new Builder<>(factory, category);
        }

        public static <T extends Entity> Builder<T> m_20710_(MobCategory category) {
            return new Builder<>((type, level) -> null, category);
        }

        public Builder<T> m_20699_(float width, float height) {
            this.dimensions = EntityDimensions.m_20395_(width, height);
            return this;
        }

        public Builder<T> m_20716_() {
            this.summon = false;
            return this;
        }

        public Builder<T> m_20719_() {
            this.fireImmune = true;
            return this;
        }

        public Builder<T> m_20702_(int range) {
            this.clientTrackingRange = range;
            return this;
        }

        public Builder<T> m_20717_(int interval) {
            this.updateInterval = interval;
            return this;
        }

        public EntityType<T> m_20712_(String id) {
            return new EntityType<>(factory, category, serialize, summon, fireImmune, dimensions, clientTrackingRange, updateInterval);
        }
    }
}
