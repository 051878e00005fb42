/*
 * Routes Forge game events into the mod's services and applies some rules directly in the
 * handlers. Death drops decide shadow-item and anemone drops from the killer's weapon, looting
 * level and configured chances, and a kill can also spawn a shadow omen. Hurt events first apply
 * cancelling protections, then record combat stats, then run a scythe sweep. The sweep relies on
 * two thread-locals: the swing strength captured earlier by attackEntity, and a guard against
 * recursion. Shadow-form players and positions inside arenas are blocked from most interactions by
 * cancelling events, while the tick events fan out to service tick methods in a fixed order.
 */
package dev.prirato.grimshadow.common.event;

import dev.prirato.grimshadow.common.ability.RavenwingSlashService;
import dev.prirato.grimshadow.common.ability.ShadowAbilityService;
import dev.prirato.grimshadow.common.ability.ShadowPassiveService;
import dev.prirato.grimshadow.common.alchemy.GloamCauldronService;
import dev.prirato.grimshadow.common.block.DarknessBlockSavedData;
import dev.prirato.grimshadow.common.block.ShadowBlockCollision;
import dev.prirato.grimshadow.common.capability.GrimCapabilities;
import dev.prirato.grimshadow.common.config.GrimConfig;
import dev.prirato.grimshadow.common.damage.ModDamageTypes;
import dev.prirato.grimshadow.common.data.AnemoneBoxerVariant;
import dev.prirato.grimshadow.common.data.ShadowType;
import dev.prirato.grimshadow.common.data.WeaponProfile;
import dev.prirato.grimshadow.common.effect.GloamShroudService;
import dev.prirato.grimshadow.common.enchantment.ScytheEnchantments;
import dev.prirato.grimshadow.common.encounter.EncounterManager;
import dev.prirato.grimshadow.common.entity.AnemoneBoxerEntity;
import dev.prirato.grimshadow.common.entity.GrimEcology;
import dev.prirato.grimshadow.common.entity.HolinessRepulsionService;
import dev.prirato.grimshadow.common.entity.PlayerBossEntity;
import dev.prirato.grimshadow.common.entity.ShadowOmenEntity;
import dev.prirato.grimshadow.common.entity.SummonedShadowZombieEntity;
import dev.prirato.grimshadow.common.item.CrescentFangItem;
import dev.prirato.grimshadow.common.item.GloamConduitItem;
import dev.prirato.grimshadow.common.item.GrimWeaponItem;
import dev.prirato.grimshadow.common.item.ShrapaxItem;
import dev.prirato.grimshadow.common.item.ShrapeSyrupItem;
import dev.prirato.grimshadow.common.portal.PortalNetworkManager;
import dev.prirato.grimshadow.common.progression.ModAdvancements;
import dev.prirato.grimshadow.common.worldgen.PortalLabService;
import dev.prirato.grimshadow.network.packet.RequestAttackAnimationPacket;
import dev.prirato.grimshadow.registry.ModEffects;
import dev.prirato.grimshadow.registry.ModEntities;
import dev.prirato.grimshadow.registry.ModItems;

import java.util.Optional;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ambient.Bat;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.entity.monster.Phantom;
import net.minecraft.world.entity.monster.Spider;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.monster.warden.Warden;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.storage.loot.LootPool;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.predicates.LootItemRandomChanceCondition;
import net.minecraft.world.level.storage.loot.providers.number.ConstantValue;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.LootTableLoadEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityTravelToDimensionEvent;
import net.minecraftforge.event.entity.item.ItemTossEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingExperienceDropEvent;
import net.minecraftforge.event.entity.living.LivingHealEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.living.LivingKnockBackEvent;
import net.minecraftforge.event.entity.living.ShieldBlockEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "grimshadow", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class CommonEvents {
    // Keeps the scythe sweep damage from triggering another sweep.
    private static final ThreadLocal<Boolean> SWEEP_GUARD = ThreadLocal.withInitial(() -> false);
    // Player.attack resets the attack strength before the hit lands, so the swing's strength is
    // taken when the swing starts.
    private static final ThreadLocal<Float> SWING_STRENGTH = ThreadLocal.withInitial(() -> 0.0F);
    /**
     * Only this chest table gets the music disc pool.
     */
    private static final ResourceLocation ANCIENT_CITY_LOOT = new ResourceLocation("minecraft", "chests/ancient_city");
    /**
     * Sixteen village chest tables, each built under chests/village/ by villageLoot, get the
     * shrape pool; the Set serves the contains lookup in lootTableLoad.
     */
    private static final Set<ResourceLocation> VILLAGE_LOOT = Set.of(
        villageLoot("village_armorer"), villageLoot("village_butcher"), villageLoot("village_cartographer"),
        villageLoot("village_desert_house"), villageLoot("village_fisher"), villageLoot("village_fletcher"),
        villageLoot("village_mason"), villageLoot("village_plains_house"), villageLoot("village_savanna_house"),
        villageLoot("village_shepherd"), villageLoot("village_snowy_house"), villageLoot("village_taiga_house"),
        villageLoot("village_tannery"), villageLoot("village_temple"), villageLoot("village_toolsmith"),
        villageLoot("village_weaponsmith")
    );

    /**
     * Holds only static handlers and helpers.
     */
    private CommonEvents() {}

    @SubscribeEvent
    public static void livingDrops(LivingDropsEvent event) {
        // A player whose persistent data carries the preserve-death flag drops nothing; the key is
        // consumed here so the flag covers a single death, and cancelling stops any further drop
        // handling.
        if (event.getEntity() instanceof ServerPlayer player && player.getPersistentData().m_128471_("GrimShadowPreserveDeath")) {
            player.getPersistentData().m_128473_("GrimShadowPreserveDeath");
            event.getDrops().clear();
            event.setCanceled(true);
            return;
        }
        // Boss entities keep their normal drops and never reach the shadow-item logic below.
        if (event.getEntity() instanceof PlayerBossEntity) return;
        if (event.getEntity() instanceof SummonedShadowZombieEntity) {
            event.getDrops().clear();
            event.setCanceled(true);
            return;
        }
        DamageSource source = event.getSource();
        // The anemone roll is independent of the shadow roll further down, so a boxer killed with
        // a grim weapon can drop both.
        if (event.getEntity() instanceof AnemoneBoxerEntity boxer
            && source.m_7639_() instanceof ServerPlayer killer) {
            int looting = EnchantmentHelper.m_44930_(killer);
            if (killer.m_217043_().m_188500_() < anemoneDropChance(boxer.variant(), looting)) {
                event.getDrops().add(new ItemEntity(boxer.m_9236_(), boxer.m_20185_(), boxer.m_20186_(), boxer.m_20189_(),
                    new ItemStack(ModItems.BOXER_ANEMONE.get())));
            }
        }
        // Kills by shadow damage never yield shadow items.
        if (source.m_276093_(ModDamageTypes.SHADOW)) return;
        // Only direct hits count: the player must be both the attacker and the direct entity,
        // which rules out projectiles, and must hold a grim weapon or crescent fang in the main
        // hand.
        if (!(source.m_7639_() instanceof ServerPlayer killer)
            || source.m_7640_() != killer
            || !isGrimReapingWeapon(killer.m_21205_())) return;
        Optional<ShadowType> type = shadowFor(event.getEntity());
        // Entities with no shadow type that are not Mobs, players among them, get nothing; Mobs
        // without a type fall back to the ordinary chance.
        if (type.isEmpty() && !(event.getEntity() instanceof Mob)) return;
        int looting = EnchantmentHelper.m_44930_(killer);
        // Example: an ordinary mob with a configured chance of 0.05 and looting 3 gets 0.05 + 3 ×
        // 0.01 = 0.08.
        double chance = type.map(shadowType -> dropChance(shadowType, looting)).orElseGet(() -> ordinaryDropChance(looting));
        // The item drops when the roll is at or below the chance, so a roll exactly equal to it
        // still drops; the min keeps the threshold at most 1.
        if (killer.m_217043_().m_188500_() > Math.min(1.0, chance)) return;
        // Typed kills drop that type's shadow item, and untyped Mobs drop the generic shadow item.
        ItemStack stack = new ItemStack(type.map(ModItems::shadowItem).orElseGet(ModItems.SHADOW));
        event.getDrops().add(new ItemEntity(event.getEntity().m_9236_(), event.getEntity().m_20185_(), event.getEntity().m_20186_(), event.getEntity().m_20189_(), stack));
    }

    @SubscribeEvent
    public static void lootTableLoad(LootTableLoadEvent event) {
        // Pools are appended as tables load, so the vanilla pools stay in place and the mod's roll
        // is added on top.
        if (event.getName().equals(ANCIENT_CITY_LOOT)) {
            event.getTable().addPool(singleItemPool(ModItems.MUSIC_DISC_ENEMY_IN_SHADOW.get(), 0.03F));
        } else if (VILLAGE_LOOT.contains(event.getName())) {
            event.getTable().addPool(singleItemPool(ModItems.SHRAPE.get(), 0.20F));
        }
    }

    @SubscribeEvent
    public static void attackEntity(AttackEntityEvent event) {
        // Captured at the start of the swing, before the hit resets attack strength; livingHurt
        // later compares it against 0.9.
        SWING_STRENGTH.set(event.getEntity().m_36403_(0.5F));
    }

    @SubscribeEvent
    public static void livingHurt(LivingHurtEvent event) {
        LivingEntity victim = event.getEntity();
        DamageSource source = event.getSource();
        // Shrouded attacks are cancelled before anything is recorded or swept.
        if (GloamShroudService.blocksAttack(source)) {
            event.setCanceled(true);
            return;
        }
        if (source.m_7639_() instanceof LivingEntity attacker
            && HolinessRepulsionService.blocksAttack(attacker, victim)) {
            event.setCanceled(true);
            return;
        }
        // While a player owns an encounter, the only damage that lands is from their own boss or
        // from a summon that belongs to their encounter and whose owner is a PlayerBossEntity;
        // every other source is cancelled.
        if (victim instanceof ServerPlayer shadowPlayer && EncounterManager.isShadowOwner(shadowPlayer)) {
            boolean fromBoss = source.m_7639_() instanceof PlayerBossEntity boss && boss.isOwner(shadowPlayer);
            boolean fromBossSummon = source.m_7639_() instanceof SummonedShadowZombieEntity summon
                && EncounterManager.encounterId(shadowPlayer).map(summon::belongsTo).orElse(false)
                && summon.ownerEntity() instanceof PlayerBossEntity;
            if (!fromBoss && !fromBossSummon) {
                event.setCanceled(true);
                return;
            }
        }
        // Only hits that survive all the cancellation checks reach the enchantment changes and the
        // stat recording.
        ScytheEnchantments.modifyHurt(event);
        if (source.m_7639_() instanceof ServerPlayer attackingPlayer) {
            boolean ranged = source.m_7640_() != attackingPlayer;
            // A hit counts as critical only when it is melee and the player is falling, is not on
            // the ground, is not in water and is not riding.
            boolean critical = !ranged && attackingPlayer.f_19789_ > 0.0F && !attackingPlayer.m_20096_()
                && !attackingPlayer.m_20069_() && !attackingPlayer.m_20159_();
            GrimCapabilities.get(attackingPlayer).ifPresent(data -> data.recordAttack(ranged, critical));
        }
        if (victim instanceof ServerPlayer player) {
            GrimCapabilities.get(player).ifPresent(data -> data.recordDamageTaken());
        }

        // Sweep damage comes back through this handler via the hurt call below; the guard lets
        // those nested hits record stats but keeps them from sweeping again.
        if (SWEEP_GUARD.get()) return;
        // A sweep needs a direct melee hit with a grim weapon of the SCYTHE profile at a swing
        // strength of at least 0.9.
        if (!(source.m_7639_() instanceof ServerPlayer attackingPlayer)
            || source.m_7640_() != attackingPlayer
            || !(attackingPlayer.m_21205_().m_41720_() instanceof GrimWeaponItem weapon)
            || weapon.profile() != WeaponProfile.SCYTHE
            || SWING_STRENGTH.get() < 0.9F) return;

        SWEEP_GUARD.set(true);
        try {
            // The victim's box is grown by 3 blocks on each horizontal side and 1 block
            // vertically.
            AABB area = victim.m_20191_().m_82377_(3.0D, 1.0D, 3.0D);
            for (LivingEntity nearby : victim.m_9236_().m_6443_(LivingEntity.class, area, entity ->
                entity != victim && entity != attackingPlayer && entity.m_6084_()
            )) {
                // Each living bystander, excluding the victim and the attacker, takes 60% of this
                // hit as player attack damage; for example, a 10-damage hit deals 6 to each.
                nearby.m_6469_(attackingPlayer.m_269291_().m_269075_(attackingPlayer), event.getAmount() * 0.6F);
            }
            attackingPlayer.m_36346_();
        } finally {
            SWEEP_GUARD.set(false);
        }
    }

    @SubscribeEvent
    public static void shieldBlock(ShieldBlockEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            GrimCapabilities.get(player).ifPresent(data -> data.recordShieldBlock());
        }
    }

    @SubscribeEvent
    public static void livingHeal(LivingHealEvent event) {
        // Records health as a fraction of max health; the max > 0 check prevents division by zero.
        if (event.getEntity() instanceof ServerPlayer player && player.m_21233_() > 0.0F) {
            GrimCapabilities.get(player).ifPresent(data -> data.recordHeal(player.m_21223_() / player.m_21233_()));
        }
    }

    @SubscribeEvent
    public static void livingDeath(LivingDeathEvent event) {
        // The encounter fails first, and the omen check then runs for every death.
        if (event.getEntity() instanceof ServerPlayer player && EncounterManager.isShadowOwner(player)) {
            EncounterManager.failOnDeath(player);
        }
        trySpawnShadowOmen(event);
    }

    @SubscribeEvent
    public static void livingDamage(LivingDamageEvent event) {
        ScytheEnchantments.modifyDamage(event);
    }

    @SubscribeEvent
    public static void livingKnockback(LivingKnockBackEvent event) {
        ScytheEnchantments.modifyKnockback(event);
    }

    @SubscribeEvent
    public static void experienceDrop(LivingExperienceDropEvent event) {
        // Bosses and summoned zombies give no experience.
        if (event.getEntity() instanceof PlayerBossEntity || event.getEntity() instanceof SummonedShadowZombieEntity) {
            event.setDroppedExperience(0);
        }
    }

    @SubscribeEvent
    public static void breakBlock(BlockEvent.BreakEvent event) {
        // Blocks inside any arena can't be broken, and placeEvent below applies the same rule to
        // placing.
        if (event.getLevel() instanceof ServerLevel level
            && EncounterManager.isInsideAnyArena(level.m_7654_(), event.getPos(), level)) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void placeBlock(BlockEvent.EntityPlaceEvent event) {
        if (event.getLevel() instanceof ServerLevel level
            && EncounterManager.isInsideAnyArena(level.m_7654_(), event.getPos(), level)) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void rightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        // Right-clicking a block with a Shrapax uses the item instead of the block.
        if (event.getItemStack().m_41720_() instanceof ShrapaxItem) {
            event.setUseBlock(Event.Result.DENY);
            event.setUseItem(Event.Result.ALLOW);
        }
        // The conduit gets the same treatment, but only while the player is sneaking.
        if (event.getItemStack().m_41720_() instanceof GloamConduitItem
            && event.getEntity().m_6144_()) {
            event.setUseBlock(Event.Result.DENY);
            event.setUseItem(Event.Result.ALLOW);
        }
        // Only server levels run the arena, shadow-form and cauldron checks; on the client the
        // event passes through untouched.
        if (event.getLevel() instanceof ServerLevel level) {
            // Inside an arena or in shadow form, the click fails before the cauldron is tried.
            if (EncounterManager.isInsideAnyArena(level.m_7654_(), event.getPos(), level)
                || isShadowForm(event.getEntity())) {
                event.setCanceled(true);
                event.setCancellationResult(InteractionResult.FAIL);
                return;
            }
            // When the cauldron starts, the click is consumed and reported as a success.
            if (GloamCauldronService.tryStart((ServerPlayer) event.getEntity(), event.getHand(), event.getPos())) {
                event.setCanceled(true);
                event.setCancellationResult(InteractionResult.SUCCESS);
            }
            return;
        }
    }

    @SubscribeEvent
    public static void leftClickBlock(PlayerInteractEvent.LeftClickBlock event) {
        // Shadow form blocks left-clicks on blocks; the handlers below also block item use, entity
        // interaction, item starts and tossing.
        if (isShadowForm(event.getEntity())) event.setCanceled(true);
    }

    @SubscribeEvent
    public static void rightClickItem(PlayerInteractEvent.RightClickItem event) {
        if (isShadowForm(event.getEntity())) {
            event.setCanceled(true);
            event.setCancellationResult(InteractionResult.FAIL);
        }
    }

    @SubscribeEvent
    public static void interactEntity(PlayerInteractEvent.EntityInteract event) {
        if (isShadowForm(event.getEntity())) {
            event.setCanceled(true);
            event.setCancellationResult(InteractionResult.FAIL);
        }
    }

    @SubscribeEvent
    public static void useItem(LivingEntityUseItemEvent.Start event) {
        if (event.getEntity() instanceof Player player && isShadowForm(player)) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void tossItem(ItemTossEvent event) {
        if (isShadowForm(event.getPlayer())) event.setCanceled(true);
    }

    @SubscribeEvent
    public static void travelDimension(EntityTravelToDimensionEvent event) {
        // An encounter owner cannot change dimension until the encounter ends.
        if (event.getEntity() instanceof ServerPlayer player && EncounterManager.isShadowOwner(player)) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void serverTick(TickEvent.ServerTickEvent event) {
        // Services run once per tick at the END phase, in this order.
        if (event.phase == TickEvent.Phase.END) {
            ShadowAbilityService.tick(event.getServer());
            RavenwingSlashService.tick(event.getServer());
            EncounterManager.tick(event.getServer());
            PortalNetworkManager.tick(event.getServer());
            DarknessBlockSavedData.tick(event.getServer());
        }
    }

    @SubscribeEvent
    public static void playerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase == TickEvent.Phase.END) {
            // Collision, passives, combo validation and lab discovery run only for server players,
            // while syrup effects tick on both sides.
            if (event.player instanceof ServerPlayer serverPlayer) {
                ShadowBlockCollision.tick(serverPlayer);
                ShadowPassiveService.tick(serverPlayer);
                CrescentFangItem.validateCombo(serverPlayer);
                PortalLabService.tickDiscovery(serverPlayer);
            }
            ShrapeSyrupItem.tickEffects(event.player);
        }
    }

    @SubscribeEvent
    public static void registerCommands(RegisterCommandsEvent event) {
        PortalLabService.registerCommands(event.getDispatcher());
    }

    @SubscribeEvent
    public static void livingTick(LivingEvent.LivingTickEvent event) {
        // Paralysis forces this state off on every tick while the effect lasts.
        if (event.getEntity().m_21023_(ModEffects.PARALYSIS.get())) {
            event.getEntity().m_6858_(false);
        }
        // Only predators that GrimEcology recognises run its predator tick.
        if (event.getEntity() instanceof Mob predator
            && GrimEcology.isNaturalPredator(predator)) {
            GrimEcology.tickPredator(predator);
        }
        HolinessRepulsionService.tick(event.getEntity());
        GloamShroudService.tick(event.getEntity());
    }

    @SubscribeEvent
    public static void livingJump(LivingEvent.LivingJumpEvent event) {
        // A paralysed entity's jump keeps its horizontal motion, but vertical speed is capped at
        // 0: an upward 0.42 becomes 0, while a fall of -0.3 is kept.
        if (!event.getEntity().m_21023_(ModEffects.PARALYSIS.get())) return;
        Vec3 movement = event.getEntity().m_20184_();
        event.getEntity().m_20334_(movement.f_82479_, Math.min(0.0D, movement.f_82480_), movement.f_82481_);
        // Marks the entity so the changed motion is pushed to clients.
        event.getEntity().f_19812_ = true;
    }

    @SubscribeEvent
    public static void playerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        // Drops per-player cached state on logout so no stale entries remain for that player or
        // UUID.
        if (event.getEntity() instanceof ServerPlayer player) {
            ShadowBlockCollision.forget(player);
            RequestAttackAnimationPacket.forget(player.m_20148_());
        }
    }

    /**
     * A player without the capability is treated as not in shadow form.
     */
    private static boolean isShadowForm(Player player) {
        return GrimCapabilities.get(player).map(data -> data.isShadowForm()).orElse(false);
    }

    /**
     * Checks are plain instanceof tests, except for the zombie case, which also requires one exact
     * entity type, so Zombie subclasses of other types get no shadow type.
     */
    static Optional<ShadowType> shadowFor(LivingEntity entity) {
        if (entity instanceof Creeper) return Optional.of(ShadowType.CREEPER);
        if (entity instanceof Spider) return Optional.of(ShadowType.SPIDER);
        if (entity instanceof EnderMan) return Optional.of(ShadowType.ENDERMAN);
        if (entity instanceof IronGolem) return Optional.of(ShadowType.IRON_GOLEM);
        if (entity instanceof Warden) return Optional.of(ShadowType.WARDEN);
        if (entity instanceof Phantom) return Optional.of(ShadowType.PHANTOM);
        if (entity instanceof Bat) return Optional.of(ShadowType.BAT);
        if (entity.m_6095_() == EntityType.f_20501_ && entity instanceof Zombie) return Optional.of(ShadowType.ZOMBIE);
        return Optional.empty();
    }

    /**
     * Allowed when the level-wide check passes, or when the light at pos does not exceed the
     * configured maximum.
     */
    static boolean omenLightingAllows(ServerLevel level, BlockPos pos) {
        return level.m_46462_() || level.m_46803_(pos) <= GrimConfig.SHADOW_OMEN_MAX_LIGHT.get();
    }

    private static void trySpawnShadowOmen(LivingDeathEvent event) {
        if (!(event.getEntity().m_9236_() instanceof ServerLevel level)
            || !(event.getSource().m_7639_() instanceof ServerPlayer player)) return;
        // No omen for kills of summoned zombies, or when the killer holds a reaping weapon in
        // either of the two inventory lists checked, or has obtained a grim weapon; a missing
        // capability defaults to true, so it also blocks the omen.
        if (event.getEntity() instanceof SummonedShadowZombieEntity
            || player.m_150109_().f_35974_.stream().anyMatch(CommonEvents::isGrimReapingWeapon)
            || player.m_150109_().f_35976_.stream().anyMatch(CommonEvents::isGrimReapingWeapon)
            || GrimCapabilities.get(player).map(data -> data.hasObtainedGrimWeapon()).orElse(true)) return;
        Optional<ShadowType> shadowType = shadowFor(event.getEntity());
        // The killed entity needs a shadow type and suitable lighting, and the roll must fall
        // below the configured chance.
        if (shadowType.isEmpty() || !omenLightingAllows(level, event.getEntity().m_20183_())
            || player.m_217043_().m_188500_() >= GrimConfig.SHADOW_OMEN_CHANCE.get()) return;

        ShadowOmenEntity omen = ModEntities.SHADOW_OMEN.get().m_20615_(level);
        // Creation can return null, and then nothing is spawned.
        if (omen == null) return;
        // The omen keeps the victim's x, z and yaw but takes its height from the ground found,
        // placed 0.025 above it.
        BlockPos ground = findOmenGround(level, event.getEntity().m_20183_());
        omen.setShadowType(shadowType.get());
        omen.m_7678_(event.getEntity().m_20185_(), ground.m_123342_() + 0.025D,
            event.getEntity().m_20189_(), event.getEntity().m_146908_(), 0.0F);
        // If the level rejects the entity, no particles, advancement or recipes are given.
        if (!level.m_7967_(omen)) return;
        level.m_8767_(ParticleTypes.f_235898_, omen.m_20185_(), omen.m_20186_() + 0.05D,
            omen.m_20189_(), 8, 0.45D, 0.04D, 0.45D, 0.005D);
        // The advancement and the two recipe unlocks are granted together with the first
        // successful omen spawn.
        ModAdvancements.award(player, ModAdvancements.PROPER_CURVE);
        player.m_7902_(new ResourceLocation[]{new ResourceLocation("grimshadow", "scythe"),
            new ResourceLocation("grimshadow", "reaper_sickle")});
    }

    /**
     * Steps down from origin by 0 to 6 blocks and returns the first position with empty collision
     * whose block below has a sturdy top face; for example, a death 3 blocks above solid ground
     * returns origin.below(3). When nothing qualifies, origin is returned unchanged.
     */
    private static BlockPos findOmenGround(ServerLevel level, BlockPos origin) {
        for (int distance = 0; distance <= 6; distance++) {
            BlockPos candidate = origin.m_6625_(distance);
            BlockPos floor = candidate.m_7495_();
            if (level.m_8055_(candidate).m_60812_(level, candidate).m_83281_()
                && level.m_8055_(floor).m_60783_(level, floor, Direction.UP)) return candidate;
        }
        return origin;
    }

    static double dropChance(ShadowType type, int lootingLevel) {
        double base = switch (type) {
            case CREEPER -> GrimConfig.CREEPER_DROP_CHANCE.get();
            case SPIDER -> GrimConfig.SPIDER_DROP_CHANCE.get();
            case ENDERMAN -> GrimConfig.ENDERMAN_DROP_CHANCE.get();
            case ZOMBIE -> GrimConfig.ZOMBIE_DROP_CHANCE.get();
            case PHANTOM -> GrimConfig.PHANTOM_DROP_CHANCE.get();
            case BAT -> GrimConfig.BAT_DROP_CHANCE.get();
            case IRON_GOLEM -> GrimConfig.IRON_GOLEM_DROP_CHANCE.get();
            case WARDEN -> GrimConfig.WARDEN_DROP_CHANCE.get();
            case PLAYER -> 0.0D;
        };
        // Warden and player chances ignore looting; the others gain 1% per level, so a 0.10
        // creeper chance with looting 3 becomes 0.13, capped at 1.
        if (type == ShadowType.WARDEN || type == ShadowType.PLAYER) return base;
        return Math.min(1.0D, base + Math.max(0, lootingLevel) * 0.01D);
    }

    /**
     * Negative looting counts as 0, and the result is capped at 1.
     */
    static double ordinaryDropChance(int lootingLevel) {
        return Math.min(1.0D, GrimConfig.ORDINARY_DROP_CHANCE.get() + Math.max(0, lootingLevel) * 0.01D);
    }

    static double anemoneDropChance(AnemoneBoxerVariant variant, int lootingLevel) {
        double base = variant == AnemoneBoxerVariant.DEEP
            ? GrimConfig.ANEMONE_BOXER_DEEP_DROP_CHANCE.get()
            : GrimConfig.ANEMONE_BOXER_REEF_DROP_CHANCE.get();
        // Anemones gain 5% per looting level; for example, a 0.20 reef chance with looting 2 gives
        // 0.30.
        return Math.min(1.0D, base + Math.max(0, lootingLevel) * 0.05D);
    }

    static boolean isGrimReapingWeapon(ItemStack stack) {
        // Both item classes count as reaping weapons, for drops and for the omen check alike.
        return stack.m_41720_() instanceof GrimWeaponItem || stack.m_41720_() instanceof CrescentFangItem;
    }

    private static LootPool singleItemPool(Item item, float chance) {
        // One roll per table, whose single item entry is gated by the given random chance.
        return LootPool.m_79043_().m_165133_(ConstantValue.m_165692_(1.0F))
            .m_79080_(LootItemRandomChanceCondition.m_81927_(chance))
            .m_79076_(LootItem.m_79579_(item)).m_79082_();
    }

    private static ResourceLocation villageLoot(String name) {
        return new ResourceLocation("minecraft", "chests/village/" + name);
    }
}
