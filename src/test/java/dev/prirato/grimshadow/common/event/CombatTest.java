/*
 * Runs each combat behaviour of the mod on a live server from Launcher and checks what changes.
 * The checks cover shadow abilities fired through ModNetwork, socket passives, enchantments,
 * weapon swings, drops, loot pools, the omen and the three holding-back effects. Every test spawns
 * its entities through player, zombie or spawn, which record them in spawned so that clear can
 * remove them after the test. Each test keeps to its own z lane near x = X so that entities from
 * different checks stay out of each other's reach. Tests that change world time or config values
 * save the old value first and put it back in a finally block.
 */
package dev.prirato.grimshadow.common.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.prirato.grimshadow.common.capability.GrimCapabilities;
import dev.prirato.grimshadow.common.capability.GrimPlayerData;
import dev.prirato.grimshadow.common.config.GrimConfig;
import dev.prirato.grimshadow.common.damage.ModDamageTypes;
import dev.prirato.grimshadow.common.data.HabitProfile;
import dev.prirato.grimshadow.common.data.PlayerCombatAnimation;
import dev.prirato.grimshadow.common.data.ShadowType;
import dev.prirato.grimshadow.common.entity.ShadowOmenEntity;
import dev.prirato.grimshadow.common.entity.SummonedShadowZombieEntity;
import dev.prirato.grimshadow.common.item.ShadowItem;
import dev.prirato.grimshadow.common.item.socket.ShadowSockets;
import dev.prirato.grimshadow.common.progression.ModAdvancements;
import dev.prirato.grimshadow.network.ModNetwork;
import dev.prirato.grimshadow.network.packet.PlayPlayerAnimationPacket;
import dev.prirato.grimshadow.registry.ModBlocks;
import dev.prirato.grimshadow.registry.ModEffects;
import dev.prirato.grimshadow.registry.ModEnchantments;
import dev.prirato.grimshadow.registry.ModEntities;
import dev.prirato.grimshadow.registry.ModItems;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.LootTableLoadEvent;
import net.minecraftforge.event.entity.living.LivingExperienceDropEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.standin.Launcher;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Combat jobs B1-B8, in the overworld around x=1000 on a stone floor at y=63. */
class CombatTest {
    /**
     * Origin on the x axis for every player and mob. The clear box from X-20 to X+50 and the floor
     * from X-10 to X+39 are both measured from it.
     */
    static final int X = 1000;
    final Launcher launcher = Launcher.get();
    /**
     * JUnit's default lifecycle builds a new instance for each test, so this field and the
     * constructor run again for every test.
     */
    final ServerLevel level = launcher.server.m_129783_();
    /**
     * Every entity made through player, zombie or spawn, so that clear can remove them.
     */
    final List<Entity> spawned = new ArrayList<>();

    /**
     * Fills the layer y=63 with Blocks.f_50069_ for x from X-10 to X+39 and z from -45 to 89.
     * Every lane used below, from z=-40 to z=84, lies inside that area.
     */
    CombatTest() {
        for (int x = X - 10; x < X + 40; x++)
            for (int z = -45; z < 90; z++) level.m_7731_(new BlockPos(x, 63, z), Blocks.f_50069_.m_49966_(), 3);
    }

    @AfterEach
    void clear() {
        // Removes the recorded entities first. The box sweep on the next line then removes
        // anything the abilities created, such as summons, projectiles and item drops, but leaves
        // ServerPlayer instances to the first step.
        spawned.forEach(Entity::m_146870_);
        // Blocks changed by a test are not restored here, so a test that places blocks resets them
        // itself.
        level.m_6249_(null, new AABB(X - 20, 0, -50, X + 50, 200, 100), e -> !(e instanceof ServerPlayer)).forEach(Entity::m_146870_);
    }

    /** A player at (X, 64, z) looking towards +x, holding the weapon, with a live connection. */
    ServerPlayer player(String name, Item weapon, double z) {
        ServerPlayer player = launcher.login(name);
        // Stands in the centre of the block above the floor, at x X+0.5, on lane z.
        player.m_7678_(X + 0.5, 64, z + 0.5, -90, 0);
        player.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(weapon));
        spawned.add(player);
        return player;
    }

    /**
     * dx is the distance east of the player's column: zombie(2, z) stands at x X+2.5, two blocks
     * in front of a player on the same lane.
     */
    Zombie zombie(double dx, double z) {
        Zombie zombie = EntityType.f_20501_.m_20615_(level);
        zombie.m_21557_(true);
        zombie.m_7678_(X + 0.5 + dx, 64, z + 0.5, 0, 0);
        level.m_7967_(zombie);
        spawned.add(zombie);
        return zombie;
    }

    /**
     * The parameter named level shadows the field of the same name and is the enchantment level.
     */
    static ItemStack enchanted(Item item, Enchantment enchantment, int level) {
        ItemStack stack = new ItemStack(item);
        stack.m_41663_(enchantment, level);
        return stack;
    }

    /**
     * Sets the day time to 13000 for the body, then restores the saved time even when an assertion
     * inside throws, so later tests see the original time.
     */
    void night(Runnable body) {
        long day = level.m_46468_();
        level.setDayTime(13000);
        try {
            body.run();
        } finally {
            level.setDayTime(day);
        }
    }

    /**
     * Returns whatever m_6469_ returns for a damage source built from the attacker. B5 and B8 use
     * a false result or an unchanged value to show a hit was refused.
     */
    static boolean hit(LivingEntity target, ServerPlayer attacker, float amount) {
        return target.m_6469_(attacker.m_269291_().m_269075_(attacker), amount);
    }

    /**
     * Looks for item entities in the entity's box grown by 2 and returns one Item per entity,
     * keeping duplicates. A check against List.of(item) therefore needs exactly one drop.
     */
    List<Item> dropsAround(Entity entity) {
        return level.m_6443_(ItemEntity.class, entity.m_20191_().m_82400_(2), e -> true).stream().map(e -> e.m_32055_().m_41720_()).toList();
    }

    /**
     * Writes GrimShadowUses as the count already spent. shadow(WARDEN, 30) starts with 30 spent,
     * and B1rules shows two more uses empty its socket.
     */
    static ItemStack shadow(ShadowType type, int used) {
        ItemStack stack = new ItemStack(ModItems.shadowItem(type));
        stack.m_41784_().m_128405_("GrimShadowUses", used);
        return stack;
    }

    void use(ServerPlayer player, int slot) {
        // ModNetwork.useAbility acts for the player that NetworkRegistry currently returns, so
        // this must be set before every call when tests use several players.
        NetworkRegistry.setLocalPlayer(() -> player);
        ModNetwork.useAbility(slot);
    }

    static GrimPlayerData data(ServerPlayer player) {
        // Throws IllegalStateException when the player has no GrimPlayerData capability.
        return GrimCapabilities.get(player).orElseThrow(IllegalStateException::new);
    }

    @Test
    void eachActiveShadowRunsFromTheAbilityPacket() {
        for (ShadowType type : ShadowType.values()) {
            // Types without an active ability are skipped. BAT in the next test shows such a
            // socket does nothing.
            if (!type.hasActive()) continue;
            // Gives each type its own lane, 4 blocks apart: ordinal 0 lands on z=-40 and ordinal 3
            // on z=-28.
            int z = 4 * type.ordinal() - 40;
            ServerPlayer player = player("B1" + type, ModItems.SHADOW_SCYTHE.get(), z);
            ItemStack weapon = player.m_21205_();
            ShadowSockets.restore(weapon, List.of(shadow(type, 0)));
            // The PLAYER lane gets a 14-block row at y=70, from X to X+13, above where the player
            // moves.
            if (type == ShadowType.PLAYER)
                for (int x = X; x < X + 14; x++) level.m_7731_(new BlockPos(x, 70, z), Blocks.f_50069_.m_49966_(), 3);
            // PLAYER and ENDERMAN get no mobs. All other types face four zombies at 2 to 5 blocks
            // in front.
            List<Zombie> mobs = type == ShadowType.PLAYER || type == ShadowType.ENDERMAN ? List.of()
                    : List.of(zombie(2, z), zombie(3, z), zombie(4, z), zombie(5, z));
            player.m_6853_(true);
            double startX = player.m_20185_();
            // The tick is read before use, because the cooldown end is expected to be exactly this
            // tick plus baseCooldownTicks.
            long now = level.m_46467_();
            use(player, 0);
            assertEquals(now + type.baseCooldownTicks(), data(player).cooldownEnd(type), type.name());
            // One use is spent from socket 0, which started at 0 spent.
            assertEquals(1, ShadowItem.uses(ShadowSockets.getStack(weapon, 0)), type.name());
            // Counts the mobs whose m_21223_ dropped below 20 right after the use, before any tick
            // passes.
            long hurt = mobs.stream().filter(m -> m.m_21223_() < 20).count();
            switch (type) {
                case CREEPER -> {
                    // CREEPER acts late: nothing is hurt at once, mob 0 is unchanged after 14
                    // ticks and is hurt on the 15th.
                    assertEquals(0, hurt);
                    launcher.tick(14);
                    assertEquals(20, mobs.get(0).m_21223_());
                    launcher.tick(1);
                    assertTrue(mobs.get(0).m_21223_() < 20);
                }
                // The player stands west of the mobs, so an x velocity below -1 moves mob 0
                // towards the player. Its m_21223_ is left at 18.
                case SPIDER -> assertTrue(mobs.get(0).m_20184_().f_82479_ < -1 && mobs.get(0).m_21223_() == 18);
                // IRON_GOLEM expects mob 0 to be thrown upward with a y velocity of at least 1 and
                // exactly two mobs hurt.
                case IRON_GOLEM -> assertTrue(mobs.get(0).m_20184_().f_82480_ >= 1 && hurt == 2);
                case WARDEN -> assertEquals(3, hurt);
                // PHANTOM expects one mob hurt and the player carried more than 10 blocks east.
                case PHANTOM -> assertTrue(hurt == 1 && player.m_20185_() > startX + 10);
                // ZOMBIE expects four SummonedShadowZombieEntity within 16 blocks of the player.
                case ZOMBIE -> assertEquals(4, level.m_6443_(SummonedShadowZombieEntity.class, player.m_20191_().m_82400_(16), e -> true).size());
                // Every other active type is only expected to move the player more than 10 blocks
                // east.
                default -> assertTrue(player.m_20185_() > startX + 10, type.name());
            }
        }
    }

    @Test
    void abilityRunsOnlyFromARealShadowSpendsNothingWhenItFailsAndWaitsForItsCooldown() {
        ServerPlayer player = player("B1rules", ModItems.SHADOW_SCYTHE.get(), 60);
        ItemStack weapon = player.m_21205_();
        // Socket 0 holds an iron golem shadow with 30 spent, socket 1 a bat shadow and socket 2 a
        // warden shadow with 30 spent.
        ShadowSockets.restore(weapon, List.of(shadow(ShadowType.IRON_GOLEM, 30), shadow(ShadowType.BAT, 0), shadow(ShadowType.WARDEN, 30)));
        GrimPlayerData data = data(player);
        player.m_6853_(true);
        use(player, 0); // a slam that hits nobody
        use(player, 1); // bat: no active ability
        use(player, 3); // no such slot
        // A slam that hits nobody starts no cooldown (0 means none was set) and spends no use, so
        // the uses count stays at 30.
        assertEquals(0, data.cooldownEnd(ShadowType.IRON_GOLEM));
        assertEquals(30, ShadowItem.uses(ShadowSockets.getStack(weapon, 0)));
        Zombie zombie = zombie(4, 60);
        use(player, 2);
        // The warden use on a zombie 4 blocks away leaves it at 10 and shows no message while uses
        // remain.
        assertEquals(10, zombie.m_21223_());
        assertTrue(player.displayedMessages.isEmpty());
        // f_19802_ is zeroed before the retry so it cannot account for the zombie staying at 10.
        zombie.f_19802_ = 0;
        use(player, 2); // inside the cooldown
        assertEquals(10, zombie.m_21223_());
        // The use inside the cooldown deals nothing and spends nothing, so the count is still 31
        // from the first use.
        assertEquals(31, ShadowItem.uses(ShadowSockets.getStack(weapon, 2)));
        // The third argument is the end tick, as B4 shows by reading it back through cooldownEnd.
        // Ending the cooldown at the current tick lets the next use run.
        data.beginCooldown(player, ShadowType.WARDEN, level.m_46467_());
        use(player, 2); // the last use
        // The last use takes the zombie to 0, empties socket 2 and shows exactly one message.
        assertEquals(0, zombie.m_21223_());
        assertTrue(ShadowSockets.getStack(weapon, 2).m_41619_());
        assertEquals(1, player.displayedMessages.size());
        var sent = NetworkRegistry.channel(new ResourceLocation("grimshadow", "main")).deliveries();
        // The newest delivery on channel grimshadow:main must be the SHADOW_ABILITY animation for
        // this player's id.
        assertEquals(new PlayPlayerAnimationPacket(player.m_19879_(), PlayerCombatAnimation.SHADOW_ABILITY), sent.get(sent.size() - 1).message());
    }

    @Test
    void socketPassivesRunOnPlayerTicksAndSpendAUseEveryHundredTicks() {
        night(() -> {
            ServerPlayer player = player("B2", ModItems.SHADOW_SCYTHE.get(), 70);
            ItemStack weapon = player.m_21205_();
            // Phantom, bat and zombie shadows all start with 0 spent.
            ShadowSockets.restore(weapon, List.of(shadow(ShadowType.PHANTOM, 0), shadow(ShadowType.BAT, 0), shadow(ShadowType.ZOMBIE, 0)));
            // Lifts the player to y=80, well above the floor, with a downward velocity of 0.5 and
            // m_21153_ set to 8, so that each passive has something to act on.
            player.m_6034_(X + 0.5, 80, 70.5);
            player.m_20260_(true);
            player.m_20334_(0, -0.5, 0);
            player.m_21153_(8);
            zombie(3, 70);
            launcher.tick(1);
            // After one tick the vertical velocity is expected near -0.12, within 0.03, instead of
            // the -0.5 set above.
            assertEquals(-0.12, player.m_20184_().f_82480_, 0.03);
            assertEquals(4, player.m_21230_());
            // 1 + 98 = 99 ticks spend nothing. The 100th tick, on the next line, spends one use
            // from each of the three sockets together.
            launcher.tick(98);
            assertEquals(0, ShadowItem.uses(ShadowSockets.getStack(weapon, 0)));
            launcher.tick(1);
            for (int slot = 0; slot < 3; slot++) assertEquals(1, ShadowItem.uses(ShadowSockets.getStack(weapon, slot)));
            assertTrue(ModAdvancements.isDone(player, ModAdvancements.BORROWED_INSTINCT));
            player.m_21153_(20);
            launcher.tick(1);
            assertEquals(0, player.m_21230_());
        });
    }

    @Test
    void umbralCleaveLaunchesASlashThatHitsAtMostThree() {
        ServerPlayer player = player("B3", ModItems.RAVENWING_SCYTHE.get(), 80);
        ItemStack weapon = enchanted(ModItems.RAVENWING_SCYTHE.get(), ModEnchantments.UMBRAL_CLEAVE.get(), 1);
        player.m_8061_(EquipmentSlot.MAINHAND, weapon);
        // Four zombies stand in a close group, two at dx 1 and two at dx 2. The slash must stop
        // after three of them.
        List<Zombie> mobs = List.of(zombie(1, 80), zombie(1, 80), zombie(2, 80), zombie(2, 80));
        weapon.m_41682_(level, player, InteractionHand.MAIN_HAND);
        assertTrue(player.m_36335_().m_41519_(weapon.m_41720_()));
        // One cast adds 2 to m_41773_ and starts the item's cooldown.
        assertEquals(2, weapon.m_41773_());
        // Four ticks let the slash reach the group. Three mobs end at 16 with
        // MobEffects.f_216964_, and one is untouched at 20.
        launcher.tick(4);
        assertEquals(3, mobs.stream().filter(m -> m.m_21223_() == 16 && m.m_21023_(MobEffects.f_216964_)).count());
        assertEquals(1, mobs.stream().filter(m -> m.m_21223_() == 20).count());
        // The second use falls inside the item cooldown, so m_41773_ stays at 2.
        weapon.m_41682_(level, player, InteractionHand.MAIN_HAND); // on cooldown
        assertEquals(2, weapon.m_41773_());
    }

    @Test
    void umbralCleaveBreaksSoftBlocksButStopsAtImmuneOnes() {
        ServerPlayer player = player("B3stop", ModItems.RAVENWING_SCYTHE.get(), 84);
        // Level 3 of the enchantment, against a Blocks.f_50493_ block at X+1 and a shadow crystal
        // at X+2, both at y=65.
        ItemStack weapon = enchanted(ModItems.RAVENWING_SCYTHE.get(), ModEnchantments.UMBRAL_CLEAVE.get(), 3);
        player.m_8061_(EquipmentSlot.MAINHAND, weapon);
        level.m_7731_(new BlockPos(X + 1, 65, 84), Blocks.f_50493_.m_49966_(), 3);
        level.m_7731_(new BlockPos(X + 2, 65, 84), ModBlocks.SHADOW_CRYSTAL.get().m_49966_(), 3);
        Zombie behind = zombie(3, 84);
        weapon.m_41682_(level, player, InteractionHand.MAIN_HAND);
        launcher.tick(6);
        // The first block is cleared, the crystal remains, and the zombie behind it at dx 3 keeps
        // 20.
        assertTrue(level.m_8055_(new BlockPos(X + 1, 65, 84)).m_60795_());
        assertEquals(ModBlocks.SHADOW_CRYSTAL.get(), level.m_8055_(new BlockPos(X + 2, 65, 84)).m_60734_());
        assertEquals(20, behind.m_21223_());
        // clear removes only entities, so the crystal is taken out here to keep later runs on this
        // lane free of it.
        level.m_7731_(new BlockPos(X + 2, 65, 84), Blocks.f_50016_.m_49966_(), 3);
    }

    @Test
    void enchantmentsChangeDamageKnockbackExecutionEchoAndDash() {
        ServerPlayer player = player("B4", ModItems.SHADOW_SCYTHE.get(), 20);
        ItemStack harvest = enchanted(ModItems.SHADOW_SCYTHE.get(), ModEnchantments.HARVEST.get(), 2);
        // HARVEST 2 and ECHO 3 on the same scythe, so one hit checks both the damage and the
        // cooldown change.
        harvest.m_41663_(ModEnchantments.ECHO.get(), 3);
        player.m_8061_(EquipmentSlot.MAINHAND, harvest);
        Zombie zombie = zombie(2, 20);
        zombie.m_21153_(5);
        // Puts the warden cooldown 100 ticks ahead so ECHO has something to shorten.
        data(player).beginCooldown(player, ShadowType.WARDEN, level.m_46467_() + 100);
        hit(zombie, player, 2);
        // A 2-point hit on a zombie set to 5 leaves 5 - 2 × 1.18 = 2.64, so HARVEST 2 multiplies
        // the damage by 1.18.
        assertEquals(5 - 2 * 1.18F, zombie.m_21223_(), 1e-4);
        // No tick passes between the hit and this read. ECHO 3 pulled the end in from now + 100 to
        // now + 85, taking off 15 ticks.
        assertEquals(level.m_46467_() + 85, data(player).cooldownEnd(ShadowType.WARDEN));

        player.m_8061_(EquipmentSlot.MAINHAND, enchanted(ModItems.SHADOW_SCYTHE.get(), ModEnchantments.TWILIGHT_EDGE.get(), 2));
        night(() -> {
            Zombie dark = zombie(2, 22);
            hit(dark, player, 2);
            // A 2-point hit at night leaves 16.5 of 20, so TWILIGHT_EDGE 2 turns 2 into 3.5, which
            // is 1.75 times as much.
            assertEquals(16.5F, dark.m_21223_(), 1e-4);
        });

        ItemStack unyielding = enchanted(ModItems.SCYTHE.get(), ModEnchantments.UNYIELDING_SWING.get(), 3);
        player.m_8061_(EquipmentSlot.MAINHAND, unyielding);
        Zombie low = zombie(2, 24);
        // A zombie with m_21153_ set to 1 does not survive a 0.5 hit with UNYIELDING_SWING 3.
        low.m_21153_(1);
        hit(low, player, 0.5F);
        assertFalse(low.m_6084_());
        Zombie pushed = zombie(2, 26);
        hit(pushed, player, 0.5F);
        pushed.m_147240_(1, -1, 0);
        // After m_147240_(1, -1, 0) the x velocity is expected to be exactly 0.7.
        assertEquals(0.7, pushed.m_20184_().f_82479_, 1e-4);

        ItemStack stripped = enchanted(ModItems.SHADOW_SCYTHE.get(), ModEnchantments.UNYIELDING_SWING.get(), 3);
        player.m_8061_(EquipmentSlot.MAINHAND, stripped);
        launcher.tick(1);
        assertEquals(0, net.minecraft.world.item.enchantment.EnchantmentHelper.m_44843_(ModEnchantments.UNYIELDING_SWING.get(), stripped));

        ItemStack sickle = enchanted(ModItems.REAPER_SICKLE.get(), ModEnchantments.SICKLE_DANCE.get(), 1);
        player.m_8061_(EquipmentSlot.MAINHAND, sickle);
        // SICKLE_DANCE 1 gives the player an x velocity of 1.18, adds 1 to m_41773_ and starts the
        // item cooldown.
        sickle.m_41682_(level, player, InteractionHand.MAIN_HAND);
        assertEquals(1.18, player.m_20184_().f_82479_, 1e-4);
        assertEquals(1, sickle.m_41773_());
        assertTrue(player.m_36335_().m_41519_(sickle.m_41720_()));
    }

    @Test
    void enchantmentCostsAndTargetsFollowTheirRules() {
        Enchantment harvest = ModEnchantments.HARVEST.get();
        // Minimum costs at levels 1 to 3 are 10, 19 and 28, stepping by 9. The maximum at level 3
        // is 46, which is 18 above that level's minimum.
        assertEquals(List.of(10, 19, 28, 46), List.of(harvest.m_6183_(1), harvest.m_6183_(2), harvest.m_6183_(3), harvest.m_6175_(3)));
        // SICKLE_DANCE accepts the crescent fang. ECHO refuses the fang and the plain scythe but
        // accepts the ravenwing. UMBRAL_CLEAVE refuses the shadow scythe.
        assertTrue(ModEnchantments.SICKLE_DANCE.get().m_6081_(new ItemStack(ModItems.CRESCENT_FANG.get())));
        assertFalse(ModEnchantments.ECHO.get().m_6081_(new ItemStack(ModItems.CRESCENT_FANG.get())));
        assertTrue(ModEnchantments.ECHO.get().m_6081_(new ItemStack(ModItems.RAVENWING_SCYTHE.get())));
        assertFalse(ModEnchantments.ECHO.get().m_6081_(new ItemStack(ModItems.SCYTHE.get())));
        assertFalse(ModEnchantments.UMBRAL_CLEAVE.get().m_6081_(new ItemStack(ModItems.SHADOW_SCYTHE.get())));
        assertTrue(ModEnchantments.UNYIELDING_SWING.get().m_6081_(new ItemStack(ModItems.SCYTHE.get())));
        assertFalse(harvest.m_6081_(new ItemStack(ModItems.SHADOW.get())));
    }

    @Test
    void scytheSweepsCrescentFangCombosAndHabitsAreRecorded() {
        ServerPlayer player = player("B5", ModItems.SCYTHE.get(), 30);
        Zombie first = zombie(2, 30), near = zombie(2, 32);
        // Waits 30 ticks so that the first swing is at full strength.
        launcher.tick(30);
        // A full-strength swing deals the scythe's 10 and sweeps 60% of it to a mob 2 blocks away.
        player.m_5706_(first);
        // The struck zombie goes from 20 to 10, and the zombie 2 blocks to its side goes from 20
        // to 14, which is 6, or 60% of 10.
        assertEquals(10, first.m_21223_());
        assertEquals(14, near.m_21223_(), 1e-4);
        Zombie weak = zombie(2, 40), beside = zombie(2, 42);
        // A second swing with no wait still hurts its target, but nothing is swept to the zombie
        // beside it.
        player.m_5706_(weak);
        assertTrue(weak.m_21223_() < 20);
        assertEquals(20, beside.m_21223_());

        // After the same wait the ravenwing, faster by its stats, swings at full strength and the scythe does not.
        player.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(ModItems.RAVENWING_SCYTHE.get()));
        launcher.tick(25);
        player.m_5706_(beside);
        player.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(ModItems.SCYTHE.get()));
        launcher.tick(25);
        player.m_5706_(near);
        // After 25 ticks the ravenwing takes beside from 20 to 10. After the same 25 ticks the
        // scythe takes near from 14 to more than 4, so it dealt less than 10.
        assertEquals(10, beside.m_21223_());
        assertTrue(near.m_21223_() > 14 - 10);

        player.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(ModItems.CRESCENT_FANG.get()));
        Zombie combo = zombie(2, 34);
        // The two fang swings are 12 ticks apart, which is inside the 24-tick window named in the
        // comment.
        launcher.tick(12);
        player.m_5706_(combo);
        launcher.tick(12);
        player.m_5706_(combo);
        // The second hit within 24 ticks deals the swing plus a flat 2.
        assertEquals(20 - 6 - 6 - 2, combo.m_21223_());

        // A 4-point hit from the combo zombie lands first, then the offhand item is used and given
        // 5 ticks.
        player.m_6469_(level.m_269111_().m_269333_(combo), 4);
        player.m_8061_(EquipmentSlot.OFFHAND, new ItemStack(Items.f_42740_));
        player.m_21120_(InteractionHand.OFF_HAND).m_41682_(level, player, InteractionHand.OFF_HAND);
        launcher.tick(5);
        float health = player.m_21223_();
        // A second 4-point hit from the same zombie is refused and leaves the player's m_21223_
        // unchanged.
        assertFalse(player.m_6469_(level.m_269111_().m_269333_(combo), 4));
        assertEquals(health, player.m_21223_());
        player.m_5634_(1);
        // The sequence above, followed by m_5634_(1), must leave the habits equal to
        // HabitProfile(0, 0.8, 0.5, 0.75, 0).
        assertEquals(new HabitProfile(0, 8 / 10F, 0.5F, 0.75F, 0), data(player).habits());
    }

    @Test
    void grimKillsDropTypedOrGenericShadowsAndSummonsDropNothing() {
        List<ForgeConfigSpec.DoubleValue> chances = List.of(GrimConfig.ORDINARY_DROP_CHANCE, GrimConfig.CREEPER_DROP_CHANCE,
                GrimConfig.SPIDER_DROP_CHANCE, GrimConfig.ENDERMAN_DROP_CHANCE, GrimConfig.IRON_GOLEM_DROP_CHANCE,
                GrimConfig.PHANTOM_DROP_CHANCE, GrimConfig.BAT_DROP_CHANCE, GrimConfig.ZOMBIE_DROP_CHANCE,
                GrimConfig.ANEMONE_BOXER_REEF_DROP_CHANCE);
        // Saves every chance before they are set to 1.0, so the finally block can restore them.
        List<Double> before = chances.stream().map(ForgeConfigSpec.DoubleValue::get).toList();
        try {
            // Drop chances of 1.0 make each drop certain, so the exact drop list can be compared.
            chances.forEach(chance -> chance.set(1.0));
            ServerPlayer player = player("B6", ModItems.SHADOW_SCYTHE.get(), 40);
            Map<EntityType<? extends Mob>, Item> drops = Map.of(EntityType.f_20558_, ModItems.CREEPER_SHADOW.get(),
                    EntityType.f_20479_, ModItems.SPIDER_SHADOW.get(), EntityType.f_20566_, ModItems.ENDERMAN_SHADOW.get(),
                    EntityType.f_20460_, ModItems.IRON_GOLEM_SHADOW.get(), EntityType.f_217015_, ModItems.WARDEN_SHADOW.get(),
                    EntityType.f_20509_, ModItems.PHANTOM_SHADOW.get(), EntityType.f_20549_, ModItems.BAT_SHADOW.get(),
                    EntityType.f_20501_, ModItems.ZOMBIE_SHADOW.get(), ModEntities.MOTH.get(), ModItems.SHADOW.get());
            // A one-element array lets the lambda move the lane forward. The nine map entries get
            // lanes 44 to 76, 4 apart, in any order Map.of gives, and the boxer gets lane 80.
            int[] lane = {40};
            drops.forEach((type, item) -> {
                Mob mob = spawn(type.m_20615_(level), 4, lane[0] += 4);
                hit(mob, player, 100);
                // Each kill must leave exactly one item, the one the map gives for that entity
                // type. MOTH maps to the generic SHADOW.
                assertEquals(List.of(item), dropsAround(mob), type.toString());
            });
            Mob boxer = spawn(ModEntities.ANEMONE_BOXER.get().m_20615_(level), 4, lane[0] += 4);
            hit(boxer, player, 100);
            // Set.copyOf ignores order and duplicates. The boxer must drop both its anemone and a
            // generic shadow.
            assertEquals(Set.of(ModItems.BOXER_ANEMONE.get(), ModItems.SHADOW.get()), Set.copyOf(dropsAround(boxer)));
            // The summon stands at dx 4 on lane 40 and shadowKill at dx 10, so their drop boxes,
            // grown by 2, do not overlap.
            Mob summon = spawn(ModEntities.SUMMONED_SHADOW_ZOMBIE.get().m_20615_(level), 4, 40);
            hit(summon, player, 100);
            Zombie shadowKill = zombie(10, 40);
            shadowKill.m_6469_(ModDamageTypes.shadow(level, player, player), 100);
            assertEquals(List.of(), dropsAround(summon));
            assertEquals(List.of(), dropsAround(shadowKill));
            for (Mob mob : List.of(shadowKill, summon)) {
                LivingExperienceDropEvent xp = new LivingExperienceDropEvent(mob, player, 5);
                MinecraftForge.EVENT_BUS.post(xp);
                // Posting the experience event leaves shadowKill's 5 unchanged but brings the
                // summon's to 0.
                assertEquals(mob == summon ? 0 : 5, xp.getDroppedExperience());
            }
        } finally {
            // Restores each value by index, which works because before was built from chances in
            // the same order.
            for (int i = 0; i < chances.size(); i++) chances.get(i).set(before.get(i));
        }
        // These run after the finally block, so they read the restored config values, not the 1.0
        // set above.
        assertEquals(0.08, CommonEvents.dropChance(ShadowType.CREEPER, 3), 1e-9);
        assertEquals(1.0, CommonEvents.dropChance(ShadowType.WARDEN, 3));
        assertEquals(0.0, CommonEvents.dropChance(ShadowType.PLAYER, 3));
    }

    /**
     * Like zombie, but for any mob type, and the caller builds the mob.
     */
    Mob spawn(Mob mob, double dx, double z) {
        mob.m_21557_(true);
        mob.m_7678_(X + 0.5 + dx, 64, z + 0.5, 0, 0);
        level.m_7967_(mob);
        spawned.add(mob);
        return mob;
    }

    @Test
    void lootTablesOfAncientCitiesAndVillagesGetOneExtraPool() {
        for (String name : List.of("chests/ancient_city", "chests/village/village_temple", "chests/simple_dungeon")) {
            // Starts from an empty table, so the pool count afterwards is exactly what the load
            // event handlers added.
            LootTable table = new LootTable(new ArrayList<>());
            MinecraftForge.EVENT_BUS.post(new LootTableLoadEvent(new ResourceLocation(name), table));
            // The ancient city and village temple tables gain one pool each, and the simple
            // dungeon gains none.
            assertEquals(name.contains("dungeon") ? 0 : 1, table.getPools().size(), name);
        }
    }

    @Test
    void firstKillWithoutAGrimWeaponAtNightShowsTheOmen() {
        double chance = GrimConfig.SHADOW_OMEN_CHANCE.get();
        // A chance of 1.0 makes the omen certain. The finally block below puts the old value back.
        GrimConfig.SHADOW_OMEN_CHANCE.set(1.0);
        try {
            night(() -> {
                // The novice holds only the generic SHADOW item, not a grim weapon.
                ServerPlayer novice = player("B7", ModItems.SHADOW.get(), 50);
                Zombie zombie = zombie(2, 50);
                hit(zombie, novice, 100);
                List<ShadowOmenEntity> omens = level.m_6443_(ShadowOmenEntity.class, zombie.m_20191_().m_82400_(2), e -> true);
                assertEquals(1, omens.size());
                assertTrue(ModAdvancements.isDone(novice, ModAdvancements.PROPER_CURVE));
                // The omen kill also completes PROPER_CURVE and unlocks the grimshadow:scythe and
                // grimshadow:reaper_sickle recipes.
                assertTrue(novice.knownRecipes().containsAll(List.of(new ResourceLocation("grimshadow", "scythe"), new ResourceLocation("grimshadow", "reaper_sickle"))));
                // After LIFETIME_TICKS ticks the omen entity reports m_213877_ as true.
                launcher.tick(ShadowOmenEntity.LIFETIME_TICKS);
                assertTrue(omens.get(0).m_213877_());

                ServerPlayer reaper = player("B7holder", ModItems.SHADOW.get(), 54);
                // The SCYTHE goes into f_35974_ at index 5 and is not held. Even so, this kill
                // shows no omen and unlocks no recipes.
                reaper.m_150109_().f_35974_.set(5, new ItemStack(ModItems.SCYTHE.get()));
                Zombie other = zombie(2, 54);
                hit(other, reaper, 100);
                assertTrue(level.m_6443_(ShadowOmenEntity.class, other.m_20191_().m_82400_(2), e -> true).isEmpty());
                assertTrue(reaper.knownRecipes().isEmpty());
            });
        } finally {
            GrimConfig.SHADOW_OMEN_CHANCE.set(chance);
        }
    }

    @Test
    void paralysisHolinessAndGloamShroudHoldMobsBack() {
        ServerPlayer player = player("B8", ModItems.SHADOW.get(), 10);
        // PARALYSIS for 200 ticks makes the attribute read 0.02.
        player.m_7292_(new MobEffectInstance(ModEffects.PARALYSIS.get(), 200));
        assertEquals(0.02, player.m_21133_(Attributes.f_22279_), 1e-6);
        player.m_6858_(true);
        player.m_6853_(true);
        player.m_6862_(true);
        // After one tick, with the three flags set just before, m_20142_ is false and the y
        // velocity is not upward.
        launcher.tick(1);
        assertFalse(player.m_20142_());
        assertTrue(player.m_20184_().f_82480_ <= 0);

        player.m_7292_(new MobEffectInstance(ModEffects.HOLINESS.get(), 200));
        Zombie zombie = zombie(3, 10);
        zombie.m_6710_(player);
        launcher.tick(5);
        assertEquals(null, zombie.m_5448_());
        // HOLINESS makes the zombie drop its target within 5 ticks. Its path target lies east of
        // it, away from the player, who stands 3 blocks west.
        assertTrue(zombie.m_21573_().getTargetPos().f_82479_ > zombie.m_20185_());
        assertTrue(ModAdvancements.isDone(player, ModAdvancements.PERSONAL_SPACE));
        // The zombie's 4-point hit is refused while HOLINESS lasts.
        player.m_6469_(level.m_269111_().m_269333_(zombie), 4);
        assertEquals(20, player.m_21223_());
        player.m_21195_(ModEffects.HOLINESS.get());
        // HOLINESS is removed and f_19802_ zeroed so that the GLOAM_SHROUD checks below start
        // fresh.
        player.f_19802_ = 0;

        Zombie shrouded = zombie(3, 12);
        shrouded.m_6710_(player);
        shrouded.m_7292_(new MobEffectInstance(ModEffects.GLOAM_SHROUD.get(), 200));
        // The arrow's owner is the shrouded zombie. Within 2 ticks the arrow is removed and the
        // zombie has no target.
        Arrow arrow = new Arrow(level, shrouded);
        level.m_7967_(arrow);
        launcher.tick(2);
        assertEquals(null, shrouded.m_5448_());
        assertTrue(arrow.m_213877_());
        // A hit from the shrouded zombie is refused too, so m_21223_ stays at 20.
        player.m_6469_(level.m_269111_().m_269333_(shrouded), 4);
        assertEquals(20, player.m_21223_());
    }
}
