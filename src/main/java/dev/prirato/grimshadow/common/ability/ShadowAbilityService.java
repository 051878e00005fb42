/*
 * Runs the shadow abilities for players and for the player boss, all on the server. Player casts
 * enter through use(), which resolves the weapon profile and the shadow type for a slot, checks
 * the cooldown, runs the effect through executePlayer and then applies the cooldown and socket
 * wear. Boss casts enter through useBoss and share the same effect methods. Every effect reads its
 * range, radius and damage from the WeaponProfile, and all damage goes through hurt() and
 * canDamage(). Delayed creeper blasts are kept in a static queue that tick() must drain once per
 * server tick.
 */
package dev.prirato.grimshadow.common.ability;

import dev.prirato.grimshadow.common.capability.GrimCapabilities;
import dev.prirato.grimshadow.common.capability.GrimPlayerData;
import dev.prirato.grimshadow.common.config.GrimConfig;
import dev.prirato.grimshadow.common.damage.ModDamageTypes;
import dev.prirato.grimshadow.common.data.PlayerCombatAnimation;
import dev.prirato.grimshadow.common.data.ShadowType;
import dev.prirato.grimshadow.common.data.WeaponProfile;
import dev.prirato.grimshadow.common.encounter.EncounterManager;
import dev.prirato.grimshadow.common.entity.PlayerBossEntity;
import dev.prirato.grimshadow.common.entity.SummonedShadowZombieEntity;
import dev.prirato.grimshadow.common.item.GrimWeaponItem;
import dev.prirato.grimshadow.common.item.socket.ShadowSockets;
import dev.prirato.grimshadow.network.ModNetwork;
import dev.prirato.grimshadow.registry.ModEntities;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

/**
 * Holds only static state and helpers, and the private constructor stops instances. The detonation
 * queue is shared by every level on the server.
 */
public final class ShadowAbilityService {
    /**
     * Purple dust particle with size 1.2, used as the creeper telegraph and the umbral phase
     * trail.
     */
    private static final DustParticleOptions PURPLE_DUST = new DustParticleOptions(new Vector3f(0.28F, 0.02F, 0.45F), 1.2F);
    /**
     * Queue of player creeper blasts still waiting on their fuse. Entries are added in detonateAt
     * and removed by tick() once they are due.
     */
    private static final List<PendingDetonation> PENDING_DETONATIONS = new ArrayList<>();

    private ShadowAbilityService() {}

    /**
     * Casts the ability in the given shadow slot for a player. It does nothing unless a profile
     * and a shadow type with an active ability can be found, the type is off cooldown and the
     * effect reports success.
     */
    public static void use(ServerPlayer player, int slot) {
        ItemStack weaponStack = player.m_21205_();
        // A GrimWeaponItem in the main hand supplies its own profile. Otherwise the encounter
        // manager may still provide one for the player.
        Optional<WeaponProfile> profile = weaponStack.m_41720_() instanceof GrimWeaponItem weapon
                ? Optional.of(weapon.profile())
                : EncounterManager.weaponProfile(player);
        // A shadow from the encounter slot takes priority, and the socket on the held weapon is
        // read only when the encounter has nothing in that slot.
        Optional<ShadowType> selected = EncounterManager.shadowAt(player, slot)
                .or(() -> ShadowSockets.typeAt(weaponStack, slot));
        // Types without an active ability, such as BAT, stop here, so no cooldown is started and
        // no socket use is spent.
        if (profile.isEmpty() || selected.isEmpty() || !selected.get().hasActive()) {
            return;
        }
        // If the player has no capability data, nothing happens at all.
        GrimCapabilities.get(player).ifPresent(data -> {
            long now = player.m_284548_().m_46467_();
            // Cooldown readiness is judged against the game time of the player's level.
            if (!data.isReady(selected.get(), now)) {
                return;
            }
            boolean executed = executePlayer(player, selected.get(), profile.get());
            // A failed effect, such as a slam while airborne or a blocked teleport, costs neither
            // a cooldown nor a socket use.
            if (!executed) {
                return;
            }
            // Cooldown comes from the profile and is scaled by the config multiplier, with at
            // least 1 tick. For example, 100 ticks with a multiplier of 0.5 gives 50. A multiplier
            // of 0 still gives 1.
            int cooldown = profile.get().abilityCooldown(selected.get().baseCooldownTicks());
            long cooldownTicks = Math.max(1L, Math.round(cooldown * GrimConfig.ABILITY_COOLDOWN_MULTIPLIER.get()));
            data.beginCooldown(player, selected.get(), now + cooldownTicks);
            // Socket uses are spent only outside shadow form. The depleted message and sound play
            // only when consumeUse returns true.
            if (!data.isShadowForm() && ShadowSockets.consumeUse(weaponStack, slot)) {
                player.m_5661_(Component.m_237115_("message.grimshadow.shadow_depleted").m_130940_(ChatFormatting.DARK_PURPLE), true);
                player.m_9236_().m_5594_(null, player.m_20183_(), SoundEvents.f_12018_, SoundSource.PLAYERS, 0.8F, 0.7F);
            }
            ModNetwork.playPlayerAnimation(player, PlayerCombatAnimation.SHADOW_ABILITY);
        });
    }

    /**
     * Boss version of the abilities. It aims at the target player's position or eye instead of a
     * look ray, and it returns false for PLAYER and BAT, which have no boss effect.
     */
    public static boolean useBoss(PlayerBossEntity boss, ServerPlayer target, ShadowType type, WeaponProfile profile) {
        return switch (type) {
            // Bosses detonate instantly at the player's feet rather than queueing a fuse.
            case CREEPER -> detonateAt((ServerLevel) boss.m_9236_(), boss, target.m_20182_(), profile, true);
            case SPIDER -> tetherEntity(boss, target, profile);
            case ENDERMAN -> teleportBehind(boss, target, profile);
            case IRON_GOLEM -> slam(boss, profile);
            case WARDEN -> sonicLine(boss, target.m_146892_(), profile);
            case PHANTOM -> phantomRush(boss, target.m_146892_(), profile);
            case ZOMBIE -> summonHorde(boss, target.m_20182_(), profile);
            case PLAYER -> false;
            case BAT -> false;
        };
    }

    /**
     * Fires queued detonations whose fuse has run out, so it must be called every server tick.
     */
    public static void tick(MinecraftServer server) {
        Iterator<PendingDetonation> iterator = PENDING_DETONATIONS.iterator();
        while (iterator.hasNext()) {
            PendingDetonation detonation = iterator.next();
            ServerLevel level = server.m_129880_(detonation.dimension());
            // Entries for a level that is not loaded stay queued and are checked again on later
            // ticks.
            if (level == null || level.m_46467_() < detonation.executeAt()) {
                continue;
            }
            // The owner is looked up by UUID at fire time. If it has left that level or died, the
            // blast is dropped without damage.
            Entity owner = level.m_8791_(detonation.ownerId());
            if (owner instanceof LivingEntity livingOwner && livingOwner.m_6084_()) {
                explode(level, livingOwner, detonation.position(), detonation.damage(), detonation.radius());
            }
            // Each due entry is removed whether or not it exploded, so it never fires twice.
            iterator.remove();
        }
    }

    /**
     * Maps a shadow type to its player effect and returns whether the effect took place. That
     * result decides whether use() starts a cooldown.
     */
    private static boolean executePlayer(ServerPlayer player, ShadowType type, WeaponProfile profile) {
        return switch (type) {
            case CREEPER -> detonateAtAim(player, profile);
            case SPIDER -> tetherAtAim(player, profile);
            case ENDERMAN -> shadowStep(player, profile);
            case IRON_GOLEM -> slam(player, profile);
            // WARDEN and PHANTOM aim at a point at full range along the look direction, ignoring
            // blocks. ZOMBIE instead uses the ray's first block or entity hit as the horde center.
            case WARDEN -> sonicLine(player, aimEnd(player, profile.abilityRange(type.baseRange())), profile);
            case PHANTOM -> phantomRush(player, aimEnd(player, profile.abilityRange(ShadowType.PHANTOM.baseRange())), profile);
            case ZOMBIE -> summonHorde(player, rayTarget(player, profile.abilityRange(ShadowType.ZOMBIE.baseRange())).position(), profile);
            case PLAYER -> umbralPhase(player, profile);
            case BAT -> false;
        };
    }

    /**
     * Creeper cast for players: the blast point is the first block or damageable entity along the
     * look ray, clamped into the encounter arena.
     */
    private static boolean detonateAtAim(ServerPlayer player, WeaponProfile profile) {
        double range = profile.abilityRange(ShadowType.CREEPER.baseRange());
        Vec3 target = rayTarget(player, range).position();
        target = EncounterManager.clampToArena(player, target);
        return detonateAt(player.m_284548_(), player, target, profile, false);
    }

    /**
     * Always returns true, so the telegraph alone is enough to start the cooldown. Damage and
     * radius are read once here and stored with a queued blast, so later config changes don't
     * affect it.
     */
    private static boolean detonateAt(ServerLevel level, LivingEntity owner, Vec3 target, WeaponProfile profile, boolean immediate) {
        float damage = scaledDamage(profile, ShadowType.CREEPER.baseDamage());
        float radius = profile.abilityRadius(ShadowType.CREEPER.baseRadius());
        level.m_8767_(PURPLE_DUST, target.f_82479_, target.f_82480_ + 0.15D, target.f_82481_, 32, radius * 0.45D, 0.1D, radius * 0.45D, 0.0D);
        level.m_5594_(null, BlockPos.m_274446_(target), SoundEvents.f_11837_, SoundSource.PLAYERS, 0.9F, 0.7F);
        // The delayed path waits 15 game ticks after the telegraph.
        if (immediate) {
            explode(level, owner, target, damage, radius);
        } else {
            // Player detonations go off after a short fuse, handled in tick()
            PENDING_DETONATIONS.add(new PendingDetonation(level.m_46472_(), owner.m_20148_(), target, damage, radius, level.m_46467_() + 15L));
        }
        return true;
    }

    /**
     * Damages every living entity in the blast except the owner, scaled by distance from the
     * center.
     */
    private static void explode(ServerLevel level, LivingEntity owner, Vec3 position, float damage, float radius) {
        level.m_8767_(ParticleTypes.f_123813_, position.f_82479_, position.f_82480_ + 0.5D, position.f_82481_, 8, radius * 0.35D, radius * 0.2D, radius * 0.35D, 0.05D);
        level.m_5594_(null, BlockPos.m_274446_(position), SoundEvents.f_11913_, SoundSource.PLAYERS, 1.0F, 0.9F);
        // The search area is a cube, so entities in its corners can lie farther away than the
        // radius.
        AABB area = new AABB(position, position).m_82400_(radius);
        for (LivingEntity target : level.m_6443_(LivingEntity.class, area, entity -> entity != owner && entity.m_6084_())) {
            // Falloff runs from 1 at the center to 0 at the radius and beyond, so damage runs from
            // 100% down to 45%. For example, with radius 4 and distance 2, falloff is 0.5 and the
            // target takes 72.5% of the damage.
            double falloff = 1.0D - Math.min(1.0D, target.m_20182_().m_82554_(position) / radius);
            hurt(owner, target, (float) (damage * (0.45D + 0.55D * falloff)));
        }
    }

    /**
     * Spider cast for players: it pulls a damageable entity hit by the ray, and otherwise swings
     * the player toward the block point.
     */
    private static boolean tetherAtAim(ServerPlayer player, WeaponProfile profile) {
        double range = profile.abilityRange(ShadowType.SPIDER.baseRange());
        RayTarget target = rayTarget(player, range);
        if (target.entity() != null) {
            return tetherEntity(player, target.entity(), profile);
        }
        Vec3 delta = target.position().m_82546_(player.m_20182_());
        // Fails when the aim point is within 1 block, so there is no zero-length pull.
        if (delta.m_82556_() < 1.0D) {
            return false;
        }
        // Swing speed grows with distance and is capped at 1.65. For example, 5 blocks gives 0.35
        // + 0.6 = 0.95, and 11 blocks would give 1.67, which is capped.
        Vec3 velocity = delta.m_82541_().m_82490_(Math.min(1.65D, 0.35D + delta.m_82553_() * 0.12D));
        player.m_20334_(velocity.f_82479_, Math.max(0.2D, velocity.f_82480_ + 0.18D), velocity.f_82481_);
        // Marks the player hurt so the new velocity is sent to the client.
        player.f_19864_ = true;
        particlesBetween(player.m_284548_(), player.m_146892_(), target.position(), ParticleTypes.f_123796_, 14);
        player.m_9236_().m_5594_(null, player.m_20183_(), SoundEvents.f_12432_, SoundSource.PLAYERS, 0.7F, 1.4F);
        return true;
    }

    /**
     * Pulls the target toward the source and damages it. It fails only when canDamage refuses the
     * pair.
     */
    private static boolean tetherEntity(LivingEntity source, LivingEntity target, WeaponProfile profile) {
        if (!canDamage(source, target)) {
            return false;
        }
        Vec3 pull = source.m_20182_().m_82546_(target.m_20182_());
        double resistance = target.m_21133_(Attributes.f_22278_);
        // Knockback resistance reduces the pull and is clamped to 0.9, so some pull always
        // remains. For example, resistance 0.5 gives a speed of 0.625, and resistance 1.0 gives
        // 0.125.
        Vec3 velocity = pull.m_82541_().m_82490_(1.25D * (1.0D - Mth.m_14008_(resistance, 0.0D, 0.9D)));
        // The pull is added to the target's current motion, with a fixed upward lift of 0.25.
        target.m_20256_(target.m_20184_().m_82520_(velocity.f_82479_, 0.25D, velocity.f_82481_));
        target.f_19864_ = true;
        hurt(source, target, scaledDamage(profile, ShadowType.SPIDER.baseDamage()));
        if (source.m_9236_() instanceof ServerLevel level) {
            particlesBetween(level, source.m_146892_(), target.m_146892_(), ParticleTypes.f_123796_, 14);
        }
        return true;
    }

    /**
     * Ender cast for players: it teleports to the ray point or, when an entity is hit, 1.5 blocks
     * behind it along that entity's facing.
     */
    private static boolean shadowStep(ServerPlayer player, WeaponProfile profile) {
        double range = profile.abilityRange(ShadowType.ENDERMAN.baseRange());
        RayTarget target = rayTarget(player, range);
        Vec3 destination = target.entity() == null
                ? target.position()
                : target.entity().m_20182_().m_82546_(target.entity().m_20154_().m_82541_().m_82490_(1.5D));
        // The arena clamp comes before the safety search, so the final spot stays inside the
        // arena.
        destination = EncounterManager.clampToArena(player, destination);
        Optional<Vec3> safe = findSafeTeleport(player, destination);
        if (safe.isEmpty()) {
            return false;
        }
        Vec3 origin = player.m_20182_();
        player.m_8999_(player.m_284548_(), safe.get().f_82479_, safe.get().f_82480_, safe.get().f_82481_, player.m_146908_(), player.m_146909_());
        particlesBetween(player.m_284548_(), origin.m_82520_(0.0D, 0.8D, 0.0D), safe.get().m_82520_(0.0D, 0.8D, 0.0D), ParticleTypes.f_123760_, 24);
        player.m_284548_().m_5594_(null, BlockPos.m_274446_(safe.get()), SoundEvents.f_11852_, SoundSource.PLAYERS, 0.8F, 0.7F);
        return true;
    }

    /**
     * Boss teleport to 1.5 blocks behind the player's look direction. The boss then turns fully
     * toward the player.
     */
    private static boolean teleportBehind(PlayerBossEntity boss, ServerPlayer target, WeaponProfile profile) {
        Vec3 destination = target.m_20182_().m_82546_(target.m_20154_().m_82541_().m_82490_(1.5D));
        Optional<Vec3> safe = findSafeTeleport(boss, destination);
        if (safe.isEmpty()) {
            return false;
        }
        boss.m_6021_(safe.get().f_82479_, safe.get().f_82480_, safe.get().f_82481_);
        boss.m_21391_(target, 360.0F, 360.0F);
        ((ServerLevel) boss.m_9236_()).m_8767_(ParticleTypes.f_123760_, safe.get().f_82479_, safe.get().f_82480_ + 1.0D, safe.get().f_82481_, 24, 0.4D, 0.8D, 0.4D, 0.05D);
        return true;
    }

    /**
     * Fails while the caster is airborne. Otherwise it damages and launches nearby targets, and it
     * succeeds only if at least one target was found.
     */
    private static boolean slam(LivingEntity caster, WeaponProfile profile) {
        if (!caster.m_20096_()) {
            return false;
        }
        float radius = profile.abilityRadius(ShadowType.IRON_GOLEM.baseRadius());
        float damage = scaledDamage(profile, ShadowType.IRON_GOLEM.baseDamage());
        // The box grows by the radius horizontally but only 1 block vertically, so targets well
        // above or below are missed.
        AABB area = caster.m_20191_().m_82377_(radius, 1.0D, radius);
        List<LivingEntity> targets = caster.m_9236_().m_6443_(LivingEntity.class, area, entity -> entity != caster && entity.m_6084_() && canDamage(caster, entity));
        for (LivingEntity target : targets) {
            hurt(caster, target, damage);
            Vec3 push = target.m_20182_().m_82546_(caster.m_20182_()).m_82541_();
            // Each target is knocked 0.55 outward from the caster and gets a fixed upward velocity
            // of 1.0. A target at exactly the caster's position gets only the lift, because the
            // zero vector normalizes to zero.
            target.m_20256_(target.m_20184_().m_82520_(push.f_82479_ * 0.55D, 1.0D, push.f_82481_ * 0.55D));
            target.f_19864_ = true;
        }
        if (caster.m_9236_() instanceof ServerLevel level) {
            level.m_8767_(ParticleTypes.f_123759_, caster.m_20185_(), caster.m_20186_() + 0.1D, caster.m_20189_(), 28, radius * 0.6D, 0.1D, radius * 0.6D, 0.04D);
            level.m_5594_(null, caster.m_20183_(), SoundEvents.f_12057_, SoundSource.PLAYERS, 1.0F, 0.6F);
        }
        return !targets.isEmpty();
    }

    /**
     * Warden beam: the requested point sets only the direction, and the beam always reaches the
     * full ability range and is not stopped by blocks.
     */
    private static boolean sonicLine(LivingEntity caster, Vec3 requestedTarget, WeaponProfile profile) {
        if (!(caster.m_9236_() instanceof ServerLevel level)) {
            return false;
        }
        double range = profile.abilityRange(ShadowType.WARDEN.baseRange());
        Vec3 start = caster.m_146892_();
        Vec3 delta = requestedTarget.m_82546_(start);
        // Fails when the target point sits on the eye, because there would be no usable direction.
        if (delta.m_82556_() < 0.01D) {
            return false;
        }
        Vec3 end = start.m_82549_(delta.m_82541_().m_82490_(range));
        AABB area = new AABB(start, end).m_82400_(1.25D);
        // Hits at most the three closest entities within the beam
        List<LivingEntity> targets = level.m_6443_(LivingEntity.class, area,
                        entity -> entity != caster && entity.m_6084_() && canDamage(caster, entity))
                .stream()
                .filter(entity -> distanceToSegment(entity.m_20191_().m_82399_(), start, end) <= 1.25D)
                .sorted(Comparator.comparingDouble(entity -> entity.m_20280_(caster)))
                .limit(3)
                .toList();
        float damage = scaledDamage(profile, ShadowType.WARDEN.baseDamage());
        targets.forEach(target -> hurt(caster, target, damage));
        particlesBetween(level, start, end, ParticleTypes.f_235902_, 18);
        level.m_5594_(null, caster.m_20183_(), SoundEvents.f_215771_, SoundSource.PLAYERS, 1.0F, 1.0F);
        // Returns true even when no entity was hit, so a missed beam still costs its cooldown.
        return true;
    }

    /**
     * Phantom dash: it moves the caster along the aim up to the range and damages the nearest
     * valid entity crossed on the way.
     */
    private static boolean phantomRush(LivingEntity caster, Vec3 requestedTarget, WeaponProfile profile) {
        if (!(caster.m_9236_() instanceof ServerLevel level)) {
            return false;
        }
        double range = profile.abilityRange(ShadowType.PHANTOM.baseRange());
        Vec3 startEye = caster.m_146892_();
        Vec3 aim = requestedTarget.m_82546_(startEye);
        if (aim.m_82556_() < 0.01D) {
            return false;
        }
        aim = aim.m_82541_();
        Vec3 requestedEnd = startEye.m_82549_(aim.m_82490_(range));
        BlockHitResult block = level.m_45547_(new ClipContext(startEye, requestedEnd, ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE, caster));
        // Stop slightly short of any block in the way
        Vec3 clippedEnd = block.m_6662_() == HitResult.Type.MISS
                ? requestedEnd
                : block.m_82450_().m_82546_(aim.m_82490_(0.35D));
        // The endpoint is an eye position, so the eye height is subtracted to get the feet
        // position used for the teleport.
        Vec3 desiredFeet = clippedEnd.m_82492_(0.0D, caster.m_20192_(), 0.0D);
        if (caster instanceof ServerPlayer player) {
            desiredFeet = EncounterManager.clampToArena(player, desiredFeet);
        }
        Optional<Vec3> safe = findSafeTeleport(caster, desiredFeet);
        // A dash shorter than 0.5 blocks (squared distance 0.25) counts as failed, so a blocked
        // dash doesn't start a cooldown.
        if (safe.isEmpty() || safe.get().m_82557_(caster.m_20182_()) < 0.25D) {
            return false;
        }
        Vec3 destination = safe.get();
        Vec3 finalEye = destination.m_82520_(0.0D, caster.m_20192_(), 0.0D);
        AABB corridor = new AABB(startEye, finalEye).m_82400_(0.8D);
        // The hit test uses the real eye-to-eye path after the safety search, and each box is
        // widened by 0.35 to allow for aiming slack. Only the single closest entity is damaged.
        LivingEntity nearestTarget = level.m_6443_(LivingEntity.class, corridor,
                        entity -> entity != caster && canDamage(caster, entity)).stream()
                .filter(entity -> entity.m_20191_().m_82400_(0.35D).m_82371_(startEye, finalEye).isPresent())
                .min(Comparator.comparingDouble(entity -> entity.m_20280_(caster)))
                .orElse(null);
        if (nearestTarget != null) {
            hurt(caster, nearestTarget, scaledDamage(profile, ShadowType.PHANTOM.baseDamage()));
        }
        Vec3 origin = caster.m_20182_();
        // Players are moved with the level-aware teleport, which keeps their rotation, while other
        // casters are simply repositioned.
        if (caster instanceof ServerPlayer player) {
            player.m_8999_(level, destination.f_82479_, destination.f_82480_, destination.f_82481_, player.m_146908_(), player.m_146909_());
        } else {
            caster.m_6021_(destination.f_82479_, destination.f_82480_, destination.f_82481_);
        }
        particlesBetween(level, origin.m_82520_(0.0D, 0.8D, 0.0D), destination.m_82520_(0.0D, 0.8D, 0.0D),
                ParticleTypes.f_123789_, 20);
        level.m_5594_(null, BlockPos.m_274446_(destination), SoundEvents.f_12230_, SoundSource.PLAYERS, 0.9F, 0.72F);
        return true;
    }

    /**
     * Spawns a ring of summoned zombies around the center and succeeds if at least one of them
     * spawned.
     */
    private static boolean summonHorde(LivingEntity caster, Vec3 requestedCenter, WeaponProfile profile) {
        if (!(caster.m_9236_() instanceof ServerLevel level)) {
            return false;
        }
        Vec3 center = requestedCenter;
        if (caster instanceof ServerPlayer player) {
            center = EncounterManager.clampToArena(player, center);
        }
        // With a configured count of 0 the loop is skipped and the cast fails, so no cooldown is
        // started.
        int count = GrimConfig.ZOMBIE_HORDE_COUNT.get();
        int spawned = 0;
        UUID encounterId = EncounterManager.encounterId(caster).orElse(null);
        double damage = scaledDamage(profile, ShadowType.ZOMBIE.baseDamage());
        for (int index = 0; index < count; index++) {
            // Zombies are spaced evenly on a circle of radius 1.35. For example, a count of 6 puts
            // one every 60 degrees.
            double angle = Math.PI * 2.0D * index / Math.max(1, count);
            Vec3 spawnPos = center.m_82520_(Math.cos(angle) * 1.35D, 0.1D, Math.sin(angle) * 1.35D);
            SummonedShadowZombieEntity zombie = ModEntities.SUMMONED_SHADOW_ZOMBIE.get().m_20615_(level);
            if (zombie == null) {
                continue;
            }
            zombie.m_7678_(spawnPos.f_82479_, spawnPos.f_82480_, spawnPos.f_82481_, caster.m_146908_(), 0.0F);
            // Fall back to the center if the ring position is blocked or outside the border
            if (!level.m_6857_().m_61937_(zombie.m_20183_()) || !level.m_45786_(zombie)) {
                zombie.m_7678_(center.f_82479_, center.f_82480_ + 0.1D, center.f_82481_, caster.m_146908_(), 0.0F);
            }
            // If the center also fails the border or collision check, that zombie is discarded and
            // skipped.
            if (!level.m_6857_().m_61937_(zombie.m_20183_()) || !level.m_45786_(zombie)) {
                zombie.m_146870_();
                continue;
            }
            // Each zombie gets its caster, the caster's encounter id (null when there is none),
            // its lifetime and its damage before it is added to the level.
            zombie.configure(caster, encounterId, GrimConfig.ZOMBIE_HORDE_LIFETIME_TICKS.get(), damage);
            if (level.m_7967_(zombie)) {
                spawned++;
            }
        }
        if (spawned > 0) {
            level.m_8767_(ParticleTypes.f_123746_, center.f_82479_, center.f_82480_ + 0.5D, center.f_82481_,
                    8 + spawned * 3, 1.2D, 0.35D, 1.2D, 0.03D);
            level.m_5594_(null, BlockPos.m_274446_(center), SoundEvents.f_12598_, SoundSource.PLAYERS, 1.0F, 0.62F);
        }
        return spawned > 0;
    }

    /**
     * Player phase: it teleports forward along the look direction by the range, clamped to the
     * arena.
     */
    private static boolean umbralPhase(ServerPlayer player, WeaponProfile profile) {
        double range = profile.abilityRange(ShadowType.PLAYER.baseRange());
        Vec3 origin = player.m_20182_();
        Vec3 desired = origin.m_82549_(player.m_20154_().m_82541_().m_82490_(range));
        desired = EncounterManager.clampToArena(player, desired);
        Optional<Vec3> safe = findSafeTeleport(player, desired);
        // Only works into dark spots
        if (safe.isEmpty() || player.m_284548_().m_46803_(BlockPos.m_274446_(safe.get())) > 7) {
            return false;
        }
        // Refuse to pass through walls thicker than 1.5 blocks
        if (maximumSolidRun(player.m_284548_(), player.m_146892_(), safe.get().m_82520_(0.0D, player.m_20192_(), 0.0D)) > 1.5D) {
            return false;
        }
        player.m_8999_(player.m_284548_(), safe.get().f_82479_, safe.get().f_82480_, safe.get().f_82481_, player.m_146908_(), player.m_146909_());
        // Grants at least 10 ticks of invulnerability after the phase, without shortening a longer
        // one already running.
        player.f_19802_ = Math.max(player.f_19802_, 10);
        particlesBetween(player.m_284548_(), origin, safe.get(), PURPLE_DUST, 24);
        return true;
    }

    /**
     * Boss-side phase: it moves the boss up to the PLAYER range toward a point, and refuses points
     * less than 1 block away.
     */
    private static boolean phaseToward(PlayerBossEntity boss, Vec3 targetPoint, WeaponProfile profile) {
        Vec3 direction = targetPoint.m_82546_(boss.m_20182_());
        if (direction.m_82556_() < 1.0D) {
            return false;
        }
        Vec3 destination = boss.m_20182_().m_82549_(direction.m_82541_().m_82490_(profile.abilityRange(ShadowType.PLAYER.baseRange())));
        Optional<Vec3> safe = findSafeTeleport(boss, destination);
        if (safe.isEmpty()) {
            return false;
        }
        boss.m_6021_(safe.get().f_82479_, safe.get().f_82480_, safe.get().f_82481_);
        return true;
    }

    /**
     * Casts the look ray and returns the closest of the first solid block and any damageable
     * entity box that the ray crosses. The entity is null when the block or the range end is
     * closer.
     */
    private static RayTarget rayTarget(ServerPlayer player, double range) {
        Vec3 start = player.m_146892_();
        Vec3 end = start.m_82549_(player.m_20154_().m_82541_().m_82490_(range));
        BlockHitResult block = player.m_9236_().m_45547_(new ClipContext(start, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));
        Vec3 blockPoint = block.m_6662_() == HitResult.Type.MISS ? end : block.m_82450_();
        LivingEntity nearest = null;
        Vec3 nearestHit = blockPoint;
        // The block point starts as the nearest hit, so an entity only wins when it is closer than
        // the block or the range end. Distances are compared squared.
        double nearestDistance = start.m_82557_(blockPoint);
        AABB search = new AABB(start, end).m_82400_(1.0D);
        for (LivingEntity candidate : player.m_9236_().m_6443_(LivingEntity.class, search,
                entity -> entity != player && entity.m_6084_() && canDamage(player, entity))) {
            // Entity boxes are widened by 0.3 so near misses still count.
            Optional<Vec3> hit = candidate.m_20191_().m_82400_(0.3D).m_82371_(start, end);
            if (hit.isPresent() && start.m_82557_(hit.get()) < nearestDistance) {
                nearest = candidate;
                nearestHit = hit.get();
                nearestDistance = start.m_82557_(hit.get());
            }
        }
        return new RayTarget(nearestHit, nearest);
    }

    /**
     * Returns the point at the given distance along the entity's look direction from its eyes.
     */
    private static Vec3 aimEnd(LivingEntity entity, double range) {
        return entity.m_146892_().m_82549_(entity.m_20154_().m_82541_().m_82490_(range));
    }

    /**
     * Returns the safe spot closest to the desired point along the straight line back to the
     * entity, or empty if none fits. A spot is safe when its block is inside the world border and
     * the entity's moved box collides with nothing.
     */
    private static Optional<Vec3> findSafeTeleport(LivingEntity entity, Vec3 desired) {
        ServerLevel level = (ServerLevel) entity.m_9236_();
        WorldBorder border = level.m_6857_();
        Vec3 source = entity.m_20182_();
        Vec3 path = desired.m_82546_(source);
        // Samples run at two per block. For example, a 3-block path gives 6 steps, which means 7
        // positions from the target back to the entity. Each position is tried at vertical offsets
        // of +0.5, 0, -0.5 and -1.0, so up to 28 candidates are checked.
        int steps = Math.max(1, Mth.m_14165_(path.m_82553_() * 2.0D));
        // Walk back from the desired point toward the entity, trying small vertical offsets at each step
        for (int step = steps; step >= 0; step--) {
            Vec3 base = source.m_82549_(path.m_82490_(step / (double) steps));
            for (int vertical = 1; vertical >= -2; vertical--) {
                Vec3 candidate = base.m_82520_(0.0D, vertical * 0.5D, 0.0D);
                // The current bounding box is shifted so it sits at the candidate position.
                AABB bounds = entity.m_20191_().m_82383_(candidate.m_82546_(entity.m_20182_()));
                if (border.m_61937_(BlockPos.m_274446_(candidate)) && level.m_45756_(entity, bounds)) {
                    return Optional.of(candidate);
                }
            }
        }
        return Optional.empty();
    }

    /**
     * Returns the longest run of solid blocks along a line, in blocks. A block counts as solid
     * when its collision shape is not empty.
     */
    private static double maximumSolidRun(ServerLevel level, Vec3 start, Vec3 end) {
        Vec3 path = end.m_82546_(start);
        // Samples run at four per block, and each solid sample adds one step length. For example,
        // a 2-block path gives 8 samples of 0.25, so 7 solid samples in a row measure 1.75.
        int samples = Math.max(1, Mth.m_14165_(path.m_82553_() * 4.0D));
        double current = 0.0D;
        double maximum = 0.0D;
        double stepLength = path.m_82553_() / samples;
        for (int sample = 0; sample <= samples; sample++) {
            Vec3 point = start.m_82549_(path.m_82490_(sample / (double) samples));
            boolean solid = !level.m_8055_(BlockPos.m_274446_(point))
                    .m_60812_(level, BlockPos.m_274446_(point))
                    .m_83281_();
            if (solid) {
                current += stepLength;
                maximum = Math.max(maximum, current);
            } else {
                current = 0.0D;
            }
        }
        return maximum;
    }

    /**
     * Places count + 1 single particles evenly from start to end, including both endpoints.
     */
    private static void particlesBetween(ServerLevel level, Vec3 start, Vec3 end, ParticleOptions particle, int count) {
        Vec3 delta = end.m_82546_(start);
        for (int index = 0; index <= count; index++) {
            Vec3 point = start.m_82549_(delta.m_82490_(index / (double) count));
            level.m_8767_(particle, point.f_82479_, point.f_82480_, point.f_82481_, 1, 0.02D, 0.02D, 0.02D, 0.0D);
        }
    }

    /**
     * The single damage path for all abilities: it checks canDamage and uses the shadow damage
     * type with the source as both attacker and direct cause.
     */
    private static boolean hurt(LivingEntity source, LivingEntity target, float damage) {
        if (!canDamage(source, target) || !(source.m_9236_() instanceof ServerLevel level)) {
            return false;
        }
        return target.m_6469_(ModDamageTypes.shadow(level, source, source), damage);
    }

    /**
     * Decides who an ability may hit. It rules out the source itself, dead targets and players the
     * source player is not allowed to harm. A boss caster may hit only entities its isOwner check
     * accepts.
     */
    public static boolean canDamage(LivingEntity source, LivingEntity target) {
        if (source == target || !target.m_6084_()) {
            return false;
        }
        if (source instanceof Player sourcePlayer && target instanceof Player targetPlayer && !sourcePlayer.m_7099_(targetPlayer)) {
            return false;
        }
        if (source instanceof PlayerBossEntity boss) {
            return boss.isOwner(target);
        }
        return true;
    }

    /**
     * Applies the profile's damage scaling and then the global config multiplier.
     */
    private static float scaledDamage(WeaponProfile profile, float baseDamage) {
        return (float) (profile.abilityDamage(baseDamage) * GrimConfig.ABILITY_DAMAGE_MULTIPLIER.get());
    }

    /**
     * Returns the distance from a point to the nearest point on a segment. It falls back to the
     * distance from the start when the segment is almost zero length.
     */
    private static double distanceToSegment(Vec3 point, Vec3 start, Vec3 end) {
        Vec3 segment = end.m_82546_(start);
        double lengthSquared = segment.m_82556_();
        if (lengthSquared <= 0.0001D) {
            return point.m_82554_(start);
        }
        // The projection parameter is clamped to 0..1, so points past the ends measure to the
        // endpoint. For example, with a segment from (0,0,0) to (10,0,0) and the point (12,1,0), t
        // clamps to 1 and the distance is about 2.24.
        double t = Mth.m_14008_(point.m_82546_(start).m_82526_(segment) / lengthSquared, 0.0D, 1.0D);
        return point.m_82554_(start.m_82549_(segment.m_82490_(t)));
    }

    /**
     * Result of rayTarget: the hit point, and the entity that was hit or null.
     */
    private record RayTarget(Vec3 position, LivingEntity entity) {}

    /**
     * Stores the dimension key and owner UUID instead of references, so tick() resolves them again
     * when the blast fires.
     */
    private record PendingDetonation(ResourceKey<Level> dimension, UUID ownerId, Vec3 position,
                                     float damage, float radius, long executeAt) {}
}
