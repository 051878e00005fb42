/*
 * Runs the item jobs through a live server from Launcher. It drives weapon stats and sockets,
 * shadow items, crop harvesting, shrape food, the shrapax, the gloam conduit and its portals, and
 * the custom recipes. Each check goes through the path the game would use: item use, block use
 * through the game mode, ticks, menu moves, ModNetwork packet calls, or recipes looked up by id.
 * player lays a 17 by 17 floor under each player and records the player for removal after the
 * test. Other entities a test creates, such as drops and projectiles, are removed by that test
 * itself. State that outlives a test lives on the server, such as the saved encounter arenas and
 * the portal network. The arena test removes its arena straight after use, and the slot test
 * deletes its portals at the end.
 */
package dev.prirato.grimshadow.common.item;

import static org.junit.jupiter.api.Assertions.*;

import dev.prirato.grimshadow.client.shrapax.ShrapaxColorScreen;
import dev.prirato.grimshadow.common.capability.GrimCapabilities;
import dev.prirato.grimshadow.common.capability.GrimPlayerData;
import dev.prirato.grimshadow.common.data.HabitProfile;
import dev.prirato.grimshadow.common.data.ShadowType;
import dev.prirato.grimshadow.common.data.WeaponProfile;
import dev.prirato.grimshadow.common.encounter.EncounterRecord;
import dev.prirato.grimshadow.common.encounter.EncounterSavedData;
import dev.prirato.grimshadow.common.entity.ConduitProjectileEntity;
import dev.prirato.grimshadow.common.entity.PortalEntity;
import dev.prirato.grimshadow.common.entity.ShadowItemEntity;
import dev.prirato.grimshadow.common.item.conduit.GloamConduitData;
import dev.prirato.grimshadow.common.item.conduit.GloamConduitService;
import dev.prirato.grimshadow.common.item.socket.ShadowSockets;
import dev.prirato.grimshadow.common.menu.GloamConduitMenu;
import dev.prirato.grimshadow.common.menu.ShadowLoadoutMenu;
import dev.prirato.grimshadow.common.portal.PortalNetworkManager;
import dev.prirato.grimshadow.common.portal.PortalSnapshot;
import dev.prirato.grimshadow.network.ModNetwork;
import dev.prirato.grimshadow.registry.ModBlocks;
import dev.prirato.grimshadow.registry.ModEnchantments;
import dev.prirato.grimshadow.registry.ModItems;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.TransientCraftingContainer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.IItemHandlerModifiable;
import net.minecraftforge.standin.Launcher;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Item jobs E1-E8, each from the use, tick, menu, packet or recipe the host delivers; players work around x = 4000. */
class ItemJobsTest {
    static final InteractionHand MAIN = InteractionHand.MAIN_HAND;
    final Launcher launcher = Launcher.get();
    final ServerLevel level = launcher.server.m_129783_();

    /**
     * Only these players are removed after each test. Other entities are removed by the tests that
     * make them.
     */
    final List<ServerPlayer> players = new ArrayList<>();

    @AfterEach
    void leave() {
        players.forEach(Entity::m_146870_);
    }

    /** The client's player, standing on stone at (4000 + x, 64, z), looking along +z */
    ServerPlayer player(String name, int x, int z) {
        // The two-argument login is the one used for every player in this class, matching the
        // "client's player" in the comment above.
        ServerPlayer player = launcher.login(name, true);
        players.add(player);
        // Fills y=63 from 8 blocks west to 8 blocks east and 8 blocks north to 8 blocks south of
        // the player column, so each lane has a floor.
        for (int dx = -8; dx <= 8; dx++) for (int dz = -8; dz <= 8; dz++) level.m_7731_(new BlockPos(4000 + x + dx, 63, z + dz), Blocks.f_50069_.m_49966_(), 3);
        player.m_7678_(4000.5 + x, 64, z + 0.5, 0, 0);
        return player;
    }

    InteractionResult useOn(ServerPlayer player, BlockPos pos) {
        // Builds the hit at the centre of pos on its UP face and sends it through the player's
        // game mode, as a click on that block would.
        return player.f_8941_.m_7179_(player, level, player.m_21205_(), MAIN, new BlockHitResult(Vec3.m_82512_(pos), Direction.UP, pos, false));
    }

    static IItemHandler fuel(ItemStack conduit) {
        // resolve().orElseThrow() fails the test if the stack has no item handler.
        return conduit.getCapability(ForgeCapabilities.ITEM_HANDLER).resolve().orElseThrow();
    }

    static double stat(ServerPlayer player, Attribute attribute) {
        // Rounds to two decimals, so a reading of 0.704 becomes Math.round(70.4) / 100.0 = 0.7.
        return Math.round(player.m_21133_(attribute) * 100) / 100.0;
    }

    static ItemStack hold(ServerPlayer player, ItemStack stack) {
        player.m_21008_(MAIN, stack);
        return stack;
    }

    static List<String> keys(List<Component> lines) {
        List<String> keys = new ArrayList<>();
        // Each line is cast to MutableComponent, so a line of any other kind throws
        // ClassCastException.
        for (Component line : lines) keys.add(((MutableComponent) line).key());
        return keys;
    }

    static String lastMessage(ServerPlayer player) {
        // Reads the newest shown message and throws if no message was shown.
        return ((MutableComponent) player.displayedMessages.get(player.displayedMessages.size() - 1)).key();
    }

    @Test
    void grimWeaponStatsIdAndTooltip() {
        ServerPlayer player = player("E1Weapon", 0, 0);
        // For each weapon, the four numbers are two attributes, entity reach, and the value of
        // m_41776_.
        Map<Item, List<Double>> stats = Map.of(ModItems.SCYTHE.get(), List.of(10.0, 0.7, 3.0, 512.0), ModItems.SHADOW_SCYTHE.get(), List.of(7.0, 1.2, 4.5, 768.0),
                ModItems.REAPER_SICKLE.get(), List.of(5.0, 2.0, 3.0, 384.0), ModItems.RAVENWING_SCYTHE.get(), List.of(10.0, 0.8, 4.0, 1024.0));
        stats.forEach((item, expected) -> {
            ItemStack weapon = hold(player, new ItemStack(item));
            // One tick lets the newly held weapon's values show on the player.
            launcher.tick(1);
            assertEquals(expected, List.of(stat(player, Attributes.f_22281_), stat(player, Attributes.f_22283_), stat(player, ForgeMod.ENTITY_REACH.get()), (double) weapon.m_41776_()));
        });
        ItemStack scythe = hold(player, new ItemStack(ModItems.SCYTHE.get()));
        launcher.tick(1);
        // The tick also writes GrimWeaponId into the stack and marks a grim weapon as obtained.
        assertTrue(scythe.m_41783_().m_128403_("GrimWeaponId"));
        assertTrue(GrimCapabilities.get(player).orElseThrow(IllegalStateException::new).hasObtainedGrimWeapon());

        player.m_20260_(true);
        scythe.m_41682_(level, player, MAIN);
        // The cast fails unless this use opened a ShadowLoadoutMenu.
        ShadowLoadoutMenu menu = (ShadowLoadoutMenu) player.f_36096_;
        player.m_150109_().m_6836_(9, new ItemStack(ModItems.shadowItem(ShadowType.SPIDER)));
        player.m_150109_().m_6836_(10, new ItemStack(ModItems.shadowItem(ShadowType.SPIDER)));
        player.m_150109_().m_6836_(11, new ItemStack(ModItems.SHADOW.get()));
        // Moving menu slots 2 to 4 takes the spider shadow from inventory slot 9 into the scythe.
        // The second spider in slot 10 and the generic SHADOW in slot 11 stay where they are.
        for (int slot = 2; slot <= 4; slot++) menu.m_7648_(player, slot);
        assertTrue(player.m_150109_().m_8020_(9).m_41619_());
        assertFalse(player.m_150109_().m_8020_(10).m_41619_() || player.m_150109_().m_8020_(11).m_41619_());
        assertTrue(menu.m_38853_(1).m_5857_(new ItemStack(ModItems.shadowItem(ShadowType.BAT))));
        // Saves the stack to a tag and loads it back, so the socket is checked after a save round
        // trip.
        ItemStack reloaded = ItemStack.m_41712_(scythe.m_41739_(new CompoundTag()));
        assertEquals(ShadowType.SPIDER, ShadowSockets.typeAt(reloaded, 0).orElseThrow());

        List<Component> tooltip = new ArrayList<>();
        scythe.m_41720_().m_7373_(scythe, level, tooltip, TooltipFlag.f_256752_);
        // The tooltip has two socket lines and then the open-loadout line. The first line's second
        // argument is the spider's translation key.
        assertEquals(List.of("tooltip.grimshadow.socket", "tooltip.grimshadow.socket", "tooltip.grimshadow.open_loadout"), keys(tooltip));
        assertEquals(ShadowType.SPIDER.translationKey(), ((MutableComponent) ((MutableComponent) tooltip.get(0)).args()[1]).key());
    }

    @Test
    void shadowItemUsesBarDiscoveryAndDriftToDarkness() {
        ItemStack shadow = new ItemStack(ModItems.shadowItem(ShadowType.SPIDER));
        assertFalse(shadow.m_41720_().m_142522_(shadow));
        // Sixteen consumeUse calls each return false, so none of them empties the shadow.
        for (int i = 0; i < 16; i++) assertFalse(ShadowItem.consumeUse(shadow));
        assertTrue(shadow.m_41720_().m_142522_(shadow));
        // After 16 uses the bar shows with a width of 7, and the tooltip's second line carries 16
        // as its first argument.
        assertEquals(7, shadow.m_41720_().m_142158_(shadow));
        List<Component> tooltip = new ArrayList<>();
        shadow.m_41720_().m_7373_(shadow, level, tooltip, TooltipFlag.f_256752_);
        assertEquals(16, ((MutableComponent) tooltip.get(1)).args()[0]);

        ServerPlayer player = player("E2Shadow", 0, 40);
        player.m_150109_().m_6836_(9, shadow);
        // Carrying the shadow in inventory slot 9 for one tick records SPIDER as discovered.
        launcher.tick(1);
        assertTrue(GrimCapabilities.get(player).orElseThrow(IllegalStateException::new).hasDiscovered(ShadowType.SPIDER));

        // Under a roof, lit but for the part three blocks east and beyond: the dropped shadow drifts there.
        for (int dx = -8; dx <= 8; dx++) for (int dz = 32; dz <= 48; dz++) {
            // Puts a roof at y=67 and sets the block light for y 62 to 66 to 12 where dx is below
            // 3 and to 0 from dx 3 east.
            level.m_7731_(new BlockPos(4000 + dx, 67, dz), Blocks.f_50069_.m_49966_(), 3);
            for (int y = 62; y <= 66; y++) level.setBlockLight(new BlockPos(4000 + dx, y, dz), dx >= 3 ? 0 : 12);
        }
        // Empties slot 9 so the same stack is no longer held in the inventory when it is dropped.
        player.m_150109_().m_6836_(9, ItemStack.f_41583_);
        assertTrue(player.m_36176_(shadow, false).m_213877_());
        ShadowItemEntity entity = level.m_6443_(ShadowItemEntity.class, player.m_20191_().m_82400_(2), e -> true).get(0);
        // Zeroes the entity's velocity so that any eastward movement over the next 60 ticks comes
        // from the drift.
        entity.m_20256_(Vec3.f_82478_);
        double startX = entity.m_20185_();
        launcher.tick(60);
        assertTrue(entity.m_20185_() - startX > 0.1, "drifted " + (entity.m_20185_() - startX));
        // Removed here because the player list in leave holds only players.
        entity.m_146870_();
    }

    @Test
    void scytheHarvestsRipeCropsInItsArcAndReplants() {
        ServerPlayer player = player("E3Scythe", 0, 80);
        // The player stands at (4000.5, 64, 80.5) facing +z. front and side are 2 blocks ahead,
        // young is ahead to the west, and behind is 2 blocks back.
        BlockPos front = new BlockPos(4000, 64, 82), side = new BlockPos(4001, 64, 82), young = new BlockPos(3999, 64, 82), behind = new BlockPos(4000, 64, 78);
        CropBlock wheat = (CropBlock) Blocks.f_50092_;
        for (BlockPos pos : List.of(front, side, behind, young)) {
            level.m_7731_(pos.m_7495_(), Blocks.f_50493_.m_49966_(), 3);
            // young is set to age 3 and the other three to age 7.
            level.m_7731_(pos, wheat.m_52289_(pos == young ? 3 : 7), 3);
        }
        ItemStack scythe = hold(player, new ItemStack(ModItems.SCYTHE.get()));
        assertEquals(InteractionResult.CONSUME, useOn(player, front));
        // front and side are cut and replanted at age 0. behind, outside the arc, stays at 7, and
        // young stays at 3.
        assertEquals(List.of(0, 0, 7, 3), List.of(front, side, behind, young).stream().map(pos -> level.m_8055_(pos).m_61143_(CropBlock.f_52244_)).toList());
        // One harvest adds 1 to m_41773_ and starts the scythe's cooldown.
        assertEquals(1, scythe.m_41773_());
        assertTrue(player.m_36335_().m_41519_(scythe.m_41720_()));

        ItemStack sickle = hold(player, new ItemStack(ModItems.REAPER_SICKLE.get()));
        // The sickle on a crop that is not ripe returns PASS and takes no damage.
        assertEquals(InteractionResult.PASS, useOn(player, young));
        assertEquals(0, sickle.m_41773_());
    }

    @Test
    void shrapePlantsOrIsEatenAndSyrupBoostsThenCrashesUntilCured() {
        ServerPlayer player = player("E4Shrape", 0, 120);
        BlockPos gravel = new BlockPos(4000, 63, 122);
        level.m_7731_(gravel, Blocks.f_49994_.m_49966_(), 3);
        ItemStack shrape = hold(player, new ItemStack(ModItems.SHRAPE.get(), 3));
        // Planting on the gravel block puts a SHRAPE_BUSH above it and uses one of the three.
        assertTrue(useOn(player, gravel).m_19077_());
        assertTrue(level.m_8055_(gravel.m_7494_()).m_60713_(ModBlocks.SHRAPE_BUSH.get()));
        assertEquals(2, shrape.m_41613_());
        BlockPos stone = gravel.m_7918_(1, 0, 0);
        // The same use on the stone beside it returns PASS.
        assertEquals(InteractionResult.PASS, useOn(player, stone));
        shrape.m_41682_(level, player, MAIN);
        // Using the item in the air and waiting 32 ticks eats one more, leaving 1.
        launcher.tick(32);
        assertEquals(1, shrape.m_41613_());

        ItemStack syrup = hold(player, new ItemStack(ModItems.SHRAPE_SYRUP.get()));
        syrup.m_41682_(level, player, MAIN);
        launcher.tick(32);
        // The syrup gives MobEffects.f_19596_ and f_19611_ and leaves an Items.f_42590_ in the
        // hand.
        assertTrue(player.m_21023_(MobEffects.f_19596_) && player.m_21023_(MobEffects.f_19611_));
        assertEquals(Items.f_42590_, player.m_21205_().m_41720_());
        // 201 more ticks bring the crash effects f_216964_ and f_19597_.
        launcher.tick(201);
        assertTrue(player.m_21023_(MobEffects.f_216964_) && player.m_21023_(MobEffects.f_19597_));
        hold(player, new ItemStack(ModItems.SHRAPE_SYRUP.get())).m_41682_(level, player, MAIN);
        launcher.tick(32);
        // A second syrup removes f_19597_ and gives the boost again.
        assertFalse(player.m_21023_(MobEffects.f_19597_));
        assertTrue(player.m_21023_(MobEffects.f_19596_));
    }

    @Test
    void shrapaxChargesAndTeleportsOnTickTwentyAndColourComesBack() {
        ServerPlayer player = player("E5Shrapax", 0, 160);
        player.m_146926_(40);
        ItemStack shrapax = hold(player, new ItemStack(ModItems.SHRAPAX.get()));
        shrapax.m_41682_(level, player, MAIN);
        // Charged for 30 ticks and then released. The player does not move for 19 ticks and moves
        // on the 20th.
        launcher.tick(30);
        player.m_5810_();
        Vec3 start = player.m_20182_();
        launcher.tick(19);
        assertEquals(start, player.m_20182_());
        launcher.tick(1);
        // The move carries the player more than one block along +z and keeps the height within 0.1
        // of 64.
        assertTrue(player.m_20189_() > start.f_82481_ + 1 && Math.abs(player.m_20186_() - 64) < 0.1, "at " + player.m_20182_());
        // A successful cast adds 6 to m_41773_ and starts the item cooldown, so using it again at
        // once shows shrapax_unavailable.
        assertEquals(6, shrapax.m_41773_());
        assertTrue(player.m_36335_().m_41519_(shrapax.m_41720_()));
        shrapax.m_41682_(level, player, MAIN);
        assertEquals("message.grimshadow.shrapax_unavailable", lastMessage(player));

        player.m_20260_(true);
        // With m_20260_ set to true, the use opens ShrapaxColorScreen instead of casting.
        shrapax.m_41682_(level, player, MAIN);
        ShrapaxColorScreen screen = (ShrapaxColorScreen) Minecraft.m_91087_().f_91080_;
        int x = screen.f_96543_ / 2, y = screen.f_96544_ / 2;
        // Two clicks at fixed offsets from the screen centre pick the colour, which must come out
        // as 0x56DED0.
        screen.m_6375_(x - 102 + 35 + 5, y + 27, 0);
        screen.m_6375_(x, y + 65, 0);
        assertEquals(0x56DED0, ShrapaxItem.color(shrapax));
        player.m_20260_(false);

        // Waits 20 ticks before casting again.
        launcher.tick(20);
        Vec3 here = player.m_20182_();
        shrapax.m_41682_(level, player, MAIN);
        launcher.tick(30);
        player.m_5810_();
        // The player is moved one block east after the release. The cast then does nothing: the
        // player stays at that x and m_41773_ stays at 6.
        player.m_6034_(here.f_82479_ + 1, here.f_82480_, here.f_82481_);
        launcher.tick(20);
        assertEquals(here.f_82479_ + 1, player.m_20185_());
        assertEquals(6, shrapax.m_41773_());
        // With m_146926_ set to -90, a full charge finds no target and shows shrapax_no_target.
        player.m_146926_(-90);
        shrapax.m_41682_(level, player, MAIN);
        launcher.tick(30);
        player.m_5810_();
        assertEquals("message.grimshadow.shrapax_no_target", lastMessage(player));
    }

    @Test
    void conduitFiresChargesLeavesCurveBottleAndRefusesInShadowFormOrArena() {
        ServerPlayer player = player("E6Conduit", 0, 200);
        player.m_146926_(-90);
        ItemStack conduit = hold(player, new ItemStack(ModItems.GLOAM_CONDUIT.get()));
        player.m_20260_(true);
        conduit.m_41682_(level, player, MAIN);
        GloamConduitMenu menu = (GloamConduitMenu) player.f_36096_;
        ItemStack dirty = new ItemStack(ModItems.GLOAM_FLUID_BOTTLE.get());
        // A fluid bottle that carries SciencebenchHits is refused by menu slot 0.
        dirty.m_41784_().m_128405_("SciencebenchHits", 1);
        assertFalse(menu.m_38853_(0).m_5857_(dirty));
        player.m_150109_().m_6836_(9, new ItemStack(ModItems.GLOAM_FLUID_BOTTLE.get()));
        // Moving menu slot 1 takes the clean bottle from inventory slot 9 into the conduit and
        // loads 16 charges.
        menu.m_7648_(player, 1);
        assertEquals(16, GloamConduitData.loadedCharges(conduit));
        player.m_20260_(false);
        player.m_6915_();

        conduit.m_41682_(level, player, MAIN);
        // One shot costs one charge, from 16 to 15, and creates one ConduitProjectileEntity within
        // 3 blocks.
        assertEquals(15, GloamConduitData.loadedCharges(conduit));
        List<ConduitProjectileEntity> shots = level.m_6443_(ConduitProjectileEntity.class, player.m_20191_().m_82400_(3), e -> true);
        assertEquals(1, shots.size());
        launcher.tick(10);
        ItemStack last = new ItemStack(ModItems.GLOAM_FLUID_BOTTLE.get());
        GloamConduitData.setCharges(last, 1);
        ((IItemHandlerModifiable) fuel(conduit)).setStackInSlot(0, last);
        // Firing through the packet path spends that last charge and leaves a CURVE_BOTTLE as the
        // conduit's fluid.
        ModNetwork.fireGloamConduit(MAIN);
        assertEquals(ModItems.CURVE_BOTTLE.get(), GloamConduitData.fluid(conduit).m_41720_());
        launcher.tick(30);
        // After 30 ticks no conduit projectile is left within 64 blocks.
        assertTrue(level.m_6443_(ConduitProjectileEntity.class, player.m_20191_().m_82400_(64), e -> true).isEmpty());

        hold(player, conduit = new ItemStack(ModItems.GLOAM_CONDUIT.get()));
        fuel(conduit).insertItem(0, new ItemStack(ModItems.GLOAM_FLUID_BOTTLE.get()), false);
        GrimPlayerData data = GrimCapabilities.get(player).orElseThrow(IllegalStateException::new);
        // Shadow form is switched off right after the use, before the assertion, so a failed check
        // cannot leave it on.
        data.setShadowForm(true);
        conduit.m_41682_(level, player, MAIN);
        data.setShadowForm(false);
        assertEquals("message.grimshadow.conduit_forbidden", lastMessage(player));
        EncounterSavedData arenas = EncounterSavedData.get(launcher.server);
        // Builds an arena record at the player's own block position.
        EncounterRecord arena = new EncounterRecord(UUID.randomUUID(), UUID.randomUUID(), UUID.randomUUID(), level.m_46472_(), player.m_20183_(),
                UUID.randomUUID(), 0, WeaponProfile.SCYTHE, List.of(), List.of(), Map.of(), HabitProfile.defaults());
        arenas.put(arena);
        conduit.m_41682_(level, player, MAIN);
        // The arena is removed before asserting, because it sits in server-wide saved data that
        // other tests share.
        arenas.remove(arena.id());
        assertEquals("message.grimshadow.conduit_forbidden", lastMessage(player));
        // Both refusals leave the 16 charges of the fresh bottle untouched.
        assertEquals(16, GloamConduitData.loadedCharges(conduit));
    }

    @Test
    void portalShotsPlacePairedPortalsThatCarryEntitiesAndAreControlledSavedAndExpired() {
        ServerPlayer player = player("E7Portal", 0, 240);
        // Two-block columns at x=4000, one at z=243 ahead of the player and one at z=237 behind,
        // give each shot something to land on.
        for (int y = 64; y <= 65; y++) {
            level.m_7731_(new BlockPos(4000, y, 243), Blocks.f_50069_.m_49966_(), 3);
            level.m_7731_(new BlockPos(4000, y, 237), Blocks.f_50069_.m_49966_(), 3);
        }
        ItemStack conduit = hold(player, new ItemStack(ModItems.GLOAM_CONDUIT.get()));
        fuel(conduit).insertItem(0, new ItemStack(ModItems.PORTAL_FLUID_BOTTLE.get()), false);
        conduit.m_41682_(level, player, MAIN);
        launcher.tick(10);
        player.m_146922_(180);
        // The second shot follows m_146922_(180), so the two shots fly in opposite directions.
        conduit.m_41682_(level, player, MAIN);
        launcher.tick(5);
        List<PortalSnapshot> portals = PortalNetworkManager.snapshots(launcher.server, player.m_20148_());
        // Portal slots 0 and 1 both exist and slot 0 is paired, and two PortalEntity stand within
        // 8 blocks.
        assertTrue(portals.get(0).present() && portals.get(1).present() && portals.get(0).paired(), portals.toString());
        List<PortalEntity> entities = level.m_6443_(PortalEntity.class, player.m_20191_().m_82400_(8), e -> true);
        assertEquals(2, entities.size());

        // Drops an item right in front of the portal near z=243. One tick later it must be between
        // z=238 and z=240, by the other portal.
        ItemEntity item = new ItemEntity(level, 4000.5, 64, 242.85, new ItemStack(Items.f_42416_), 0, 0, 0);
        level.m_7967_(item);
        launcher.tick(1);
        assertTrue(item.m_20189_() > 238 && item.m_20189_() < 240, "at " + item.m_20182_());
        item.m_146870_();

        player.m_20260_(true);
        conduit.m_41682_(level, player, MAIN);
        int menu = player.f_36096_.f_38840_;
        // The first call on slot 0 makes it permanent. The second call has to clear that again,
        // because slot 0 is later expected to expire.
        ModNetwork.controlConduitPortal(menu, 0, false);
        assertTrue(PortalNetworkManager.snapshots(launcher.server, player.m_20148_()).get(0).permanent());
        ModNetwork.controlConduitPortal(menu, 0, false);
        long unpaired = level.m_46467_();
        // Deleting slot 1 leaves slot 0 unpaired. unpaired records the tick this happens.
        ModNetwork.controlConduitPortal(menu, 1, true);
        assertFalse(PortalNetworkManager.snapshots(launcher.server, player.m_20148_()).get(1).present());

        var storage = launcher.server.m_129783_().m_8895_();
        // Writes the "grimshadow_portals" saved tag back after the save call. Slot 0 must still be
        // present and slot 1 absent.
        storage.m_78151_();
        storage.putSavedTag("grimshadow_portals", storage.savedTag("grimshadow_portals"));
        assertEquals(List.of(true, false), PortalNetworkManager.snapshots(launcher.server, player.m_20148_()).stream().limit(2).map(PortalSnapshot::present).toList());
        // Jumps to 1198 ticks after unpairing. Slot 0 survives the next tick and is gone, with its
        // entities, after the one after.
        level.setGameTime(unpaired + 1198);
        launcher.tick(1);
        assertTrue(PortalNetworkManager.snapshots(launcher.server, player.m_20148_()).get(0).present());
        launcher.tick(1);
        assertFalse(PortalNetworkManager.snapshots(launcher.server, player.m_20148_()).get(0).present());
        assertTrue(level.m_6443_(PortalEntity.class, player.m_20191_().m_82400_(8), e -> true).isEmpty());
    }

    @Test
    void customRecipesFromTheirDataFilesMatchAndAssemble() {
        RegistryAccess access = level.m_9598_();
        CraftingRecipe shearing = recipe("empty_cocoon_shearing");
        TransientCraftingContainer grid = new TransientCraftingContainer(null, 3, 3);
        grid.m_6836_(0, new ItemStack(ModItems.EMPTY_COCOON.get()));
        ItemStack shears = new ItemStack(Items.f_42574_);
        // The shears start with 236 of damage, and the remaining grid afterwards must hold them at
        // 237.
        shears.m_41721_(236);
        grid.m_6836_(4, shears);
        assertTrue(shearing.m_5818_(grid, level));
        // One empty cocoon and the shears make two Items.f_42401_.
        assertTrue(ItemStack.m_41728_(new ItemStack(Items.f_42401_, 2), shearing.m_5874_(grid, access)));
        assertEquals(237, shearing.m_7457_(grid).get(4).m_41773_());

        CraftingRecipe upgrade = recipe("crescent_fang_upgrade");
        grid = new TransientCraftingContainer(null, 3, 3);
        ItemStack sickle = new ItemStack(ModItems.REAPER_SICKLE.get());
        sickle.m_41714_(Component.m_237113_("Fang"));
        sickle.m_41663_(ModEnchantments.SICKLE_DANCE.get(), 2);
        sickle.m_41663_(ModEnchantments.UNYIELDING_SWING.get(), 1);
        // The sickle starts with 96 of damage, a name, SICKLE_DANCE 2, UNYIELDING_SWING 1 and a
        // bat shadow in its socket.
        sickle.m_41721_(96);
        ShadowSockets.restore(sickle, List.of(new ItemStack(ModItems.shadowItem(ShadowType.BAT))));
        grid.m_6836_(1, sickle);
        grid.m_6836_(3, new ItemStack(Items.f_42416_));
        grid.m_6836_(5, new ItemStack(ModItems.SHADOW.get()));
        assertTrue(upgrade.m_5818_(grid, level));
        ItemStack fang = upgrade.m_5874_(grid, access);
        assertEquals("Fang", fang.m_41786_().getString());
        // The fang keeps the name and SICKLE_DANCE 2, drops UNYIELDING_SWING, and gets damage
        // equal to round(m_41776_ × 0.25) instead of the sickle's 96.
        assertEquals(Map.of(ModEnchantments.SICKLE_DANCE.get(), 2), EnchantmentHelper.m_44831_(fang));
        assertEquals(Math.round(fang.m_41776_() * 0.25), fang.m_41773_());
        // The bat shadow is handed back in the remaining grid at the sickle's slot 1.
        assertEquals(ModItems.shadowItem(ShadowType.BAT), upgrade.m_7457_(grid).get(1).m_41720_());

        Recipe<Container> smithing = recipe("ravenwing_smithing");
        ItemStack base = new ItemStack(ModItems.SHADOW_SCYTHE.get());
        base.m_41714_(Component.m_237113_("Wing"));
        ShadowSockets.restore(base, List.of(new ItemStack(ModItems.shadowItem(ShadowType.BAT))));
        // The smithing container holds the template, the named shadow scythe and the addition, in
        // that order.
        SimpleContainer table = new SimpleContainer(new ItemStack(Items.NETHERITE_UPGRADE_SMITHING_TEMPLATE), base, new ItemStack(Items.f_42418_));
        assertTrue(smithing.m_5818_(table, level));
        ItemStack scythe = smithing.m_5874_(table, access);
        assertEquals(ModItems.RAVENWING_SCYTHE.get(), scythe.m_41720_());
        assertEquals("Wing", scythe.m_41786_().getString());
        // The ravenwing keeps the name "Wing" and the bat shadow in socket 0.
        assertEquals(ShadowType.BAT, ShadowSockets.typeAt(scythe, 0).orElseThrow());
    }

    @Test
    void weaponTickHandsBackSocketOverflowAndStripsScytheOnlyEnchantment() {
        ServerPlayer player = player("E1Overflow", 0, 280);
        ItemStack scythe = new ItemStack(ModItems.SHADOW_SCYTHE.get());
        ShadowSockets.restore(scythe, List.of(new ItemStack(ModItems.shadowItem(ShadowType.BAT)), new ItemStack(ModItems.shadowItem(ShadowType.ZOMBIE))));
        CompoundTag saved = new CompoundTag();
        // Builds a reaper sickle straight from a tag that copies the shadow scythe's tag, so it
        // starts with both the bat and the zombie shadows socketed.
        saved.m_128359_("id", "grimshadow:reaper_sickle");
        saved.m_128344_("Count", (byte) 1);
        saved.m_128365_("tag", scythe.m_41783_());
        ItemStack sickle = hold(player, ItemStack.m_41712_(saved));
        sickle.m_41663_(ModEnchantments.UNYIELDING_SWING.get(), 1);
        sickle.m_41663_(ModEnchantments.SICKLE_DANCE.get(), 1);
        // One tick keeps only the first shadow in the sickle and puts the zombie shadow into
        // inventory slot 1.
        launcher.tick(1);
        assertEquals(List.of(ModItems.shadowItem(ShadowType.BAT)), ShadowSockets.copyContents(sickle).stream().map(ItemStack::m_41720_).toList());
        assertEquals(ModItems.shadowItem(ShadowType.ZOMBIE), player.m_150109_().m_8020_(1).m_41720_());
        assertFalse(sickle.m_41783_().m_128441_("GrimShadowSocketOverflow"));
        // GrimShadowSocketOverflow is gone afterwards, and only SICKLE_DANCE is left of the two
        // enchantments.
        assertEquals(Map.of(ModEnchantments.SICKLE_DANCE.get(), 1), EnchantmentHelper.m_44831_(sickle));
    }

    @Test
    void lastShadowUseEmptiesItsSocket() {
        ItemStack scythe = new ItemStack(ModItems.SCYTHE.get());
        ItemStack worn = new ItemStack(ModItems.shadowItem(ShadowType.BAT));
        // 30 uses already spent, so one use leaves 1 remaining and the next one empties the
        // socket.
        worn.m_41784_().m_128405_("GrimShadowUses", 30);
        ShadowSockets.restore(scythe, List.of(worn));
        assertFalse(ShadowSockets.consumeUse(scythe, 0));
        assertEquals(1, ShadowItem.remainingUses(ShadowSockets.getStack(scythe, 0)));
        assertTrue(ShadowSockets.consumeUse(scythe, 0));
        assertTrue(ShadowSockets.getStack(scythe, 0).m_41619_());
        // consumeUse on the now empty socket returns false.
        assertFalse(ShadowSockets.consumeUse(scythe, 0));
    }

    @Test
    void harvestSkipsBlocksBehindTheArcButTakesTheClickedOneAndWaitsForItsCooldown() {
        ServerPlayer player = player("E3Arc", 0, 320);
        // behind is 2 blocks back from the player at z=320, and aside is 2 blocks west on the same
        // z.
        BlockPos behind = new BlockPos(4000, 64, 318), aside = new BlockPos(3998, 64, 320);
        for (BlockPos pos : List.of(behind, aside)) {
            level.m_7731_(pos.m_7495_(), Blocks.f_50493_.m_49966_(), 3);
            level.m_7731_(pos, ((CropBlock) Blocks.f_50092_).m_52289_(7), 3);
        }
        ItemStack sickle = hold(player, new ItemStack(ModItems.REAPER_SICKLE.get()));
        // The clicked crop is cut even though it lies behind. aside, which was not clicked and is
        // outside the arc, stays at age 7.
        assertEquals(InteractionResult.CONSUME, useOn(player, behind));
        assertEquals(List.of(0, 7), List.of(behind, aside).stream().map(pos -> level.m_8055_(pos).m_61143_(CropBlock.f_52244_)).toList());
        level.m_7731_(behind, ((CropBlock) Blocks.f_50092_).m_52289_(7), 3);
        // Right after the harvest the cooldown refuses the replanted crop. After 8 ticks the same
        // click works, and the sickle ends with 2 of damage.
        assertEquals(InteractionResult.PASS, useOn(player, behind));
        launcher.tick(8);
        assertEquals(InteractionResult.CONSUME, useOn(player, behind));
        assertEquals(2, sickle.m_41773_());
    }

    @Test
    void shrapaxReleasedTooSoonDoesNothingItsLastCastBreaksItAndForeignColoursAreRefused() {
        ServerPlayer player = player("E5Break", 0, 360);
        player.m_146926_(40);
        ItemStack shrapax = hold(player, new ItemStack(ModItems.SHRAPAX.get()));
        shrapax.m_41682_(level, player, MAIN);
        // Released after only 9 ticks, the cast does nothing: no damage is added and no message is
        // shown.
        launcher.tick(9);
        player.m_5810_();
        launcher.tick(25);
        assertEquals(0, shrapax.m_41773_());
        assertTrue(player.displayedMessages.isEmpty());
        // With damage set to 30, the next full cast destroys the item.
        shrapax.m_41721_(30);
        shrapax.m_41682_(level, player, MAIN);
        launcher.tick(10);
        player.m_5810_();
        launcher.tick(20);
        assertTrue(shrapax.m_41619_());
        ItemStack spent = hold(player, new ItemStack(ModItems.SHRAPAX.get()));
        // A shrapax at 32 damage refuses use and does not start using.
        spent.m_41721_(32);
        assertFalse(spent.m_41682_(level, player, MAIN).m_19089_().m_19077_());
        assertFalse(player.m_6117_());
        // A colour packet with a random id leaves this stack at DEFAULT_COLOR.
        ModNetwork.setShrapaxColor(MAIN, UUID.randomUUID(), 0x123456);
        assertEquals(ShrapaxItem.DEFAULT_COLOR, ShrapaxItem.color(spent));
    }

    @Test
    void conduitRefusesDirtyFuelAndFiresNothingFromAnEmptyBottleOrDuringCooldown() {
        ServerPlayer player = player("E6Empty", 0, 400);
        player.m_146926_(-90);
        ItemStack conduit = hold(player, new ItemStack(ModItems.GLOAM_CONDUIT.get()));
        IItemHandler fuel = fuel(conduit);
        ItemStack dirty = new ItemStack(ModItems.PORTAL_FLUID_BOTTLE.get());
        dirty.m_41784_().m_128405_("SciencebenchOriginal", 1);
        // Inserting a portal bottle that carries SciencebenchOriginal returns a non-empty
        // remainder, so it is refused, and firing with no fuel returns false.
        assertFalse(fuel.insertItem(0, dirty, false).m_41619_());
        assertFalse(GloamConduitService.fire(player, MAIN));
        fuel.insertItem(0, new ItemStack(ModItems.GLOAM_FLUID_BOTTLE.get()), false);
        assertTrue(GloamConduitService.fire(player, MAIN));
        // A second shot straight after the first is refused, so the charge count stays at 15.
        assertFalse(GloamConduitService.fire(player, MAIN));
        assertEquals(15, GloamConduitData.loadedCharges(conduit));
        // Removes the one projectile that was fired, since leave clears only players.
        level.m_6443_(ConduitProjectileEntity.class, player.m_20191_().m_82400_(3), e -> true).forEach(Entity::m_146870_);
    }

    @Test
    void portalNeedsTwoSupportsAndAFifthReplacesTheOldest() {
        ServerPlayer player = player("E7Slots", 0, 440);
        ItemStack conduit = hold(player, new ItemStack(ModItems.GLOAM_CONDUIT.get()));
        fuel(conduit).insertItem(0, new ItemStack(ModItems.PORTAL_FLUID_BOTTLE.get()), false);
        // A single block at (4008, 65, 443) is not enough support, so the shot gives
        // portal_invalid.
        level.m_7731_(new BlockPos(4008, 65, 443), Blocks.f_50069_.m_49966_(), 3);
        fireFrom(player, conduit, 4008);
        assertEquals("message.grimshadow.portal_invalid", lastMessage(player));
        // Builds two-block columns and shoots at x = 3994, 3997, 4000, 4003 and 4006. The fifth
        // portal replaces the oldest one, at 3994, in slot 0.
        for (int x = 3994; x <= 4006; x += 3) {
            level.m_7731_(new BlockPos(x, 64, 443), Blocks.f_50069_.m_49966_(), 3);
            level.m_7731_(new BlockPos(x, 65, 443), Blocks.f_50069_.m_49966_(), 3);
            fireFrom(player, conduit, x);
        }
        assertEquals(List.of(4006, 3997, 4000, 4003), PortalNetworkManager.snapshots(launcher.server, player.m_20148_()).stream().map(PortalSnapshot::x).toList());
        // Deletes all four slots, because the portal network is shared server state and is kept
        // outside this test.
        for (int slot = 0; slot < 4; slot++) PortalNetworkManager.delete(player, slot);
    }

    void fireFrom(ServerPlayer player, ItemStack conduit, int x) {
        // Stands at z=440.5, in front of the columns at z=443, and waits 10 ticks after each shot.
        player.m_6034_(x + 0.5, 64, 440.5);
        conduit.m_41682_(level, player, MAIN);
        launcher.tick(10);
    }

    @Test
    void recipesRejectExtraItemsAndUseUpWornShears() {
        CraftingRecipe shearing = recipe("empty_cocoon_shearing"), upgrade = recipe("crescent_fang_upgrade");
        TransientCraftingContainer grid = new TransientCraftingContainer(null, 3, 3);
        grid.m_6836_(0, new ItemStack(ModItems.EMPTY_COCOON.get()));
        ItemStack shears = new ItemStack(Items.f_42574_);
        shears.m_41721_(237);
        grid.m_6836_(1, shears);
        // Shears already at 237 come back as an empty remaining stack.
        assertTrue(shearing.m_7457_(grid).get(1).m_41619_());
        grid.m_6836_(2, new ItemStack(ModItems.EMPTY_COCOON.get()));
        // A second cocoon in the grid stops the match, and assembling still returns an empty
        // stack.
        assertFalse(shearing.m_5818_(grid, level));
        assertTrue(shearing.m_5874_(grid, level.m_9598_()).m_41619_());
        grid = new TransientCraftingContainer(null, 3, 3);
        grid.m_6836_(0, new ItemStack(ModItems.REAPER_SICKLE.get()));
        grid.m_6836_(1, new ItemStack(Items.f_42416_));
        // A sickle with only one Items.f_42416_ does not match. Adding a shadow and a second
        // f_42416_ at slot 3 does not match either.
        assertFalse(upgrade.m_5818_(grid, level));
        grid.m_6836_(2, new ItemStack(ModItems.SHADOW.get()));
        grid.m_6836_(3, new ItemStack(Items.f_42416_));
        assertFalse(upgrade.m_5818_(grid, level));
    }

    @SuppressWarnings("unchecked")
    <T> T recipe(String name) {
        // Looks the recipe up by its grimshadow id and casts it to whatever type the caller
        // expects. A missing id throws from orElseThrow.
        return (T) launcher.recipes.m_44043_(new ResourceLocation("grimshadow", name)).orElseThrow();
    }
}
