/*
 * Runs a crescent slash that a player launches from a weapon and that travels forward one block
 * per server tick. launch clamps the level, checks the weapon's item, and queues a Slash under the
 * player's server; only after that does it set the cooldown, spend durability and play a sound.
 * tick must be called once per server tick. Each call advances every queued Slash one step: the
 * slash draws particles, may break the block at its center or be stopped by it, and damages up to
 * three living entities in total.
 */
package dev.prirato.grimshadow.common.ability;

import dev.prirato.grimshadow.common.config.GrimConfig;
import dev.prirato.grimshadow.common.damage.ModDamageTypes;
import dev.prirato.grimshadow.common.data.ModTags;
import dev.prirato.grimshadow.common.encounter.EncounterManager;
import dev.prirato.grimshadow.registry.ModParticles;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.BlockEvent;

public final class RavenwingSlashService
{
    /**
     * The weak keys mean a list never keeps a stopped server reachable: a slash holds its
     * dimension's key, not the level. tick() removes a server's key once its list is empty.
     */
    private static final Map<MinecraftServer, List<Slash>> ACTIVE = new WeakHashMap<>();

    private RavenwingSlashService() {}

    public static boolean launch(ServerPlayer player, ItemStack weapon, int enchantmentLevel)
    {
        // Out-of-range levels are clamped to I–III, so 0 acts as 1 and 5 acts as 3; the static
        // helpers below clamp the same way, so callers may pass raw levels.
        enchantmentLevel = Math.max(1, Math.min(3, enchantmentLevel));
        // When the m_41519_ check on the weapon's item holds, this returns before anything is
        // queued or spent.
        if (player.m_36335_().m_41519_(weapon.m_41720_())) return false;

        Vec3 direction = player.m_20154_().m_82541_();
        // A near-zero vector gives no usable step, so no slash is made and no cooldown or
        // durability is spent.
        if (direction.m_82556_() < 0.0001) return false;

        // The start is 0.45 along the direction from m_146892_, and the stored direction is
        // normalized, so each later step moves exactly one block.
        ACTIVE.computeIfAbsent(player.f_8924_, ignored -> new ArrayList<>()).add(
            new Slash(player.m_284548_().m_46472_(), player.m_20148_(),
                player.m_146892_().m_82549_(direction.m_82490_(0.45)),
                direction,
                enchantmentLevel)
        );
        // With the clamp, cooldownTicks gives 80, 70 or 60 ticks for levels I, II and III.
        player.m_36335_().m_41524_(weapon.m_41720_(), cooldownTicks(enchantmentLevel));
        // Costs 2 durability; if the stack breaks, the callback runs m_21190_ with the main hand.
        weapon.m_41622_(2, player, broken -> broken.m_21190_(InteractionHand.MAIN_HAND));
        player.m_284548_().m_5594_(null, player.m_20183_(), SoundEvents.f_12317_, SoundSource.PLAYERS, 1.0F, 0.58F);
        return true;
    }

    public static void tick(MinecraftServer server)
    {
        // A server with nothing queued has no entry, so this returns at once. A Slash whose own
        // tick returns false is dropped in the same pass.
        List<Slash> slashes = ACTIVE.get(server);
        if (slashes == null) return;
        Iterator<Slash> iterator = slashes.iterator();
        while (iterator.hasNext()) if (!iterator.next().tick(server)) iterator.remove();
        if (slashes.isEmpty()) ACTIVE.remove(server);
    }

    public static int range(int enchantmentLevel) { return 2 + Math.max(1, Math.min(3, enchantmentLevel)); }
    public static float damage(int enchantmentLevel) { return 3.0F + Math.max(1, Math.min(3, enchantmentLevel)); }
    /** Darkness lasts 3, 4 or 5 seconds for levels I, II and III. */
    public static int darknessTicks(int enchantmentLevel) { return (2 + Math.max(1, Math.min(3, enchantmentLevel))) * 20; }
    public static int cooldownTicks(int enchantmentLevel) { return 90 - Math.max(1, Math.min(3, enchantmentLevel)) * 10; }

    private static final class Slash
    {
        private final ResourceKey<Level> dimension;
        private final UUID ownerUuid;
        private final Vec3 start;
        private final Vec3 direction;
        private final int enchantmentLevel;
        /**
         * Holds the UUIDs of entities actually damaged, which caps a slash at three victims and
         * keeps one entity from being hit twice as the box moves.
         */
        private final Set<UUID> hit = new HashSet<>();
        /**
         * Counts the one-block steps taken; the slash ends once this reaches
         * range(enchantmentLevel).
         */
        private int step;

        private Slash(ResourceKey<Level> dimension, UUID ownerUuid, Vec3 start, Vec3 direction, int enchantmentLevel)
        {
            this.dimension = dimension;
            this.ownerUuid = ownerUuid;
            this.start = start;
            this.direction = direction;
            this.enchantmentLevel = enchantmentLevel;
        }

        private boolean tick(MinecraftServer server)
        {
            ServerPlayer owner = server.m_6846_().m_11259_(ownerUuid);
            ServerLevel level = server.m_129880_(dimension);
            // The slash is dropped if the owner isn't found, fails m_6084_, or is in a different
            // level from the slash's dimension, and also once its range is used up.
            if (owner == null || !owner.m_6084_() || owner.m_284548_() != level || step >= range(enchantmentLevel))
                return false;

            ++step;
            Vec3 center = start.m_82549_(direction.m_82490_(step));
            render(level, center);
            // Rendering comes before the block test, so particles still show on the step where a
            // block stops the slash.
            if (!processBlock(level, owner, center)) return false;

            if (hit.size() < 3)
            {
                AABB area = new AABB(center, center).m_82377_(0.85, 0.75, 0.85);
                List<LivingEntity> victims = level.m_6443_(LivingEntity.class, area,
                    candidate -> candidate != owner
                        && !hit.contains(candidate.m_20148_())
                        && ShadowAbilityService.canDamage(owner, candidate));
                for (LivingEntity victim : victims)
                {
                    // This is checked again inside the loop because one step can find more
                    // candidates than the remaining quota. An entity whose m_6469_ call returns
                    // false is not recorded and may be hit on a later step.
                    if (hit.size() >= 3) break;
                    if (victim.m_6469_(ModDamageTypes.shadow(level, owner, owner), damage(enchantmentLevel)))
                    {
                        hit.add(victim.m_20148_());
                        victim.m_7292_(new MobEffectInstance(MobEffects.f_216964_, darknessTicks(enchantmentLevel), 0));
                    }
                }
            }
            return true;
        }

        private void render(ServerLevel level, Vec3 center)
        {
            // Nine samples at fractions -1, -0.75 … 1 trace the crescent through arcPoint, and a
            // small extra burst is placed at the center.
            for (int sample = -4; sample <= 4; ++sample)
            {
                double fraction = sample / 4.0;
                Vec3 point = arcPoint(center, direction, fraction);
                level.m_8767_(ModParticles.SHADOW_CLEAVE.get(), point.f_82479_, point.f_82480_, point.f_82481_, 1, 0.01, 0.01, 0.01, 0.0);
            }
            level.m_8767_(ParticleTypes.f_123762_, center.f_82479_, center.f_82480_, center.f_82481_, 2, 0.12, 0.12, 0.12, 0.005);
        }

        /** Returns whether the slash may travel on past the block at its center. */
        private boolean processBlock(ServerLevel level, ServerPlayer owner, Vec3 center)
        {
            BlockPos position = BlockPos.m_274446_(center);
            BlockState state = level.m_8055_(position);
            // A state that passes m_60795_, or one with an empty shape and negative hardness, lets
            // the slash through with no break attempt.
            if (state.m_60795_() || (state.m_60812_(level, position).m_83281_() && state.m_60800_(level, position) < 0))
                return true;
            boolean blocking = !state.m_60812_(level, position).m_83281_();
            float hardness = state.m_60800_(level, position);
            // Breaking needs the config switch on, hardness from 0 to the configured maximum, no
            // immune tag, null from m_7702_ at the position, and a position outside every
            // encounter arena.
            boolean canBreak = GrimConfig.RAVENWING_SLASH_BREAKS_BLOCKS.get() && hardness >= 0.0F
                && hardness <= GrimConfig.RAVENWING_SLASH_MAX_HARDNESS.get()
                && !state.m_204336_(ModTags.RAVENWING_SLASH_IMMUNE)
                && level.m_7702_(position) == null
                && !EncounterManager.isInsideAnyArena(level.m_7654_(), position, level);
            // When the state can't be broken, the slash passes only where blocking is false.
            if (!canBreak) return !blocking;

            BlockEvent.BreakEvent breakEvent = new BlockEvent.BreakEvent(level, position, state, owner);
            // A cancelled break event leaves the block in place and is handled like an unbreakable
            // state.
            if (MinecraftForge.EVENT_BUS.post(breakEvent)) return !blocking;
            boolean broke = level.m_46953_(position, true, owner);
            // A failed break still stops the slash at a state where blocking is true.
            return broke || !blocking;
        }
    }

    /**
     * Gives one point on the crescent. The fraction, from -1 to 1, moves the point up to 1.15
     * blocks sideways, and the forward offset is (1 - f²)·0.72 - 0.28. So the middle (f = 0) leads
     * by 0.44 and the tips (f = ±1) trail by 0.28, which bends the arc toward the direction of
     * travel.
     */
    public static Vec3 arcPoint(Vec3 center, Vec3 launchDirection, double fraction)
    {
        Vec3 forward = launchDirection.m_82541_();
        Vec3 right = forward.m_82537_(new Vec3(0.0, 1.0, 0.0));
        // When the direction is nearly vertical, the cross product with up vanishes, so world +X
        // is used as the sideways axis.
        if (right.m_82556_() < 0.001) right = new Vec3(1.0, 0.0, 0.0);
        else right = right.m_82541_();
        double vertical = (1.0 - fraction * fraction) * 0.72 - 0.28;
        return center.m_82549_(right.m_82490_(fraction * 1.15)).m_82549_(forward.m_82490_(vertical));
    }
}
