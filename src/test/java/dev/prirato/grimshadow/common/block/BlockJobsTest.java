/*
 * Exercises the mod's blocks in one shared server level obtained from the Launcher: the scythe
 * holder, the shadow block, the darkness block left by a gloam shot, the shrape bush and the
 * feature that places it. Each test works at its own coordinates near x 3000, using its own z
 * range or depth, so the blocks it places sit apart from those of other tests. The helpers log
 * players in, use a held item on a block face the way a player would, set blocks, and check
 * advancement progress. Another helper both returns and removes nearby item drops, so tests also
 * call it only to clear leftovers.
 */
package dev.prirato.grimshadow.common.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.prirato.grimshadow.common.entity.PortalGloamParticleEntity;
import dev.prirato.grimshadow.common.progression.ModAdvancements;
import dev.prirato.grimshadow.registry.ModBlocks;
import dev.prirato.grimshadow.registry.ModEntities;
import dev.prirato.grimshadow.registry.ModFeatures;
import dev.prirato.grimshadow.registry.ModItems;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.standin.Launcher;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class BlockJobsTest {
    private final Launcher launcher = Launcher.get();
    /**
     * Every block and entity check below reads and writes this single level, so anything a test
     * leaves behind is still there for later tests.
     */
    private final ServerLevel level = launcher.server.m_129783_();

    /**
     * Filled by login and emptied by leave(), which removes each player after every test.
     */
    private final List<ServerPlayer> players = new ArrayList<>();

    /** Logs a player in for this test; it leaves the level afterwards, so it is no one else's random pick. */
    private ServerPlayer login(String name) {
        ServerPlayer player = launcher.login(name);
        players.add(player);
        return player;
    }

    /**
     * JUnit runs this after each test, whether it passed or failed.
     */
    @AfterEach
    void leave() {
        players.forEach(ServerPlayer::m_146870_);
    }

    /**
     * Works on the given stack itself rather than a copy, so a test can check afterwards whether
     * the use shrank it. The hit point is offset half a block from the clicked block along the
     * face's direction, and it carries that face and position.
     */
    private InteractionResult use(ServerPlayer player, BlockPos pos, Direction face, ItemStack held) {
        player.m_21008_(InteractionHand.MAIN_HAND, held);
        return player.f_8941_.m_7179_(player, level, held, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.m_82512_(pos).m_82549_(Vec3.m_82528_(face.m_122436_()).m_82490_(0.5)), face, pos, false));
    }

    /**
     * Places the block's default state and returns the position, so a test can find neighbours
     * from it.
     */
    private BlockPos set(int x, int y, int z, Block block) {
        BlockPos pos = new BlockPos(x, y, z);
        level.m_7731_(pos, block.m_49966_(), 3);
        return pos;
    }

    /** Takes the item entities of that item around a position out of the level and returns them. */
    private List<ItemEntity> drops(BlockPos pos, Item item) {
        // The search box is the block at pos grown by 2 on every side, for example x 2998 to 3003
        // around x 3000. Only stacks of the given item are matched.
        List<ItemEntity> drops = level.m_6443_(ItemEntity.class, new AABB(pos).m_82400_(2), e -> e.m_32055_().m_150930_(item));
        // Removing the drops keeps them from being counted by a later check or test in this shared
        // level.
        drops.forEach(ItemEntity::m_146870_);
        return drops;
    }

    private static boolean done(ServerPlayer player, net.minecraft.resources.ResourceLocation id) {
        // Looks the advancement up by id through the server, then asks the player's progress
        // whether it is complete.
        return player.m_8960_().m_135996_(player.f_8924_.m_129889_().m_136041_(id)).m_8193_();
    }

    @Test
    void scytheHolderStoresATaggedWeaponReadsFifteenAndGivesItBack() {
        ServerPlayer player = login("D5Holder");
        // Using the holder item on this wall's east face places the holder one block east, facing
        // EAST.
        BlockPos wall = set(3000, 64, 40, Blocks.f_50069_);
        use(player, wall, Direction.EAST, new ItemStack(ModItems.SCYTHE_HOLDER.get()));
        BlockPos pos = wall.m_121945_(Direction.EAST);
        assertEquals(Direction.EAST, level.m_8055_(pos).m_61143_(ScytheHolderBlock.FACING));
        ItemStack redstone = new ItemStack(Items.f_42451_);
        // Redstone is not a weapon the holder accepts, so the use passes and the holder stays
        // empty.
        assertEquals(InteractionResult.PASS, use(player, pos, Direction.EAST, redstone));
        ItemStack scythe = new ItemStack(ModItems.SCYTHE.get());
        use(player, pos, Direction.EAST, scythe);
        // Storing the weapon uses up the held stack, and the holder's state reads 15 while it is
        // full. After the weapon is given back it reads 0.
        assertTrue(scythe.m_41619_());
        assertEquals(15, level.m_8055_(pos).m_60674_(level, pos));
        // With an empty main hand, the use returns the stored scythe to that hand.
        use(player, pos, Direction.EAST, ItemStack.f_41583_);
        assertEquals(ModItems.SCYTHE.get(), player.m_21205_().m_41720_());
        assertEquals(0, level.m_8055_(pos).m_60674_(level, pos));
    }

    @Test
    void holderMovesToAnotherWallAndEjectsItsWeaponWhenNoWallIsLeft() {
        ServerPlayer player = login("D5Break");
        BlockPos wall = set(3000, 64, 44, Blocks.f_50069_);
        BlockPos pos = wall.m_121945_(Direction.EAST);
        // The holder is at (3001, 64, 44), so this second wall at (3001, 64, 43) lies directly
        // north of it.
        BlockPos north = set(3001, 64, 43, Blocks.f_50069_);
        // The holder is set straight into the level facing EAST, resting against the first wall to
        // its west.
        level.m_7731_(pos, ModBlocks.SCYTHE_HOLDER.get().m_49966_().m_61124_(ScytheHolderBlock.FACING, Direction.EAST), 3);
        use(player, pos, Direction.EAST, new ItemStack(ModItems.SCYTHE.get()));
        // After its own wall is broken, the holder turns to SOUTH, meaning it now rests on the
        // north wall. The scythe it holds is not dropped.
        level.m_7471_(wall, false);
        assertEquals(Direction.SOUTH, level.m_8055_(pos).m_61143_(ScytheHolderBlock.FACING));
        assertTrue(drops(pos, ModItems.SCYTHE.get()).isEmpty());
        // With no wall left, the holder itself is gone and exactly one scythe drops.
        level.m_7471_(north, false);
        assertTrue(level.m_8055_(pos).m_60795_());
        assertEquals(1, drops(pos, ModItems.SCYTHE.get()).size());
        // Clears the dropped holder item so it does not outlast the test.
        drops(pos, ModItems.SCYTHE_HOLDER.get());
    }

    @Test
    void shadowBlockSidesFollowTheirNeighbours() {
        ServerPlayer player = login("D6Sides");
        BlockPos floor = set(3000, 63, 50, Blocks.f_50069_);
        // The first shadow block goes on top of the floor at (3000, 64, 50), and the second is
        // placed against its east face.
        use(player, floor, Direction.UP, new ItemStack(ModItems.SHADOW_BLOCK.get()));
        BlockPos a = floor.m_7494_();
        use(player, a, Direction.EAST, new ItemStack(ModItems.SHADOW_BLOCK.get()));
        BlockPos b = a.m_121945_(Direction.EAST);
        // The two faces the blocks share both report a connection, but a's face resting on the
        // stone floor does not.
        assertTrue(ShadowBlock.connects(level.m_8055_(b), Direction.WEST));
        assertTrue(ShadowBlock.connects(level.m_8055_(a), Direction.EAST));
        assertFalse(ShadowBlock.connects(level.m_8055_(a), Direction.DOWN));
        // Once the player has broken b, a's east side no longer connects.
        player.f_8941_.m_9280_(b);
        assertFalse(ShadowBlock.connects(level.m_8055_(a), Direction.EAST));
        drops(b, ModItems.SHADOW_BLOCK.get());
    }

    @Test
    void gloamShotLeavesADarknessBlockThatExpiresAfter1200TicksAcrossASaveAndLoad() {
        ServerPlayer player = login("D6Shot");
        BlockPos wall = set(3000, 65, 60, Blocks.f_50069_);
        BlockPos dark = wall.m_121945_(Direction.NORTH);
        // The player stands at z 55.5 so that the shot launched from them reaches the wall at z
        // 60. The darkness block should then appear on the wall's north side at z 59.
        player.m_7678_(3000.5, 64, 55.5, 0, 0);
        PortalGloamParticleEntity shot = ModEntities.PORTAL_GLOAM_PARTICLE.get().m_20615_(level);
        shot.launchFrom(player);
        level.m_7967_(shot);
        // Ticks one at a time, at most 10 times, and stops as soon as the darkness block exists.
        // This way the 1200-tick countdown below starts from a known point.
        for (int i = 0; i < 10 && !level.m_8055_(dark).m_60713_(ModBlocks.DARKNESS_BLOCK.get()); i++) launcher.tick(1);
        assertTrue(level.m_8055_(dark).m_60713_(ModBlocks.DARKNESS_BLOCK.get()));
        DimensionDataStorage storage = level.m_8895_();
        storage.m_78151_();
        // After the save, the darkness saved data lists one entry under Blocks. Type 10 is the NBT
        // compound tag type.
        assertEquals(1, storage.savedTag("grimshadow_darkness_blocks").m_128469_("data").m_128437_("Blocks", 10).size());
        // Unloading makes the data be read back from the saved tag. If the block still expires on
        // time afterwards, its timer survived the save and load.
        storage.unloadAll();
        // The block must still be there after 1199 ticks and gone on the 1200th. A new save then
        // lists no blocks.
        launcher.tick(1199);
        assertTrue(level.m_8055_(dark).m_60713_(ModBlocks.DARKNESS_BLOCK.get()));
        launcher.tick(1);
        assertTrue(level.m_8055_(dark).m_60795_());
        storage.m_78151_();
        CompoundTag saved = storage.savedTag("grimshadow_darkness_blocks").m_128469_("data");
        assertEquals(0, saved.m_128437_("Blocks", 10).size());
    }

    @Test
    void aSpectatorCrossingAShadowBlockIsSentBackButNotOthers() {
        ServerPlayer player = login("D6Ghost");
        player.m_143403_(GameType.SPECTATOR);
        set(3000, 64, 70, ModBlocks.SHADOW_BLOCK.get());
        // The spectator is moved across the shadow block at z 70, from z 68.5 to z 72.5, on
        // consecutive ticks. The server puts it back at 68.5, while the same move in survival is
        // kept.
        player.m_6034_(3000.5, 64, 68.5);
        launcher.tick(1);
        player.m_6034_(3000.5, 64, 72.5);
        launcher.tick(1);
        assertEquals(68.5, player.m_20189_(), 1e-6);
        player.m_143403_(GameType.SURVIVAL);
        player.m_6034_(3000.5, 64, 72.5);
        launcher.tick(1);
        assertEquals(72.5, player.m_20189_(), 1e-6);
    }

    @Test
    void shrapePlantsABushThatRipensOnRandomTicksAndHarvestsTwoToFive() {
        ServerPlayer player = login("D7Harvest");
        BlockPos ground = set(3000, 63, 80, Blocks.f_49994_);
        // A stack of 2 shows that planting on the ground's top face uses exactly one.
        ItemStack shrape = new ItemStack(ModItems.SHRAPE.get(), 2);
        use(player, ground, Direction.UP, shrape);
        assertEquals(1, shrape.m_41613_());
        BlockPos bush = ground.m_7494_();
        // Calls the bush's tick method directly, up to 2000 times, until its age leaves 0. The
        // next test bounds the chance per call at roughly 4 to 10 percent, so 2000 calls leave a
        // failure very unlikely.
        for (int i = 0; i < 2000 && level.m_8055_(bush).m_61143_(ShrapeBushBlock.AGE) == 0; i++) {
            BlockState state = level.m_8055_(bush);
            state.m_60734_().m_213898_(state, level, bush, level.f_46441_);
        }
        assertEquals(1, level.m_8055_(bush).m_61143_(ShrapeBushBlock.AGE));
        // Harvesting with an empty hand drops one stack of 2 to 5 shrape, resets the age to 0 and
        // grants the twilight harvest advancement.
        use(player, bush, Direction.UP, ItemStack.f_41583_);
        List<ItemEntity> drops = drops(bush, ModItems.SHRAPE.get());
        int count = drops.get(0).m_32055_().m_41613_();
        assertTrue(count >= 2 && count <= 5);
        assertEquals(0, level.m_8055_(bush).m_61143_(ShrapeBushBlock.AGE));
        assertTrue(done(player, ModAdvancements.TWILIGHT_HARVEST));
    }

    @Test
    void aMothVisitToARipeBushTriplesTheChanceOfItsNextRipening() {
        set(3000, 63, 84, Blocks.f_49994_);
        BlockPos bush = set(3000, 64, 84, ModBlocks.SHRAPE_BUSH.get());
        // An unripe bush at age 0 refuses a moth visit.
        assertFalse(ShrapeBushBlock.visitByMoth(level, bush));
        int[] ripened = new int[2];
        // Round 0 resets the bush to unvisited before each of its 3000 ticks, and round 1 resets
        // it to visited. Each round counts how often the bush ripens, and any ripening must clear
        // the visited flag.
        for (int visited = 0; visited < 2; visited++) {
            for (int i = 0; i < 3000; i++) {
                level.m_7731_(bush, ModBlocks.SHRAPE_BUSH.get().m_49966_().m_61124_(ShrapeBushBlock.MOTH_VISITED, visited == 1), 2);
                BlockState state = level.m_8055_(bush);
                state.m_60734_().m_213898_(state, level, bush, level.f_46441_);
                if (level.m_8055_(bush).m_61143_(ShrapeBushBlock.AGE) == 1) {
                    ripened[visited]++;
                    assertFalse(level.m_8055_(bush).m_61143_(ShrapeBushBlock.MOTH_VISITED));
                }
            }
        }
        // Out of 3000 trials, 120 to 300 is 4 to 10 percent unvisited and 450 to 750 is 15 to 25
        // percent visited. These bounds fit a chance about three times higher after a visit.
        assertTrue(ripened[0] > 120 && ripened[0] < 300, "unvisited " + ripened[0]);
        assertTrue(ripened[1] > 450 && ripened[1] < 750, "visited " + ripened[1]);
        // A ripe bush accepts one visit and refuses another while it is still marked visited.
        level.m_7731_(bush, ModBlocks.SHRAPE_BUSH.get().m_49966_().m_61124_(ShrapeBushBlock.AGE, 1), 2);
        assertTrue(ShrapeBushBlock.visitByMoth(level, bush));
        assertFalse(ShrapeBushBlock.visitByMoth(level, bush));
    }

    @Test
    void featurePlacesOneToThreeBushesOnTheCaveFloorNearItsOrigin() {
        // Lays a 9 by 9 ground layer at y -30 centred on (3000, 100). The feature starts 10 blocks
        // higher, at y -20, and has to find this floor.
        for (int x = 2996; x <= 3004; x++) for (int z = 96; z <= 104; z++) set(x, -30, z, Blocks.f_49994_);
        assertTrue(ModFeatures.SHRAPE_BUSH.get().m_142674_(
                new FeaturePlaceContext<>(level, level.f_46441_, new BlockPos(3000, -20, 100), NoneFeatureConfiguration.f_67816_)));
        int bushes = 0;
        for (int x = 2996; x <= 3004; x++) for (int z = 96; z <= 104; z++) {
            // Counts bushes only in the layer just above the floor, at y -29.
            if (level.m_8055_(new BlockPos(x, -29, z)).m_60713_(ModBlocks.SHRAPE_BUSH.get())) bushes++;
        }
        assertTrue(bushes >= 1 && bushes <= 3, "bushes " + bushes);
    }
}
