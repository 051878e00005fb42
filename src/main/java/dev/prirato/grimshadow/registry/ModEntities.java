/*
 * Registers the mod's entity types through a deferred register. On the mod event bus it then
 * supplies attribute maps for eight of them and spawn placement rules for four. The static fields
 * are built as suppliers at class load, but they only become real EntityType instances once
 * register has attached ENTITIES to the bus and Forge fires entity-type registration. The nested
 * Attributes subscriber relies on that order: its handlers call get on the fields, which works
 * because attribute creation and spawn placement events are posted after the registries are
 * filled.
 */
package dev.prirato.grimshadow.registry;

import dev.prirato.grimshadow.common.entity.AnemoneBoxerEntity;
import dev.prirato.grimshadow.common.entity.CaterpillarEntity;
import dev.prirato.grimshadow.common.entity.CocoonEntity;
import dev.prirato.grimshadow.common.entity.GloamJumperEntity;
import dev.prirato.grimshadow.common.entity.GrimMerchantEntity;
import dev.prirato.grimshadow.common.entity.MothEntity;
import dev.prirato.grimshadow.common.entity.PlayerBossEntity;
import dev.prirato.grimshadow.common.entity.PortalEntity;
import dev.prirato.grimshadow.common.entity.PortalGloamParticleEntity;
import dev.prirato.grimshadow.common.entity.PortalParticleEntity;
import dev.prirato.grimshadow.common.entity.ShadowItemEntity;
import dev.prirato.grimshadow.common.entity.ShadowOmenEntity;
import dev.prirato.grimshadow.common.entity.SummonedShadowZombieEntity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.entity.SpawnPlacementRegisterEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModEntities {
    /**
     * Ids become grimshadow:<name>; a name used twice in this register is rejected at
     * registration.
     */
    private static final DeferredRegister<EntityType<?>> ENTITIES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "grimshadow");

    /**
     * The MobCategory passed with each factory decides which per-category spawn cap the type
     * counts against; CREATURE, MONSTER, AMBIENT and WATER_CREATURE are tracked separately, and
     * MISC is used here for the remaining types. The string ending each chain repeats the
     * namespaced id passed to register, so a rename has to change both.
     */
    public static final RegistryObject<EntityType<GrimMerchantEntity>> GRIM_MERCHANT = ENTITIES.register("grim_merchant",
            () -> EntityType.Builder.m_20704_(GrimMerchantEntity::new, MobCategory.CREATURE)
                    .m_20699_(0.6F, 2.0F)
                    .m_20702_(10)
                    .m_20717_(3)
                    .m_20712_("grimshadow:grim_merchant"));

    public static final RegistryObject<EntityType<PlayerBossEntity>> PLAYER_BOSS = ENTITIES.register("player_boss",
            () -> EntityType.Builder.m_20704_(PlayerBossEntity::new, MobCategory.MONSTER)
                    .m_20699_(0.6F, 1.8F)
                    .m_20702_(12)
                    .m_20717_(2)
                    .m_20712_("grimshadow:player_boss"));

    public static final RegistryObject<EntityType<CaterpillarEntity>> CATERPILLAR = ENTITIES.register("caterpillar",
            () -> EntityType.Builder.m_20704_(CaterpillarEntity::new, MobCategory.CREATURE)
                    .m_20699_(0.56F, 0.34F)
                    .m_20702_(10)
                    .m_20717_(3)
                    .m_20712_("grimshadow:caterpillar"));

    public static final RegistryObject<EntityType<CocoonEntity>> COCOON = ENTITIES.register("cocoon",
            () -> EntityType.Builder.m_20704_(CocoonEntity::new, MobCategory.CREATURE)
                    .m_20699_(0.58F, 0.58F)
                    .m_20702_(10)
                    .m_20717_(5)
                    .m_20712_("grimshadow:cocoon"));

    public static final RegistryObject<EntityType<MothEntity>> MOTH = ENTITIES.register("moth",
            () -> EntityType.Builder.m_20704_(MothEntity::new, MobCategory.AMBIENT)
                    .m_20699_(0.7F, 0.55F)
                    .m_20702_(12)
                    .m_20717_(3)
                    .m_20712_("grimshadow:moth"));

    public static final RegistryObject<EntityType<GloamJumperEntity>> GLOAM_JUMPER = ENTITIES.register("gloam_jumper",
            () -> EntityType.Builder.m_20704_(GloamJumperEntity::new, MobCategory.CREATURE)
                    .m_20699_(0.9F, 0.5F)
                    .m_20702_(10)
                    .m_20717_(3)
                    .m_20712_("grimshadow:gloam_jumper"));

    public static final RegistryObject<EntityType<AnemoneBoxerEntity>> ANEMONE_BOXER = ENTITIES.register("anemone_boxer",
            () -> EntityType.Builder.m_20704_(AnemoneBoxerEntity::new, MobCategory.WATER_CREATURE)
                    .m_20699_(0.95F, 0.55F)
                    .m_20702_(10)
                    .m_20717_(3)
                    .m_20712_("grimshadow:anemone_boxer"));

    /**
     * The explicit type argument fixes the builder's type to ShadowOmenEntity instead of leaving
     * it to inference from the constructor reference.
     */
    public static final RegistryObject<EntityType<ShadowOmenEntity>> SHADOW_OMEN = ENTITIES.register("shadow_omen",
            () -> EntityType.Builder.<ShadowOmenEntity>m_20704_(ShadowOmenEntity::new, MobCategory.MISC)
                    .m_20699_(0.1F, 0.1F)
                    .m_20702_(12)
                    .m_20717_(20)
                    .m_20719_()
                    .m_20716_()
                    .m_20712_("grimshadow:shadow_omen"));

    public static final RegistryObject<EntityType<ShadowItemEntity>> SHADOW_ITEM = ENTITIES.register("shadow_item",
            () -> EntityType.Builder.m_20704_(ShadowItemEntity::new, MobCategory.MISC)
                    .m_20699_(0.25F, 0.25F)
                    .m_20702_(8)
                    .m_20717_(10)
                    .m_20719_()
                    .m_20712_("grimshadow:shadow_item"));

    public static final RegistryObject<EntityType<SummonedShadowZombieEntity>> SUMMONED_SHADOW_ZOMBIE = ENTITIES.register("summoned_shadow_zombie",
            () -> EntityType.Builder.m_20704_(SummonedShadowZombieEntity::new, MobCategory.MISC)
                    .m_20699_(0.6F, 1.95F)
                    .m_20702_(10)
                    .m_20717_(2)
                    .m_20719_()
                    .m_20716_()
                    .m_20712_("grimshadow:summoned_shadow_zombie"));

    public static final RegistryObject<EntityType<PortalGloamParticleEntity>> PORTAL_GLOAM_PARTICLE = ENTITIES.register("portal_gloam_particle",
            () -> EntityType.Builder.m_20704_(PortalGloamParticleEntity::new, MobCategory.MISC)
                    .m_20699_(1.0F, 1.0F)
                    .m_20702_(16)
                    .m_20717_(1)
                    .m_20716_()
                    .m_20712_("grimshadow:portal_gloam_particle"));

    public static final RegistryObject<EntityType<PortalParticleEntity>> PORTAL_PARTICLE = ENTITIES.register("portal_particle",
            () -> EntityType.Builder.m_20704_(PortalParticleEntity::new, MobCategory.MISC)
                    .m_20699_(1.0F, 1.0F)
                    .m_20702_(16)
                    .m_20717_(1)
                    .m_20716_()
                    .m_20712_("grimshadow:portal_particle"));

    public static final RegistryObject<EntityType<PortalEntity>> PORTAL = ENTITIES.register("portal",
            () -> EntityType.Builder.m_20704_(PortalEntity::new, MobCategory.MISC)
                    .m_20699_(1.0F, 2.0F)
                    .m_20702_(16)
                    .m_20717_(2)
                    .m_20719_()
                    .m_20716_()
                    .m_20712_("grimshadow:portal"));

    private ModEntities() {
    }

    /**
     * Must be called with the mod bus during setup; until then the suppliers above have not run
     * and get on any field fails.
     */
    public static void register(IEventBus bus) {
        ENTITIES.register(bus);
    }

    /**
     * The annotation subscribes this class to the mod bus automatically, so its static handlers
     * need no manual registration; the private constructor keeps it a static holder.
     */
    @Mod.EventBusSubscriber(modid = "grimshadow", bus = Mod.EventBusSubscriber.Bus.MOD)
    public static final class Attributes {
        private Attributes() {
        }

        @SubscribeEvent
        public static void createAttributes(EntityAttributeCreationEvent event) {
            event.put(GRIM_MERCHANT.get(), GrimMerchantEntity.createAttributes().m_22265_());
            event.put(PLAYER_BOSS.get(), PlayerBossEntity.createAttributes().m_22265_());
            event.put(CATERPILLAR.get(), CaterpillarEntity.createAttributes().m_22265_());
            event.put(COCOON.get(), CocoonEntity.createAttributes().m_22265_());
            event.put(MOTH.get(), MothEntity.createAttributes().m_22265_());
            event.put(GLOAM_JUMPER.get(), GloamJumperEntity.createAttributes().m_22265_());
            event.put(ANEMONE_BOXER.get(), AnemoneBoxerEntity.createAttributes().m_22265_());
            // Unlike the others, the zombie's attribute builder comes from a different static
            // method on its class rather than from createAttributes.
            event.put(SUMMONED_SHADOW_ZOMBIE.get(), SummonedShadowZombieEntity.m_34328_().m_22265_());
        }

        @SubscribeEvent
        public static void registerSpawnPlacements(SpawnPlacementRegisterEvent event) {
            // Ground spawners use the heightmap that ignores leaves, so candidate heights come
            // from the top motion-blocking block other than foliage, and checkSpawnRules then
            // decides each position.
            event.register(
                    CATERPILLAR.get(),
                    SpawnPlacements.Type.ON_GROUND,
                    Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                    CaterpillarEntity::checkSpawnRules,
                    SpawnPlacementRegisterEvent.Operation.REPLACE
            );
            // NO_RESTRICTIONS skips the ground or water check for the moth and leaves its
            // predicate alone to accept or reject the spot.
            event.register(
                    MOTH.get(),
                    SpawnPlacements.Type.NO_RESTRICTIONS,
                    Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                    MothEntity::checkSpawnRules,
                    SpawnPlacementRegisterEvent.Operation.REPLACE
            );
            event.register(
                    GLOAM_JUMPER.get(),
                    SpawnPlacements.Type.ON_GROUND,
                    Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                    GloamJumperEntity::checkSpawnRules,
                    SpawnPlacementRegisterEvent.Operation.REPLACE
            );
            // IN_WATER pairs with the OCEAN_FLOOR heightmap, so the height used when picking a
            // spawn spot is the sea bed rather than the water surface.
            event.register(
                    ANEMONE_BOXER.get(),
                    SpawnPlacements.Type.IN_WATER,
                    Heightmap.Types.OCEAN_FLOOR,
                    AnemoneBoxerEntity::checkSpawnRules,
                    SpawnPlacementRegisterEvent.Operation.REPLACE
            );
        }
    }
}
