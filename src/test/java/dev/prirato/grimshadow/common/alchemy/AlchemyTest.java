/*
 * Exercises the mod's alchemy on the shared server level. It covers the brewing cauldron, which
 * turns a full cauldron plus gloam silk or an ordered ingredient path into gloam fluid or a shadow
 * crystal. It covers the sciencebench, which runs a hit challenge over a poured fluid or potion,
 * the SciencebenchTransmutation rules behind it, and the brewing routes registered with Forge and
 * listed in JEI. Blocks are placed at x 3000, y 64 with a different z in each test, so the tests
 * do not share a block. Clicks go through the use helper, challenge hits through
 * ModNetwork.sciencebenchHit, and results are read from block states, inventories and the packets
 * recorded on the grimshadow:main channel.
 */
package dev.prirato.grimshadow.common.alchemy;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.prirato.grimshadow.client.gui.SciencebenchScreen;
import dev.prirato.grimshadow.common.block.SciencebenchBlock;
import dev.prirato.grimshadow.common.block.entity.GloamBrewingCauldronBlockEntity;
import dev.prirato.grimshadow.common.block.entity.SciencebenchBlockEntity;
import dev.prirato.grimshadow.common.capability.GrimCapabilities;
import dev.prirato.grimshadow.common.data.SciencebenchChallengeKind;
import dev.prirato.grimshadow.common.item.conduit.GloamConduitData;
import dev.prirato.grimshadow.common.progression.ModAdvancements;
import dev.prirato.grimshadow.network.ModNetwork;
import dev.prirato.grimshadow.network.packet.OpenSciencebenchPacket;
import dev.prirato.grimshadow.network.packet.SciencebenchStatePacket;
import dev.prirato.grimshadow.registry.ModBlocks;
import dev.prirato.grimshadow.registry.ModItems;
import dev.prirato.grimshadow.registry.ModPotions;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import mezz.jei.api.constants.RecipeTypes;
import mezz.jei.api.recipe.vanilla.IJeiBrewingRecipe;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LayeredCauldronBlock;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.brewing.BrewingRecipeRegistry;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.standin.Launcher;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class AlchemyTest {
    private final Launcher launcher = Launcher.get();
    private final ServerLevel level = launcher.server.m_129783_();

    /**
     * Filled by login and walked by leave. JUnit makes a fresh instance per test by default, so
     * each test starts with an empty list.
     */
    private final List<ServerPlayer> players = new ArrayList<>();

    /** Logs a player in for this test; it leaves the level afterwards, so it is no one else's random pick. */
    private ServerPlayer login(String name, boolean... client) {
        // Only the number of extra arguments is tested, so login(name, false) still logs in as a
        // client.
        ServerPlayer player = launcher.login(name, client.length > 0);
        players.add(player);
        return player;
    }

    @AfterEach
    void leave() {
        players.forEach(ServerPlayer::m_146870_);
    }

    /**
     * Puts held in the main hand, then sends a use with a hit result aimed at pos from its top
     * face. The returned result is whatever the block or item decides, and held itself is the
     * stack whose count tests read afterwards.
     */
    private InteractionResult use(ServerPlayer player, BlockPos pos, ItemStack held) {
        player.m_21008_(InteractionHand.MAIN_HAND, held);
        return player.f_8941_.m_7179_(player, level, held, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.m_82512_(pos), Direction.UP, pos, false));
    }

    /**
     * Places Blocks.f_152476_ at (3000, 64, z) with LayeredCauldronBlock.f_153514_ set to
     * waterLevel. Flag 3 is the standard block-update-plus-client-sync flag.
     */
    private BlockPos water(int z, int waterLevel) {
        BlockPos pos = new BlockPos(3000, 64, z);
        level.m_7731_(pos, Blocks.f_152476_.m_49966_().m_61124_(LayeredCauldronBlock.f_153514_, waterLevel), 3);
        return pos;
    }

    private boolean is(BlockPos pos, Block block) {
        return level.m_8055_(pos).m_60713_(block);
    }

    @Test
    void silkInFullWaterCauldronBrewsGloamFluidAfter2400Ticks() {
        ServerPlayer player = login("D1Silk");
        BlockPos pos = water(0, 3);
        ItemStack silk = new ItemStack(ModItems.GLOAM_SILK.get(), 5);
        // Five silk in hand and one left after a single click shows that a full cauldron takes
        // four per click and switches to the brewing cauldron at once.
        assertEquals(InteractionResult.SUCCESS, use(player, pos, silk));
        assertEquals(1, silk.m_41613_());
        assertTrue(is(pos, ModBlocks.GLOAM_BREWING_CAULDRON.get()));
        // After 2399 ticks the block is still brewing, and the one extra tick completes it, so the
        // brew takes exactly 2400 ticks.
        launcher.tick(2399);
        assertTrue(is(pos, ModBlocks.GLOAM_BREWING_CAULDRON.get()));
        launcher.tick(1);
        assertTrue(is(pos, ModBlocks.GLOAM_FLUID_CAULDRON.get()));
    }

    @Test
    void crystalPathTakesIngredientsInOrderAndEndsInAShadowCrystal() {
        ServerPlayer player = login("D1Crystal");
        BlockPos pos = water(2, 3);
        ItemStack amethyst = new ItemStack(Items.f_151049_, 5);
        use(player, pos, amethyst);
        GloamBrewingCauldronBlockEntity cauldron = (GloamBrewingCauldronBlockEntity) level.m_7702_(pos);
        // The first amethyst alone switches the block entity onto the crystal recipe.
        assertTrue(cauldron.crystalRecipe());
        ItemStack shrape = new ItemStack(ModItems.SHRAPE.get(), 2);
        ItemStack silk = new ItemStack(ModItems.GLOAM_SILK.get(), 4);
        // out of order: refused, kept, the click still taken
        assertEquals(InteractionResult.SUCCESS, use(player, pos, shrape));
        assertEquals(2, shrape.m_41613_());
        // The order this path accepts is four more amethyst (five in all), one silk, both shrape,
        // then the remaining silk clicks.
        for (int i = 0; i < 4; i++) use(player, pos, amethyst);
        use(player, pos, silk);
        for (int i = 0; i < 2; i++) use(player, pos, shrape);
        for (int i = 0; i < 4; i++) use(player, pos, silk);
        // Every stack ends empty, so each ingredient was taken in full along the ordered path.
        assertEquals(0, amethyst.m_41613_() + shrape.m_41613_() + silk.m_41613_());
        // Unlike the silk path, the block is still a brewing cauldron after 2400 ticks and waits
        // for an empty-hand click to collect.
        launcher.tick(2400);
        assertTrue(is(pos, ModBlocks.GLOAM_BREWING_CAULDRON.get()));
        // The empty-hand click turns the block into Blocks.f_50256_ and puts a shadow crystal in
        // the player's inventory.
        use(player, pos, ItemStack.f_41583_);
        assertTrue(is(pos, Blocks.f_50256_));
        assertTrue(player.m_150109_().m_36063_(new ItemStack(ModItems.SHADOW_CRYSTAL.get())));
    }

    @Test
    void cauldronRefusesLowWaterAndTooLittleSilkWithMessages() {
        ServerPlayer player = login("D1Refused");
        BlockPos low = water(4, 2);
        ItemStack silk = new ItemStack(ModItems.GLOAM_SILK.get(), 3);
        // Two refusals in a row: a cauldron at level 2, then a full cauldron offered only three
        // silk. Neither click takes any silk.
        use(player, low, silk);
        use(player, water(6, 3), silk);
        assertEquals(3, silk.m_41613_());
        // Messages are recorded in click order, so index 0 is the low-water refusal and index 1 is
        // the silk shortfall.
        MutableComponent water = (MutableComponent) player.displayedMessages.get(0);
        MutableComponent needsSilk = (MutableComponent) player.displayedMessages.get(1);
        assertEquals("message.grimshadow.cauldron_needs_full_water", water.key());
        assertEquals("message.grimshadow.cauldron_needs_silk", needsSilk.key());
        // The arguments are 4, the silk needed, and 3, the silk held.
        assertArrayEquals(new Object[] {4, 3}, needsSilk.args());
        assertTrue(is(low, Blocks.f_152476_));
    }

    @Test
    void curveBottleTakesTheGloamFluidAndEmptiesTheCauldron() {
        ServerPlayer player = login("D2Bottle");
        BlockPos pos = new BlockPos(3000, 64, 8);
        level.m_7731_(pos, ModBlocks.GLOAM_FLUID_CAULDRON.get().m_49966_(), 3);
        // This use returns CONSUME rather than SUCCESS, and the curve bottle in hand is replaced
        // by a gloam fluid bottle.
        assertEquals(InteractionResult.CONSUME, use(player, pos, new ItemStack(ModItems.CURVE_BOTTLE.get())));
        Item bottle = player.m_21205_().m_41720_();
        assertEquals(ModItems.GLOAM_FLUID_BOTTLE.get(), bottle);
        assertTrue(is(pos, Blocks.f_50256_));
    }

    /**
     * Reads every delivery recorded on the grimshadow:main channel and keeps, in sent order, the
     * messages of the given type addressed to this exact player object.
     */
    private static <T> List<T> sent(Class<T> type, ServerPlayer player) {
        return NetworkRegistry.channel(new ResourceLocation("grimshadow", "main")).deliveries().stream()
                .filter(d -> type.isInstance(d.message()) && d.player() == player).map(d -> type.cast(d.message())).toList();
    }

    /**
     * Logs in as a client, places a block one below pos and two further along z, and puts the
     * player at pos plus (0.5, 0, 2.5), within reach of the bench. The hits test later moves the
     * player 10.5 blocks away to fall out of reach.
     */
    private ServerPlayer near(String name, BlockPos pos) {
        ServerPlayer player = login(name, true);
        level.m_7731_(pos.m_7918_(0, -1, 2), Blocks.f_50069_.m_49966_(), 3);
        player.m_8999_(level, pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 2.5, 0, 0);
        return player;
    }

    private BlockPos bench(int z) {
        BlockPos pos = new BlockPos(3000, 64, z);
        level.m_7731_(pos, ModBlocks.SCIENCEBENCH.get().m_49966_(), 3);
        return pos;
    }

    /**
     * Looks the advancement up by id through the player's server and reports whether the player's
     * progress on it is complete.
     */
    private static boolean done(ServerPlayer player, ResourceLocation id) {
        return player.m_8960_().m_135996_(player.f_8924_.m_129889_().m_136041_(id)).m_8193_();
    }

    /**
     * Builds a potion item from a registered Potion; the overload below builds one from custom
     * effect instances kept in the given order.
     */
    private static ItemStack potion(Potion potion) {
        return PotionUtils.m_43549_(new ItemStack(Items.f_42589_), potion);
    }

    private static ItemStack potion(MobEffectInstance... effects) {
        return PotionUtils.m_43552_(new ItemStack(Items.f_42589_), List.of(effects));
    }

    /** Pours, opens the challenge as the pouring player and returns the nonce the client got. */
    private long pourAndOpen(ServerPlayer player, BlockPos pos, ItemStack input) {
        // The first click pours input into the bench, and the empty-hand click opens the challenge
        // for this player.
        use(player, pos, input);
        use(player, pos, ItemStack.f_41583_);
        // Takes the newest open packet for this player, so the nonce belongs to the open that just
        // happened.
        List<OpenSciencebenchPacket> opened = sent(OpenSciencebenchPacket.class, player);
        return opened.get(opened.size() - 1).nonce();
    }

    @Test
    void sciencebenchChallengeTurnsGloamFluidIntoPortalFluid() {
        BlockPos pos = bench(10);
        ServerPlayer player = near("D3Bench", pos);
        // Pouring gloam fluid hands back a curve bottle and sets FILLED on the bench.
        use(player, pos, new ItemStack(ModItems.GLOAM_FLUID_BOTTLE.get()));
        assertEquals(ModItems.CURVE_BOTTLE.get(), player.m_21205_().m_41720_());
        assertTrue(level.m_8055_(pos).m_61143_(SciencebenchBlock.FILLED));
        // The empty-hand click sends an open packet of kind SHADE and leaves a SciencebenchScreen
        // open on the client.
        use(player, pos, ItemStack.f_41583_);
        OpenSciencebenchPacket open = sent(OpenSciencebenchPacket.class, player).get(0);
        assertEquals(SciencebenchChallengeKind.SHADE, open.kind());
        var screen = assertInstanceOf(SciencebenchScreen.class, Minecraft.m_91087_().f_91080_);
        // One round per target, six in all. Each round ticks once, checks that the same screen is
        // still open, renders it, and clicks one pixel inside the first 28-wide blit. The click
        // must report that it was handled.
        for (int i = 0; i < 6; i++) {
            launcher.tick(1);
            assertSame(screen, Minecraft.m_91087_().f_91080_);
            var graphics = new GuiGraphics(Minecraft.m_91087_(), new RenderBuffers().m_110104_());
            screen.m_88315_(graphics, 0, 0, 1.0F);
            var target = graphics.blits().stream().filter(b -> b.width() == 28).findFirst().orElseThrow();
            assertTrue(screen.m_6375_(target.x() + 1, target.y() + 1, 0));
        }
        List<SciencebenchStatePacket> states = sent(SciencebenchStatePacket.class, player);
        // One state packet arrives per accepted hit. After the sixth, all six low bits are set
        // (0b111111 = 63) and complete is true.
        assertEquals(6, states.size());
        assertEquals(0b111111, states.get(5).destroyedMask());
        assertTrue(states.get(5).complete());
        // Completing the challenge teaches "fluid:gloam", grants MAD_SCIENTIST and sets PORTAL on
        // the bench.
        assertTrue(GrimCapabilities.get(player).orElseThrow(IllegalStateException::new).knowsTransmutation("fluid:gloam"));
        assertTrue(done(player, ModAdvancements.MAD_SCIENTIST));
        assertTrue(level.m_8055_(pos).m_61143_(SciencebenchBlock.PORTAL));
        // A curve bottle now draws portal fluid, and FILLED is cleared.
        use(player, pos, new ItemStack(ModItems.CURVE_BOTTLE.get()));
        assertEquals(ModItems.PORTAL_FLUID_BOTTLE.get(), player.m_21205_().m_41720_());
        assertFalse(level.m_8055_(pos).m_61143_(SciencebenchBlock.FILLED));
    }

    @Test
    void sciencebenchSwapsAPouredPotionAndTellsOthersItIsBusy() {
        BlockPos pos = bench(12);
        // This player is never placed near the bench; it only tries the bench while it is in use.
        ServerPlayer other = login("D3Other");
        ServerPlayer player = near("D3Potion", pos);
        long nonce = pourAndOpen(player, pos, potion(ModPotions.HOLINESS.get()));
        // While the challenge is open for player, the other player's empty-hand click is refused
        // with the busy message.
        use(other, pos, ItemStack.f_41583_);
        assertEquals("message.grimshadow.sciencebench_busy", ((MutableComponent) other.displayedMessages.get(0)).key());
        // Sending indexes 0 to 5 with the right nonce finishes the challenge without any screen.
        for (int i = 0; i < 6; i++) ModNetwork.sciencebenchHit(pos, nonce, i);
        // Holiness fully transmuted comes back as darkness, collected with Items.f_42590_.
        use(player, pos, new ItemStack(Items.f_42590_));
        assertEquals(ModPotions.DARKNESS.get(), PotionUtils.m_43579_(player.m_21205_()));
    }

    @Test
    void breakingAPartlyHitBenchDropsTheMixedPotion() {
        BlockPos pos = bench(14);
        ServerPlayer player = near("D3Break", pos);
        ItemStack speed = potion(new MobEffectInstance(MobEffects.f_19596_, 3600));
        // A copy is poured so that speed keeps its original tag for the comparison below.
        long nonce = pourAndOpen(player, pos, speed.m_41777_());
        // Three hits leave the challenge half done before the block is broken.
        for (int i = 0; i < 3; i++) ModNetwork.sciencebenchHit(pos, nonce, i);
        player.f_8941_.m_9280_(pos);
        // Searches within two blocks of the bench for item entities holding a potion.
        List<ItemEntity> drops = level.m_6443_(ItemEntity.class, new AABB(pos).m_82400_(2), e -> e.m_32055_().m_150930_(Items.f_42589_));
        assertEquals(1, drops.size());
        ItemStack mixed = drops.get(0).m_32055_();
        // The drop carries exactly the tag that result(speed, 3) builds, including a stored
        // progress of 3.
        assertEquals(SciencebenchTransmutation.result(speed, 3).m_41783_(), mixed.m_41783_());
        assertEquals(3, mixed.m_41783_().m_128451_(SciencebenchTransmutation.PROGRESS_TAG));
        // Removes every item entity near the bench so none lingers in the shared level for later
        // searches.
        level.m_6443_(ItemEntity.class, new AABB(pos).m_82400_(2), e -> true).forEach(ItemEntity::m_146870_);
    }

    @Test
    void hitsNeedTheOperatorTheNonceANewIndexInRangeAndReach() {
        BlockPos pos = bench(16);
        ServerPlayer player = near("D3Hits", pos);
        long nonce = pourAndOpen(player, pos, new ItemStack(ModItems.GLOAM_FLUID_BOTTLE.get()));
        SciencebenchBlockEntity bench = (SciencebenchBlockEntity) level.m_7702_(pos);
        // A nonce off by one and an index of 200 are rejected. Index 1 is accepted once, and its
        // repeat is rejected, so only one state packet goes out.
        ModNetwork.sciencebenchHit(pos, nonce + 1, 0);
        ModNetwork.sciencebenchHit(pos, nonce, 200);
        ModNetwork.sciencebenchHit(pos, nonce, 1);
        ModNetwork.sciencebenchHit(pos, nonce, 1);
        assertEquals(1, sent(SciencebenchStatePacket.class, player).size());
        // The player moves to z 26.5, ten and a half blocks from the bench at z 16, so hit 2 is
        // rejected.
        player.m_6034_(3000.5, 64, 26.5);
        ModNetwork.sciencebenchHit(pos, nonce, 2);
        // Another client now stands on the operator's old spot, yet hit 3 is still rejected,
        // leaving only bit 1 set (0b10).
        near("D3Intruder", pos);
        ModNetwork.sciencebenchHit(pos, nonce, 3);
        assertEquals(0b10, bench.destroyedMask());
    }

    @Test
    void challengeKindFollowsTheEffectsAndPriorProgressCountsAsHits() {
        ItemStack gloam = new ItemStack(ModItems.GLOAM_FLUID_BOTTLE.get());
        // Challenge kind by input: gloam fluid and darkness get SHADE, a two-effect custom potion
        // gets CURSE, and light gets EVIL. Potions.f_43599_ and the single one-tick custom effect
        // get no challenge.
        assertEquals(Optional.of(SciencebenchChallengeKind.SHADE), SciencebenchTransmutation.challengeFor(gloam));
        assertEquals(Optional.of(SciencebenchChallengeKind.SHADE), SciencebenchTransmutation.challengeFor(potion(ModPotions.DARKNESS.get())));
        assertEquals(Optional.of(SciencebenchChallengeKind.CURSE), SciencebenchTransmutation.challengeFor(
                potion(new MobEffectInstance(MobEffects.f_19596_, 100), new MobEffectInstance(MobEffects.f_19614_, 100))));
        assertEquals(Optional.of(SciencebenchChallengeKind.EVIL), SciencebenchTransmutation.challengeFor(potion(ModPotions.LIGHT.get())));
        assertEquals(Optional.empty(), SciencebenchTransmutation.challengeFor(potion(Potions.f_43599_)));
        assertEquals(Optional.empty(), SciencebenchTransmutation.challengeFor(potion(new MobEffectInstance(MobEffects.f_19601_, 1))));
        // A result at progress 3 stores that progress, so a bench starts with hits 0 to 2 already
        // set (0b111). Taking the result back to progress 0 removes the progress tag.
        ItemStack three = SciencebenchTransmutation.result(gloam, 3);
        assertEquals(0b111, SciencebenchTransmutation.initialDestroyedMask(three));
        assertFalse(SciencebenchTransmutation.result(three, 0).m_41783_().m_128441_(SciencebenchTransmutation.PROGRESS_TAG));
        // A stored progress of 9 yields only five set bits (0b11111), not nine.
        three.m_41783_().m_128405_(SciencebenchTransmutation.PROGRESS_TAG, 9);
        assertEquals(0b11111, SciencebenchTransmutation.initialDestroyedMask(three));
        // Asserts the exact colour value for gloam fluid at progress 3.
        assertEquals(0x5A7348, SciencebenchTransmutation.liquidColor(gloam, 3));
        // Charges set on the gloam input carry over to the portal fluid bottle that progress 7
        // produces.
        GloamConduitData.setCharges(gloam, 5);
        ItemStack portal = SciencebenchTransmutation.result(gloam, 7);
        assertEquals(ModItems.PORTAL_FLUID_BOTTLE.get(), portal.m_41720_());
        assertEquals(5, GloamConduitData.charges(portal));
    }

    private static List<String> effects(ItemStack stack) {
        return PotionUtils.m_43547_(stack).stream().map(e -> e.m_19544_().m_19481_() + " " + e.m_19557_() + " " + e.m_19564_()).toList();
    }

    @Test
    void mixedPotionsSplitTheDoseAndRevertOrCompleteFromTheirOriginal() {
        // Speed for 3600 ticks at progress 2 splits into speed for 2400 ticks at amplifier 0 plus
        // slowness for 600 ticks at amplifier 1. The mix counts as an EVIL challenge.
        ItemStack speed = potion(new MobEffectInstance(MobEffects.f_19596_, 3600));
        ItemStack mixed = SciencebenchTransmutation.result(speed, 2);
        assertEquals(List.of("effect.minecraft.speed 2400 0", "effect.minecraft.slowness 600 1"), effects(mixed));
        assertEquals(Optional.of(SciencebenchChallengeKind.EVIL), SciencebenchTransmutation.challengeFor(mixed));
        // Progress 0 restores the original tag exactly, so the mix keeps what it was made from.
        assertEquals(speed.m_41783_(), SciencebenchTransmutation.result(mixed, 0).m_41783_());
        // Progress 6 from the mix yields slowness for 3600 ticks at amplifier 0 alone, under the
        // transmuted_potion name. The result is rebuilt from the stored original, not from the
        // current split.
        ItemStack full = SciencebenchTransmutation.result(mixed, 6);
        assertEquals(List.of("effect.minecraft.slowness 3600 0"), effects(full));
        assertEquals("item.grimshadow.transmuted_potion", ((MutableComponent) full.m_41786_()).key());
        // Replacing the effects on a copy of the mix breaks that link: the copy gets no challenge,
        // and result at 6 leaves its tag unchanged.
        ItemStack tampered = PotionUtils.m_43552_(mixed.m_41777_(), List.of(new MobEffectInstance(MobEffects.f_19596_, 9)));
        assertEquals(Optional.empty(), SciencebenchTransmutation.challengeFor(tampered));
        assertEquals(tampered.m_41783_(), SciencebenchTransmutation.result(tampered, 6).m_41783_());
    }

    @Test
    void darknessAndHolinessSwapContainersPairAndKeysNameTheInput() {
        ItemStack darkness = potion(ModPotions.DARKNESS.get());
        // fullResult swaps darkness and holiness in both directions, and a long input gives the
        // long counterpart.
        assertEquals(ModPotions.HOLINESS.get(), PotionUtils.m_43579_(SciencebenchTransmutation.fullResult(darkness)));
        assertEquals(ModPotions.LONG_DARKNESS.get(), PotionUtils.m_43579_(SciencebenchTransmutation.fullResult(potion(ModPotions.LONG_HOLINESS.get()))));
        // A registered potion is keyed as "potion:" plus its id. Custom effects are keyed as
        // "custom:" plus id:duration:amplifier entries joined by "|". The entries are sorted, so
        // poison comes before speed even though speed was added first.
        assertEquals("potion:grimshadow:darkness", SciencebenchTransmutation.inputKey(darkness));
        assertEquals("custom:minecraft:poison:100:0|minecraft:speed:200:1", SciencebenchTransmutation.inputKey(
                potion(new MobEffectInstance(MobEffects.f_19596_, 200, 1), new MobEffectInstance(MobEffects.f_19614_, 100))));
        ItemStack gloam = new ItemStack(ModItems.GLOAM_FLUID_BOTTLE.get());
        ItemStack curve = new ItemStack(ModItems.CURVE_BOTTLE.get());
        // Each input accepts only its own empty container: darkness takes Items.f_42590_, and
        // gloam fluid takes the curve bottle; the crossed pairs are refused.
        assertTrue(SciencebenchTransmutation.acceptsEmptyContainer(darkness, new ItemStack(Items.f_42590_)));
        assertTrue(SciencebenchTransmutation.acceptsEmptyContainer(gloam, curve));
        assertFalse(SciencebenchTransmutation.acceptsEmptyContainer(gloam, new ItemStack(Items.f_42590_)));
        assertFalse(SciencebenchTransmutation.acceptsEmptyContainer(darkness, curve));
    }

    @Test
    void elevenBrewingRoutesBrewThroughForgeAndJeiListsEachForThreeContainers() {
        // Each pair is an input potion and its expected output. The ingredient at the same index
        // in the array below drives that route.
        Potion[][] potions = {{Potions.f_43601_, ModPotions.DARKNESS.get()}, {ModPotions.DARKNESS.get(), ModPotions.LONG_DARKNESS.get()},
                {ModPotions.DARKNESS.get(), ModPotions.LIGHT.get()}, {ModPotions.LONG_DARKNESS.get(), ModPotions.LONG_LIGHT.get()},
                {ModPotions.LIGHT.get(), ModPotions.LONG_LIGHT.get()}, {Potions.f_43600_, ModPotions.ABSORPTION.get()},
                {ModPotions.ABSORPTION.get(), ModPotions.LONG_ABSORPTION.get()}, {ModPotions.ABSORPTION.get(), ModPotions.STRONG_ABSORPTION.get()},
                {Potions.f_43602_, ModPotions.PARALYSIS.get()}, {ModPotions.PARALYSIS.get(), ModPotions.LONG_PARALYSIS.get()},
                {ModPotions.PARALYSIS.get(), ModPotions.STRONG_PARALYSIS.get()}};
        Item[] ingredients = {ModItems.SHRAPE.get(), Items.f_42451_, Items.f_42592_, Items.f_42592_, Items.f_42451_, ModItems.EMPTY_COCOON.get(),
                Items.f_42451_, Items.f_42525_, ModItems.BOXER_ANEMONE.get(), Items.f_42451_, Items.f_42525_};
        // Each of the eleven routes, brewed through Forge's registry, yields the expected output
        // potion.
        for (int i = 0; i < 11; i++) {
            ItemStack out = BrewingRecipeRegistry.getOutput(potion(potions[i][0]), new ItemStack(ingredients[i]));
            assertEquals(potions[i][1], PotionUtils.m_43579_(out));
        }
        // A splash input stays a splash item after brewing.
        ItemStack splash = BrewingRecipeRegistry.getOutput(PotionUtils.m_43549_(new ItemStack(Items.f_42736_), ModPotions.DARKNESS.get()), new ItemStack(Items.f_42451_));
        assertEquals(Items.f_42736_, splash.m_41720_());
        // Combinations with no registered route give an empty stack, as here and for shrape on a
        // gloam fluid bottle.
        assertTrue(BrewingRecipeRegistry.getOutput(potion(Potions.f_43601_), new ItemStack(Items.f_42451_)).m_41619_());
        assertTrue(BrewingRecipeRegistry.getOutput(new ItemStack(ModItems.GLOAM_FLUID_BOTTLE.get()), new ItemStack(ModItems.SHRAPE.get())).m_41619_());
        List<Object> jei = launcher.jei.recipes.get(RecipeTypes.BREWING);
        // JEI lists 33 entries, eleven routes times three containers, and every uid is distinct.
        assertEquals(33, jei.size());
        assertEquals(33, jei.stream().map(r -> ((IJeiBrewingRecipe) r).getUid()).distinct().count());
    }
}
