/*
 * Checks portal-lab placement, discovery and advancement awarding against a server taken from
 * Launcher. Commands go through run, which wraps a player in a command source with a chosen
 * permission level. Players are logged in and moved, and the world is advanced with launcher.tick;
 * the tests then read PortalLabService's variant mask and the ModAdvancements state. The mask
 * holds one bit per lab variant, with variant n in bit n-1, for variants 1 to 5.
 */
package dev.prirato.grimshadow.common.worldgen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.prirato.grimshadow.common.progression.ModAdvancements;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.standin.Launcher;

import org.junit.jupiter.api.Test;

class PortalLabTest {
    private final Launcher launcher = Launcher.get();
    private final ServerLevel level = launcher.server.m_129783_();

    /**
     * Returns the int result the server's dispatcher gives for the line, so callers can compare
     * the outcome of the same command at permission 0 and at permission 2.
     */
    private int run(ServerPlayer player, int permission, String command) {
        CommandSourceStack source = new CommandSourceStack(launcher.server, level, player.m_20182_(), permission, "test", player);
        return launcher.server.m_129892_().m_230957_(source, command);
    }

    @Test
    void placedLabChestsAreDiscoveredByTheirPlayerTickAndAwardTheLabAdvancements() {
        ServerPlayer player = launcher.login("LabSeeker");
        player.m_6034_(5500, 64, 5500);
        // Permission decides the outcome: level 0 yields 0, and level 2 yields 5.
        assertEquals(0, run(player, 0, "/grimshadow place_portal_labs 5500 64 5500"));
        assertEquals(5, run(player, 2, "/grimshadow place_portal_labs 5500 64 5500"));
        assertTrue(level.m_8055_(new BlockPos(5486, 64, 5504)).m_60713_(Blocks.f_50087_));
        ChestBlockEntity third = (ChestBlockEntity) level.m_7702_(new BlockPos(5500, 64, 5504));
        assertEquals(3, third.getPersistentData().m_128451_(PortalLabService.STRUCTURE_VARIANT_TAG));

        player.m_20242_(true);
        player.m_6034_(5486, 64, 5504);
        launcher.tick(40);
        // After 40 ticks standing at x 5486, only variants 1 and 2 are recorded (0b00011). That is
        // enough for PORTAL_LAB_FOUND but not for ALL_PORTAL_LABS.
        assertEquals(0b00011, PortalLabService.discoveredMask(player));
        assertTrue(ModAdvancements.isDone(player, ModAdvancements.PORTAL_LAB_FOUND));
        assertFalse(ModAdvancements.isDone(player, ModAdvancements.ALL_PORTAL_LABS));
        player.m_6034_(5510, 64, 5504);
        launcher.tick(40);
        assertEquals(0b11111, PortalLabService.discoveredMask(player));
        assertTrue(ModAdvancements.isDone(player, ModAdvancements.ALL_PORTAL_LABS));
        player.m_146870_();
    }

    @Test
    void onlyVariantsOneToFiveAreRecordedAndTheStoredMaskIsKept() {
        ServerPlayer player = launcher.login("LabRecorder");
        // Values outside 1 to 5 return 0 and award nothing, while 5 maps to bit 4, giving 0b10000.
        assertEquals(0, PortalLabService.recordVariant(player, 0));
        assertEquals(0, PortalLabService.recordVariant(player, 6));
        assertFalse(ModAdvancements.isDone(player, ModAdvancements.PORTAL_LAB_FOUND));
        assertEquals(0b10000, PortalLabService.recordVariant(player, 5));
        // The stored int is read back through a five-bit mask: 0b1110_0001 gives 0b00001. The
        // higher bits are dropped, and the earlier 0b10000 is replaced by the tag's new value.
        player.getPersistentData().m_128469_("PlayerPersisted").m_128405_(PortalLabService.PLAYER_VARIANTS_TAG, 0b1110_0001);
        assertEquals(0b00001, PortalLabService.discoveredMask(player));
        player.m_146870_();
    }

    @Test
    void awardGrantsTheRootFirstAndAwardNearbyReachesOnlyPlayersInRange() {
        ServerPlayer near = launcher.login("AwardNear");
        ServerPlayer far = launcher.login("AwardFar");
        near.m_6034_(5600, 64, 5600);
        far.m_6034_(5620, 64, 5600);
        // near stands exactly 8.0 from (5600, 64, 5608), which is on the radius, and it is
        // reached; far is about 21.5 away (20 along x, 8 along z) and is not.
        ModAdvancements.awardNearby(level, new Vec3(5600, 64, 5608), 8.0, ModAdvancements.HOLD_STILL);
        assertTrue(ModAdvancements.isDone(near, ModAdvancements.ROOT));
        assertTrue(ModAdvancements.isDone(near, ModAdvancements.HOLD_STILL));
        assertFalse(ModAdvancements.isDone(far, ModAdvancements.ROOT));
        // A repeat award returns false, and so does an unknown id. Yet far gains ROOT from the
        // unknown-id call, so ROOT is granted before the target is checked.
        assertFalse(ModAdvancements.award(near, ModAdvancements.HOLD_STILL));
        assertFalse(ModAdvancements.award(far, new ResourceLocation("grimshadow", "guidance/missing")));
        assertTrue(ModAdvancements.isDone(far, ModAdvancements.ROOT));
        near.m_146870_();
        far.m_146870_();
    }
}
