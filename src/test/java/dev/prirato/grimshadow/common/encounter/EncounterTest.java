/*
 * Runs the grim sigil ritual in one shared server level. A sneaking player holds the sigil in the
 * off hand, carries a scythe and the ritual shadows, and uses the sigil on a stone floor. The
 * ritual spawns a boss bound to that player and stores an encounter record in the server's saved
 * data. Each test builds its floor at its own x, from 2000 to 2700 in steps of 100, and calls end
 * so that no record, boss or player carries into a later test. The tests cover refused starts,
 * arena upkeep on ticks, protection and locks, the boss's habits and bar, victory, death, and
 * resuming after save and login.
 */
package dev.prirato.grimshadow.common.encounter;

import static net.minecraftforge.common.MinecraftForge.EVENT_BUS;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.prirato.grimshadow.common.capability.GrimCapabilities;
import dev.prirato.grimshadow.common.capability.GrimPlayerData;
import dev.prirato.grimshadow.common.data.ShadowType;
import dev.prirato.grimshadow.common.data.WeaponProfile;
import dev.prirato.grimshadow.common.entity.PlayerBossEntity;
import dev.prirato.grimshadow.common.progression.ModAdvancements;
import dev.prirato.grimshadow.registry.ModItems;

import java.lang.reflect.Field;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.util.BlockSnapshot;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.standin.Launcher;

import org.junit.jupiter.api.Test;

class EncounterTest {
    private final Launcher launcher = Launcher.get();
    private final ServerLevel level = launcher.server.m_129783_();

    /** A sneaking client player at x with a scythe in slot 2, the five ritual shadows and the sigil in the off hand, on a stone floor. */
    private ServerPlayer ritualist(String name, int x) {
        ServerPlayer player = launcher.login(name, true);
        // A 41 by 41 stone floor at y 64, running from x-20 to x+20 and from z -20 to 20.
        for (int dx = -20; dx <= 20; dx++) for (int dz = -20; dz <= 20; dz++) level.m_7731_(new BlockPos(x + dx, 64, dz), Blocks.f_50069_.m_49966_(), 3);
        // The player stands four blocks east of the block the sigil is used on, (x, 64, 0).
        player.m_6034_(x + 4.5, 65, 0.5);
        player.m_20260_(true);
        player.m_150109_().m_6836_(2, new ItemStack(ModItems.SCYTHE.get()));
        int slot = 9;
        // Each ritual-required shadow type gets a stack of 2, placed in enum order from slot 9
        // upward. The tests expect five such types in slots 9 to 13, and starting the ritual takes
        // one from each.
        for (ShadowType type : ShadowType.values()) if (type.ritualRequired()) player.m_150109_().m_6836_(slot++, new ItemStack(ModItems.shadowItem(type), 2));
        player.m_8061_(EquipmentSlot.OFFHAND, new ItemStack(ModItems.GRIM_SIGIL.get()));
        return player;
    }

    private InteractionResult useSigil(ServerPlayer player, int x) {
        // Uses the off-hand sigil on the top face of the floor block at (x, 64, 0).
        BlockHitResult hit = new BlockHitResult(new Vec3(x + .5, 65, .5), Direction.UP, new BlockPos(x, 64, 0), false);
        return player.m_21120_(InteractionHand.OFF_HAND).m_41661_(new UseOnContext(player, InteractionHand.OFF_HAND, hit));
    }

    private List<PlayerBossEntity> bosses(int x) {
        // Looks for bosses 40 blocks around (x, 0) in both directions, from y 0 to 128.
        return level.m_45976_(PlayerBossEntity.class, new AABB(x - 40, 0, -40, x + 40, 128, 40));
    }

    private static String lastMessage(ServerPlayer player) {
        // Returns the translation key of the newest message shown to the player. The cast requires
        // that message to be a translatable component.
        return ((MutableComponent) player.displayedMessages.get(player.displayedMessages.size() - 1)).key();
    }

    private void end(ServerPlayer player) {
        // Removes the owner's encounter record and, if its boss is still in the level, the boss as
        // well, then logs the player out. For a player with no encounter, only the logout and
        // removal happen.
        EncounterSavedData saved = EncounterSavedData.get(launcher.server);
        saved.byOwner(player.m_20148_()).ifPresent(record -> {
            saved.remove(record.id());
            if (level.m_8791_(record.bossId()) != null) level.m_8791_(record.bossId()).m_146870_();
        });
        launcher.server.m_6846_().m_11286_(player);
        player.m_146870_();
    }

    @Test
    void sneakUsingTheSigilStartsTheRitual() {
        ServerPlayer player = ritualist("RitualStarter", 2000);
        assertEquals(InteractionResult.CONSUME, useSigil(player, 2000));

        PlayerBossEntity boss = bosses(2000).get(0);
        assertTrue(boss.isOwner(player));
        assertEquals(WeaponProfile.SCYTHE, boss.weaponProfile());
        assertTrue(boss.m_21205_().m_150930_(ModItems.SCYTHE.get()));
        EncounterRecord record = EncounterSavedData.get(launcher.server).byOwner(player.m_20148_()).orElseThrow();
        assertEquals(boss.m_20148_(), record.bossId());
        assertEquals(List.of(ShadowType.CREEPER, ShadowType.SPIDER, ShadowType.ENDERMAN, ShadowType.IRON_GOLEM, ShadowType.WARDEN), record.escrowShadowTypes());
        assertEquals(List.of(ShadowType.CREEPER, ShadowType.SPIDER, ShadowType.ENDERMAN), record.shadowTypes());
        // Each escrowed stack went from 2 to 1, and the sigil has left the off hand.
        for (int slot = 9; slot < 14; slot++) assertEquals(1, player.m_150109_().m_8020_(slot).m_41613_());
        assertTrue(player.m_21206_().m_41619_());
        GrimPlayerData data = GrimCapabilities.get(player).orElseThrow();
        assertTrue(data.isShadowForm());
        // The scythe began in slot 2. After the start the locked slot is 0 and the main hand holds
        // the scythe, and the death test later finds it in slot 0.
        assertEquals(0, data.lockedHotbarSlot());
        assertTrue(player.m_21205_().m_150930_(ModItems.SCYTHE.get()));
        // Shadow form sets the player's height to 0.3, and the victory test sees it back at 1.8.
        assertEquals(0.3F, player.m_20206_(), 1e-6);
        assertEquals("message.grimshadow.ritual_started", lastMessage(player));
        // The shadow form flag must also reach the client player.
        assertTrue(GrimCapabilities.get(Minecraft.m_91087_().f_91074_).orElseThrow().isShadowForm());
        end(player);
    }

    /**
     * Checks a refused start: the use fails with the given message, no boss appears, the sigil
     * stays in the off hand and shadow form stays off.
     */
    private void refused(ServerPlayer player, int x, String key) {
        assertEquals(InteractionResult.FAIL, useSigil(player, x));
        assertEquals(key, lastMessage(player));
        assertTrue(bosses(x).isEmpty());
        assertFalse(player.m_21206_().m_41619_());
        assertFalse(GrimCapabilities.get(player).orElseThrow().isShadowForm());
    }

    @Test
    void refusedStartsShowTheirMessageAndChangeNothing() {
        int x = 2100;
        ServerPlayer player = ritualist("RitualRefused", x);
        player.m_20260_(false);
        // Without sneaking, the sigil passes rather than failing.
        assertEquals(InteractionResult.PASS, useSigil(player, x));
        player.m_20260_(true);
        // Emptying slot 13, which holds the last ritual shadow, causes the missing-shadows
        // refusal.
        ItemStack warden = player.m_150109_().m_8020_(13);
        player.m_150109_().m_6836_(13, ItemStack.f_41583_);
        refused(player, x, "message.grimshadow.ritual_missing_shadows");
        player.m_150109_().m_6836_(13, warden);
        // A stone block five above the floor, near the target, takes away the space the ritual
        // needs.
        level.m_7731_(new BlockPos(x + 3, 69, 3), Blocks.f_50069_.m_49966_(), 3);
        refused(player, x, "message.grimshadow.ritual_space");
        level.m_7731_(new BlockPos(x + 3, 69, 3), Blocks.f_50016_.m_49966_(), 3);
        ServerPlayer near = launcher.login("RitualWatcher");
        // A second player 20 blocks east and 10 south of the target is enough to refuse the start.
        near.m_6034_(x + 20, 65, 10);
        refused(player, x, "message.grimshadow.ritual_players");
        end(near);
        // No refusal took any escrow or left a record behind.
        for (int slot = 9; slot < 14; slot++) assertEquals(2, player.m_150109_().m_8020_(slot).m_41613_());
        assertTrue(EncounterSavedData.get(launcher.server).byOwner(player.m_20148_()).isEmpty());

        // A real start succeeds. A second sigil then fails with ritual_active, and no second boss
        // spawns.
        assertEquals(InteractionResult.CONSUME, useSigil(player, x));
        player.m_8061_(EquipmentSlot.OFFHAND, new ItemStack(ModItems.GRIM_SIGIL.get()));
        assertEquals(InteractionResult.FAIL, useSigil(player, x));
        assertEquals("message.grimshadow.ritual_active", lastMessage(player));
        assertEquals(1, bosses(x).size());
        end(player);
    }

    @Test
    void serverTicksKeepTheArenaAndRunTheBoss() {
        int x = 2200;
        ServerPlayer owner = ritualist("ArenaOwner", x);
        useSigil(owner, x);
        PlayerBossEntity boss = bosses(x).get(0);
        ServerPlayer visitor = launcher.login("ArenaVisitor");
        visitor.m_6034_(x + 3.5, 65, .5);
        ServerPlayer hovering = launcher.login("ArenaHoverer");
        hovering.m_20242_(true);
        hovering.m_6034_(x + 1.5, 72, .5);
        // The arrow from the visitor is removed within one tick, while the owner's own arrow
        // stays.
        Arrow stray = new Arrow(level, visitor), own = new Arrow(level, owner);
        level.m_7967_(stray);
        level.m_7967_(own);
        // After one tick, the owner standing 30 blocks out is pulled back to x+15.75. The walking
        // visitor and the one hovering at y 72 are both pushed out to x+18.5.
        owner.m_6034_(x + 30.5, 65, .5);
        launcher.tick(1);
        assertEquals(x + 15.75, owner.m_20185_(), 1e-6);
        assertEquals(x + 18.5, visitor.m_20185_(), 1e-6);
        assertEquals(x + 18.5, hovering.m_20185_(), 1e-6);
        assertTrue(stray.m_213877_());
        assertFalse(own.m_213877_());
        own.m_146870_();
        end(visitor);
        end(hovering);

        owner.m_6034_(x + 6.5, 65, .5);
        // Back near the boss, 15 ticks let it move east of x+3 and bring the owner below full
        // health of 20.
        launcher.tick(15);
        assertTrue(boss.m_20185_() > x + 3);
        assertTrue(owner.m_21223_() < 20);
        // Only sounds recorded after this index are searched, once the owner's ability flag is set
        // and 25 more ticks have run.
        int sounds = level.sounds.size();
        owner.m_150110_().f_35934_ = true;
        launcher.tick(25);
        assertTrue(level.sounds.subList(sounds, level.sounds.size()).stream().anyMatch(s -> s.sound() == SoundEvents.f_11913_));

        // Damage equal to the boss's health minus 20 leaves it at 20. On the next tick it enters
        // phase two, and its health then reads 28.
        assertTrue(boss.m_6469_(owner.m_269291_().m_269075_(owner), boss.m_21223_() - 20));
        launcher.tick(1);
        assertTrue(boss.isPhaseTwo());
        assertEquals(28, boss.m_21223_(), 1e-4);
        end(owner);
    }

    @Test
    void arenaBlocksAreProtectedAndShadowFormLocksTheOwner() {
        int x = 2300;
        ServerPlayer owner = ritualist("LockedOwner", x);
        useSigil(owner, x);
        ServerPlayer visitor = launcher.login("LockVisitor");
        // This visitor stands 40 blocks east, well outside the stone floor.
        visitor.m_6034_(x + 40, 65, .5);
        BlockPos inside = new BlockPos(x + 5, 64, 0), outside = new BlockPos(x + 20, 64, 0);
        BlockState stone = level.m_8055_(inside);
        // A post returns true when the event was cancelled. Breaking a block inside the arena is
        // cancelled for the visitor, but breaking one at x+20 is not.
        assertTrue(EVENT_BUS.post(new BlockEvent.BreakEvent(level, inside, stone, visitor)));
        assertFalse(EVENT_BUS.post(new BlockEvent.BreakEvent(level, outside, stone, visitor)));
        // Placing on top of an arena block and right-clicking one are cancelled as well, and the
        // click reports FAIL.
        assertTrue(EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(BlockSnapshot.create(level.m_46472_(), level, inside.m_7494_()), stone, visitor)));
        BlockHitResult hit = new BlockHitResult(Vec3.m_82512_(inside), Direction.UP, inside, false);
        PlayerInteractEvent.RightClickBlock click = new PlayerInteractEvent.RightClickBlock(visitor, InteractionHand.MAIN_HAND, inside, hit);
        assertTrue(EVENT_BUS.post(click));
        assertEquals(InteractionResult.FAIL, click.getCancellationResult());

        // In shadow form the owner cannot start breaking a block, even one outside the arena,
        // cannot use an item and cannot interact with an entity.
        assertTrue(EVENT_BUS.post(new PlayerInteractEvent.LeftClickBlock(owner, outside, Direction.UP, PlayerInteractEvent.LeftClickBlock.Action.START)));
        assertTrue(EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(owner, InteractionHand.MAIN_HAND)));
        assertTrue(EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(owner, InteractionHand.MAIN_HAND, visitor)));
        owner.m_8061_(EquipmentSlot.OFFHAND, new ItemStack(Items.f_42740_));
        // Starting to use the off-hand item leaves the owner not using anything, and the item-drop
        // call gives back no entity.
        owner.m_6672_(InteractionHand.OFF_HAND);
        assertFalse(owner.m_6117_());
        assertNull(owner.m_36176_(new ItemStack(Items.f_42416_), false));
        // Picking hotbar slot 4 is undone within one tick, back to the locked slot 0.
        owner.m_150109_().f_35977_ = 4;
        launcher.tick(1);
        assertEquals(0, owner.m_150109_().f_35977_);
        // Sending the owner to another level leaves it in the arena level.
        owner.m_8999_(launcher.server.m_129880_(Level.f_46429_), 0, 70, 0, 0, 0);
        assertEquals(level, owner.m_9236_());
        // Only the owner hurts the boss, and only the boss hurts the owner.
        PlayerBossEntity boss = bosses(x).get(0);
        assertFalse(boss.m_6469_(visitor.m_269291_().m_269075_(visitor), 5));
        float health = owner.m_21223_();
        // The hit from the visitor counts as handled but costs the owner no health.
        assertTrue(owner.m_6469_(visitor.m_269291_().m_269075_(visitor), 5));
        assertEquals(health, owner.m_21223_());
        end(visitor);
        end(owner);
    }

    @Test
    void rangedHabitsShootArrowsAndTheShieldAndBarFollowTheOwner() throws ReflectiveOperationException {
        int x = 2400;
        ServerPlayer owner = ritualist("ArcherOwner", x);
        GrimPlayerData data = GrimCapabilities.get(owner).orElseThrow();
        // Nine attacks recorded with (true, false), nine shield blocks and one hit taken are all
        // recorded before the ritual, so they exist when the boss is created.
        for (int i = 0; i < 9; i++) {
            data.recordAttack(true, false);
            data.recordShieldBlock();
        }
        data.recordDamageTaken();
        useSigil(owner, x);
        PlayerBossEntity boss = bosses(x).get(0);
        // With the owner nine blocks away, one tick is enough for an arrow owned by the boss to
        // appear, while the boss stays at x+0.5.
        owner.m_6034_(x + 9.5, 65, .5);
        launcher.tick(1);
        // The boss bar field is private, so it is read by reflection to check that its only player
        // is the owner.
        Field field = PlayerBossEntity.class.getDeclaredField("bossBar");
        field.setAccessible(true);
        ServerBossEvent bar = (ServerBossEvent) field.get(boss);
        assertEquals(List.of(owner), List.copyOf(bar.m_8324_()));
        List<Arrow> arrows = level.m_45976_(Arrow.class, new AABB(x - 16, 0, -16, x + 16, 128, 16));
        assertEquals(boss, arrows.get(0).m_19749_());
        assertEquals(x + .5, boss.m_20185_(), 1e-6);

        owner.m_150110_().f_35934_ = true;
        // After the ability flag is set and the boss is given an off-hand shield, the boss must
        // start using it within 300 ticks.
        boss.m_8061_(EquipmentSlot.OFFHAND, new ItemStack(Items.f_42740_));
        boolean raised = false;
        for (int i = 0; i < 300 && !raised; i++) {
            launcher.tick(1);
            raised = boss.m_6117_();
        }
        assertTrue(raised);
        // Clears arrows across the wider 40-block box so none outlive the test.
        level.m_45976_(Arrow.class, new AABB(x - 40, 0, -40, x + 40, 128, 40)).forEach(Arrow::m_146870_);
        end(owner);
        // One tick after end removes the owner, the bar no longer lists any player.
        launcher.tick(1);
        assertTrue(bar.m_8324_().isEmpty());
    }

    private EncounterRecord record(ServerPlayer player) {
        return EncounterSavedData.get(launcher.server).byOwner(player.m_20148_()).orElseThrow();
    }

    @Test
    void killingTheBossReturnsTheEscrowAndAPlayerShadow() {
        int x = 2500;
        ServerPlayer owner = ritualist("Victor", x);
        useSigil(owner, x);
        PlayerBossEntity boss = bosses(x).get(0);
        // 100 damage from the owner kills the boss. Each escrowed stack is back at 2, slot 1 holds
        // a player shadow, the data is marked completed, and the slot lock and shadow form are
        // undone.
        assertTrue(boss.m_6469_(owner.m_269291_().m_269075_(owner), 100));
        for (int slot = 9; slot < 14; slot++) assertEquals(2, owner.m_150109_().m_8020_(slot).m_41613_());
        assertTrue(owner.m_150109_().m_8020_(1).m_150930_(ModItems.PLAYER_SHADOW.get()));
        GrimPlayerData data = GrimCapabilities.get(owner).orElseThrow();
        assertTrue(data.completed());
        assertFalse(data.isShadowForm());
        assertEquals(-1, data.lockedHotbarSlot());
        assertEquals(1.8F, owner.m_20206_(), 1e-6);
        assertTrue(ModAdvancements.isDone(owner, ModAdvancements.DEFEAT_PLAYER));
        assertTrue(EncounterSavedData.get(launcher.server).byOwner(owner.m_20148_()).isEmpty());
        assertEquals("message.grimshadow.ritual_victory", lastMessage(owner));
        end(owner);
    }

    @Test
    void dyingLosesTheEscrowAndKeepsTheInventoryAfterRespawn() {
        int x = 2600;
        ServerPlayer owner = ritualist("Fallen", x);
        useSigil(owner, x);
        PlayerBossEntity boss = bosses(x).get(0);
        // 100 damage from the boss kills the owner. The boss and the record are removed, and no
        // items lie within 8 blocks, so the escrow is not returned.
        assertTrue(owner.m_6469_(boss.m_269291_().m_269333_(boss), 100));
        assertTrue(boss.m_213877_());
        assertTrue(EncounterSavedData.get(launcher.server).byOwner(owner.m_20148_()).isEmpty());
        assertTrue(level.m_45976_(ItemEntity.class, new AABB(x - 8, 0, -8, x + 8, 128, 8)).isEmpty());

        // After the respawn, the scythe is in slot 0 and every escrowed stack is still at 1.
        ServerPlayer back = launcher.server.m_6846_().m_11236_(owner, false);
        assertTrue(back.m_150109_().m_8020_(0).m_150930_(ModItems.SCYTHE.get()));
        for (int slot = 9; slot < 14; slot++) assertEquals(1, back.m_150109_().m_8020_(slot).m_41613_());
        assertFalse(GrimCapabilities.get(back).orElseThrow().isShadowForm());
        end(back);
    }

    @Test
    void theEncounterSurvivesSaveAndLoadAndResumesOnLogin() {
        int x = 2700;
        ServerPlayer owner = ritualist("Returner", x);
        // One attack is recorded so the record saves some habit data.
        GrimCapabilities.get(owner).orElseThrow().recordAttack(true, true);
        useSigil(owner, x);
        EncounterRecord before = record(owner);
        DimensionDataStorage storage = level.m_8895_();
        storage.m_78151_();
        // Saving, then putting the saved tag back, makes the encounter data rebuild from that tag,
        // so the record read next must be a new object.
        storage.putSavedTag("grimshadow_encounters", storage.savedTag("grimshadow_encounters"));
        EncounterRecord loaded = record(owner);
        assertNotSame(before, loaded);
        // The Equipment lists are compared by length only and then removed, so that the rest of
        // the two saved tags can be compared in full.
        CompoundTag saved = before.save(), reloaded = loaded.save();
        assertEquals(saved.m_128437_("Equipment", 10).size(), reloaded.m_128437_("Equipment", 10).size());
        saved.m_128473_("Equipment");
        reloaded.m_128473_("Equipment");
        assertEquals(saved, reloaded);

        // The owner logs out and is unloaded together with the boss, and a tick passes with
        // neither in the level.
        EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(owner));
        launcher.server.m_6846_().m_11286_(owner);
        level.m_143261_(owner, Entity.RemovalReason.UNLOADED_WITH_PLAYER);
        bosses(x).get(0).m_142467_(Entity.RemovalReason.UNLOADED_TO_CHUNK);
        launcher.tick(1);
        // Logging back in resumes the encounter. The player is placed at (x+2.5, 65, 0.5) in
        // shadow form with slot 0 locked, and the boss found is bound to them and named in their
        // record.
        ServerPlayer back = launcher.login("Returner", true);
        assertEquals(new Vec3(x + 2.5, 65, .5), back.m_20182_());
        assertEquals(0.3F, back.m_20206_(), 1e-6);
        PlayerBossEntity boss = bosses(x).get(0);
        assertTrue(boss.isOwner(back));
        assertEquals(boss.m_20148_(), record(back).bossId());
        assertEquals(WeaponProfile.SCYTHE, boss.weaponProfile());
        GrimPlayerData data = GrimCapabilities.get(back).orElseThrow();
        assertTrue(data.isShadowForm());
        assertEquals(0, data.lockedHotbarSlot());
        end(back);
    }
}
