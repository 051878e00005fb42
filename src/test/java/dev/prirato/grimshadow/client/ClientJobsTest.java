/*
 * Drives the client side of the mod through the launcher. It covers key presses and interaction
 * events and the packets they put on the grimshadow:main channel, the HUD, the config screen and
 * its tabs, menu screens, and entity, block, item and particle rendering. It also covers the
 * creative tab sections. Most tests log in a player and act on the client or server. They then
 * compare either the channel deliveries made after a recorded index, or the buffers, blits, fills
 * and texts a render left behind.
 */
package dev.prirato.grimshadow.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.kosmx.playerAnim.api.layered.ModifierLayer;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationAccess;
import dev.prirato.grimshadow.common.data.PlayerCombatAnimation;
import dev.prirato.grimshadow.common.data.HabitProfile;
import dev.prirato.grimshadow.common.data.WeaponProfile;
import dev.prirato.grimshadow.network.packet.FireGloamConduitPacket;
import dev.prirato.grimshadow.network.packet.PlayPlayerAnimationPacket;
import dev.prirato.grimshadow.network.packet.RequestAttackAnimationPacket;
import dev.prirato.grimshadow.network.packet.UseAbilityPacket;
import dev.prirato.grimshadow.registry.ModItems;

import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;
import dev.prirato.grimshadow.client.model.GrimMerchantModel;
import net.minecraft.client.Camera;
import net.minecraftforge.client.event.ComputeFovModifierEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import dev.prirato.grimshadow.client.render.ShadowBlockModel;
import dev.prirato.grimshadow.common.entity.ShadowOmenEntity;
import dev.prirato.grimshadow.common.block.ShadowBlock;
import dev.prirato.grimshadow.common.block.entity.ScytheHolderBlockEntity;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import dev.prirato.grimshadow.registry.ModBlockEntities;
import dev.prirato.grimshadow.registry.ModParticles;
import java.util.Map;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.entity.item.ItemEntity;
import dev.prirato.grimshadow.client.gui.SciencebenchScreen;
import dev.prirato.grimshadow.client.shrapax.ShrapaxColorScreen;
import dev.prirato.grimshadow.common.data.SciencebenchChallengeKind;
import dev.prirato.grimshadow.common.item.ShrapaxItem;
import dev.prirato.grimshadow.network.packet.SciencebenchHitPacket;
import dev.prirato.grimshadow.registry.ModBlocks;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import dev.prirato.grimshadow.client.gui.GloamConduitScreen;
import dev.prirato.grimshadow.client.gui.ShadowLoadoutScreen;
import dev.prirato.grimshadow.common.menu.GloamConduitMenu;
import dev.prirato.grimshadow.common.portal.PortalNetworkManager;
import dev.prirato.grimshadow.network.packet.ConduitPortalControlPacket;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import dev.prirato.grimshadow.common.capability.GrimCapabilities;
import dev.prirato.grimshadow.common.config.GrimConfig;
import dev.prirato.grimshadow.common.data.ShadowType;
import dev.prirato.grimshadow.common.item.socket.ShadowSockets;
import dev.prirato.grimshadow.network.ModNetwork;
import dev.prirato.grimshadow.registry.ModCreativeTabs;
import dev.prirato.grimshadow.registry.ModEntities;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;

import net.minecraft.client.KeyMapping;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;
import net.minecraftforge.standin.Launcher;

import org.junit.jupiter.api.Test;

/**
 * The unchecked casts cover the animation layer and block entity renderer lookups below.
 */
@SuppressWarnings("unchecked")
class ClientJobsTest {
    private final Launcher launcher = Launcher.get();
    /**
     * Deliveries on this channel are never cleared here. Each check therefore records the list's
     * size first and later reads only what came after it.
     */
    private final SimpleChannel channel = NetworkRegistry.channel(new ResourceLocation("grimshadow", "main"));

    /**
     * Returns the deliveries from index from up to the present size; call it only after the action
     * whose packets are wanted.
     */
    private List<SimpleChannel.Delivery> sentSince(int from) {
        return channel.deliveries().subList(from, channel.deliveries().size());
    }

    @Test
    void keysConduitAndAttackAnimationSendTheirPackets() {
        ServerPlayer player = launcher.login("G1Keys", true);
        ServerPlayer watcher = launcher.login("G1Watcher");
        var local = launcher.minecraft.f_91074_;
        int from = channel.deliveries().size();
        // Each ability key is pressed once before a single tick, and the three UseAbilityPacket
        // messages must come out in key order 0, 1, 2.
        for (KeyMapping key : GrimKeyMappings.ABILITIES) KeyMapping.m_90835_(key.getKey());
        launcher.tick(1);
        assertEquals(List.of(new UseAbilityPacket(0), new UseAbilityPacket(1), new UseAbilityPacket(2)),
                sentSince(from).stream().map(SimpleChannel.Delivery::message).filter(UseAbilityPacket.class::isInstance).toList());

        // The conduit sits in the off hand while the use event below names the main hand.
        player.m_21008_(InteractionHand.OFF_HAND, new ItemStack(ModItems.GLOAM_CONDUIT.get()));
        launcher.tick(1);
        var use = new InputEvent.InteractionKeyMappingTriggered(1, null, InteractionHand.MAIN_HAND);
        from = channel.deliveries().size();
        // post returning true means the use event was cancelled, and no swing is requested. The
        // fire packet still names OFF_HAND, where the conduit actually is.
        assertTrue(MinecraftForge.EVENT_BUS.post(use));
        assertFalse(use.shouldSwingHand());
        assertEquals(new FireGloamConduitPacket(InteractionHand.OFF_HAND), sentSince(from).get(0).message());

        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.SCYTHE.get()));
        launcher.tick(1);
        var attack = new InputEvent.InteractionKeyMappingTriggered(0, null, InteractionHand.MAIN_HAND);
        from = channel.deliveries().size();
        // The attack event is not cancelled, yet its swing is suppressed while the local combat
        // layer starts an animation.
        assertFalse(MinecraftForge.EVENT_BUS.post(attack));
        assertFalse(attack.shouldSwingHand());
        var layer = (ModifierLayer<?>) PlayerAnimationAccess.getPlayerAssociatedData(local).get(new ResourceLocation("grimshadow", "combat"));
        assertNotNull(layer.getAnimation());
        var sent = sentSince(from);
        // The first packet asks the server for the scythe attack. The server then relays
        // PlayPlayerAnimationPacket to the watcher but not back to the attacker, whose layer is
        // already playing it.
        assertEquals(new RequestAttackAnimationPacket(PlayerCombatAnimation.SCYTHE_ATTACK), sent.get(0).message());
        assertTrue(sent.contains(new SimpleChannel.Delivery(new PlayPlayerAnimationPacket(player.m_19879_(), PlayerCombatAnimation.SCYTHE_ATTACK),
                net.minecraftforge.network.NetworkDirection.PLAY_TO_CLIENT, watcher)));
        assertTrue(sent.stream().noneMatch(d -> d.player() == player && d.message() instanceof PlayPlayerAnimationPacket));
        // An immediate second attack falls back to a normal swing and sends nothing, so attacks
        // need time between presses.
        var again = new InputEvent.InteractionKeyMappingTriggered(0, null, InteractionHand.MAIN_HAND);
        from = channel.deliveries().size();
        MinecraftForge.EVENT_BUS.post(again);
        assertTrue(again.shouldSwingHand());
        assertTrue(sentSince(from).isEmpty());

        // Joining a world whose game time is lower: the last world's cooldown does not carry over.
        var overworld = launcher.server.m_129783_();
        long time = overworld.m_46467_();
        overworld.setGameTime(0);
        ServerPlayer next = launcher.login("G1NextWorld", true);
        next.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.SCYTHE.get()));
        launcher.tick(1);
        from = channel.deliveries().size();
        MinecraftForge.EVENT_BUS.post(new InputEvent.InteractionKeyMappingTriggered(0, null, InteractionHand.MAIN_HAND));
        // The clock is restored one tick past its earlier value, so later checks never see time
        // run backwards.
        overworld.setGameTime(time + 1);
        // The request is still sent, showing that a cooldown stamped at the higher game time did
        // not block the new player's attack.
        assertEquals(new RequestAttackAnimationPacket(PlayerCombatAnimation.SCYTHE_ATTACK), sentSince(from).get(0).message());
    }

    @Test
    void abilityKeyPressesWaitWhileAScreenIsOpen() {
        launcher.login("G1Screen", true);
        launcher.minecraft.m_91152_(new CreativeModeInventoryScreen(launcher.minecraft.f_91074_));
        // The press made while the screen is open is held rather than dropped.
        KeyMapping.m_90835_(GrimKeyMappings.ABILITIES[1].getKey());
        int from = channel.deliveries().size();
        launcher.tick(1);
        // from is taken before the first tick, so the final check spans both ticks. It shows
        // exactly one UseAbilityPacket, sent only after the screen closed.
        assertTrue(sentSince(from).stream().noneMatch(d -> d.message() instanceof UseAbilityPacket));
        launcher.minecraft.m_91152_(null);
        launcher.tick(1);
        assertEquals(List.of(new UseAbilityPacket(1)), sentSince(from).stream().map(SimpleChannel.Delivery::message).filter(UseAbilityPacket.class::isInstance).toList());
    }
    @Test
    void hudDrawsABoxPerSocketWithUsesAndCooldownSeconds() {
        ServerPlayer player = launcher.login("G2Hud", true);
        var local = launcher.minecraft.f_91074_;
        ItemStack weapon = new ItemStack(ModItems.SHADOW_SCYTHE.get());
        // Socket 0 of the three-socket shadow scythe gets a creeper shadow.
        ShadowSockets.get(weapon).orElseThrow().insertItem(0, new ItemStack(ModItems.shadowItem(ShadowType.CREEPER)), false);
        player.m_21008_(InteractionHand.MAIN_HAND, weapon);
        launcher.tick(1);
        // The cooldown ends 30 ticks past the client's current game time, which the HUD shows as
        // 1.5 seconds.
        GrimCapabilities.get(player).orElseThrow().beginCooldown(player, ShadowType.CREEPER, local.m_9236_().m_46467_() + 30);
        var hud = launcher.renderHud(0);
        // One box of this fill colour per socket: three sockets, three boxes, whether filled or
        // empty.
        assertEquals(3, hud.fills().stream().filter(f -> f.color() == 0xB008060B).count());
        // The texts, in draw order, are the 32 uses, the 1.5 second cooldown and Z; the two empty
        // sockets add none.
        assertEquals(List.of("32", "1.5", "Z"), hud.texts().stream().map(GuiGraphics.Text::text).toList());
    }

    @Test
    void configScreenShowsInvalidInputSavesResetsAndCancels() {
        launcher.login("G3Config", true);
        var factory = ModLoadingContext.get().getExtensionPoint(ConfigScreenHandler.ConfigScreenFactory.class).orElseThrow();
        // The caterpillar spawn roll is edited through the first edit box of the opening page. Its
        // default is read first so the reset can be checked against it.
        var config = GrimConfig.CATERPILLAR_BASE_SPAWN_ROLL;
        int defaultRoll = config.getDefault();
        launcher.minecraft.m_91152_(factory.screenFunction().apply(null));
        var input = widget(EditBox.class, 0);
        // An input of 0 leaves button 6 inactive, so a rejected value cannot be saved; 250 is then
        // accepted, saved, and the screen closes. Button indices follow the screen's widget order,
        // so adding a button ahead of these shifts them.
        input.m_94144_("0");
        assertFalse(widget(Button.class, 6).f_93623_);
        input.m_94144_("250");
        click(widget(Button.class, 6));
        assertEquals(250, config.get());
        assertNull(launcher.minecraft.f_91080_);

        launcher.minecraft.m_91152_(factory.screenFunction().apply(null));
        widget(EditBox.class, 0).m_94144_("7");
        // Button 8 closes without saving: the draft 7 never reaches the config, which stays at
        // 250.
        click(widget(Button.class, 8));
        assertEquals(250, config.get());
        launcher.minecraft.m_91152_(factory.screenFunction().apply(null));
        // Button 7 puts the default back in the box, and it reaches the config only when button 6
        // saves it.
        click(widget(Button.class, 7));
        assertEquals(Integer.toString(defaultRoll), widget(EditBox.class, 0).m_94155_());
        click(widget(Button.class, 6));
        assertEquals(defaultRoll, config.get());
    }

    @Test
    void configTabsOpenTheirPagesAndKeepTheDrafts() {
        launcher.login("G3ConfigTabs", true);
        var factory = ModLoadingContext.get().getExtensionPoint(ConfigScreenHandler.ConfigScreenFactory.class).orElseThrow();
        launcher.minecraft.m_91152_(factory.screenFunction().apply(null));
        // A draft typed on the first page survives a trip to the page behind button 5 and back
        // through button 0.
        widget(EditBox.class, 0).m_94144_("300");
        click(widget(Button.class, 5));
        // That page shows two edit boxes, and its own tab button turns inactive while it is open.
        assertEquals(2, launcher.minecraft.f_91080_.m_6702_().stream().filter(EditBox.class::isInstance).count());
        assertFalse(widget(Button.class, 5).f_93623_);
        click(widget(Button.class, 0));
        assertEquals("300", widget(EditBox.class, 0).m_94155_());
        launcher.minecraft.m_91152_(null);
    }

    /**
     * Picks the index-th widget of the given type in the open screen's widget order; it throws
     * when fewer exist.
     */
    private <T> T widget(Class<T> type, int index) {
        return launcher.minecraft.f_91080_.m_6702_().stream().filter(type::isInstance).map(type::cast).toList().get(index);
    }

    private void click(AbstractWidget widget) {
        // Clicks one pixel inside the widget's top-left corner with button 0.
        launcher.minecraft.f_91080_.m_6375_(widget.m_252754_() + 1, widget.m_252907_() + 1, 0);
    }

    @Test
    void shadowFormReplacesThePlayerRenderAndEntitiesDrawFromTheirRenderers() {
        ServerPlayer player = launcher.login("G4Render", true);
        var local = launcher.minecraft.f_91074_;
        var dispatcher = launcher.minecraft.m_91290_();
        var plain = new RenderBuffers().m_110104_();
        // The same client player is drawn twice: before, and after, shadow form is switched on and
        // synced to the client.
        dispatcher.m_114384_(local, 0, 0, 0, 0, 0, new PoseStack(), plain, 0xF000F0);
        GrimCapabilities.get(player).orElseThrow().setShadowForm(true);
        ModNetwork.sync(player);
        var shadow = new RenderBuffers().m_110104_();
        dispatcher.m_114384_(local, 0, 0, 0, 0, 0, new PoseStack(), shadow, 0xF000F0);
        assertTrue(plain.buffers().keySet().stream().noneMatch(type -> type.name().equals("entity_translucent")));
        // In shadow form the only buffer used is entity_translucent, and it holds vertices, so no
        // other render type is touched.
        assertEquals(List.of("entity_translucent"), shadow.buffers().keySet().stream().map(RenderType::name).toList());
        assertTrue(shadow.pendingVertices() > 0);

        // Every grimshadow entity type is built on the client level and drawn. It passes if any
        // buffer was used or if the item renderer recorded a new item.
        for (var type : ForgeRegistries.ENTITY_TYPES.getValues()) {
            if (!ForgeRegistries.ENTITY_TYPES.getKey(type).m_135827_().equals("grimshadow")) continue;
            var entity = type.m_20615_(local.m_9236_());
            // The omen and any item entity are given SPIDER first. The omen's first buffer must
            // then use the vanilla spider texture.
            if (entity instanceof ShadowOmenEntity omen) omen.setShadowType(ShadowType.SPIDER);
            if (entity instanceof ItemEntity item) item.m_32045_(new ItemStack(ModItems.shadowItem(ShadowType.SPIDER)));
            var buffers = new RenderBuffers().m_110104_();
            int items = launcher.minecraft.m_91291_().rendered().size();
            dispatcher.m_114384_(entity, 0, 0, 0, 0, 0, new PoseStack(), buffers, 0xF000F0);
            // type.toString() names the failing entity type in the message.
            assertTrue(!buffers.buffers().isEmpty() || launcher.minecraft.m_91291_().rendered().size() > items, type.toString());
            if (entity instanceof ShadowOmenEntity) {
                assertEquals("textures/entity/spider/spider.png", buffers.buffers().keySet().iterator().next().texture().orElseThrow().m_135815_());
            }
        }
    }

    @Test
    void playerBossDrawsWithItsOwnersSkin() {
        ServerPlayer player = launcher.login("G4Boss", true);
        var local = launcher.minecraft.f_91074_;
        var skin = new ResourceLocation("grimshadow", "textures/test_skin.png");
        // The owner's client skin is swapped for a test texture with the slim variant, and the
        // configured boss must draw with exactly that texture.
        local.setSkin(skin, "slim");
        var boss = ModEntities.PLAYER_BOSS.get().m_20615_(local.m_9236_());
        boss.configure(player, WeaponProfile.SCYTHE, List.of(), HabitProfile.defaults());
        var buffers = new RenderBuffers().m_110104_();
        launcher.minecraft.m_91290_().m_114384_(boss, 0, 0, 0, 0, 0, new PoseStack(), buffers, 0xF000F0);
        assertTrue(buffers.buffers().keySet().stream().anyMatch(type -> skin.equals(type.texture().orElse(null))));
    }

    @Test
    void shrapaxPhaseFromTheServerReplacesThePlayerRenderWithTheTransitShadow() {
        ServerPlayer player = launcher.login("G4Transit", true);
        var local = launcher.minecraft.f_91074_;
        player.m_6034_(6004.5, 65, 16.5);
        // Phase 0 from the server switches the local player to the translucent transit shadow;
        // phase 2 brings back the plain render.
        ModNetwork.shrapaxPhase(player, 0);
        var transit = new RenderBuffers().m_110104_();
        launcher.minecraft.m_91290_().m_114384_(local, 0, 0, 0, 0, 0, new PoseStack(), transit, 0xF000F0);
        assertEquals(List.of("entity_translucent"), transit.buffers().keySet().stream().map(RenderType::name).toList());
        assertTrue(transit.pendingVertices() > 0);
        ModNetwork.shrapaxPhase(player, 2);
        var plain = new RenderBuffers().m_110104_();
        launcher.minecraft.m_91290_().m_114384_(local, 0, 0, 0, 0, 0, new PoseStack(), plain, 0xF000F0);
        assertTrue(plain.buffers().keySet().stream().noneMatch(type -> type.name().equals("entity_translucent")));
    }

    @Test
    void creativeTabHoldsTheFiveSectionsItems() {
        CreativeModeTab tab = ModCreativeTabs.MAIN.get();
        // Display items are built before reading. The tab must list every section's items in the
        // order ModCreativeTabs.allSectionItems returns them.
        tab.m_269498_(new CreativeModeTab.ItemDisplayParameters(false));
        var expected = ModCreativeTabs.allSectionItems().stream().map(ItemStack::m_41720_).toList();
        assertEquals(expected, tab.m_260957_().stream().map(ItemStack::m_41720_).toList());
        assertEquals(5, ModCreativeTabs.Section.values().length);
        // Each of the five sections must contribute at least one item.
        for (var section : ModCreativeTabs.Section.values()) assertFalse(ModCreativeTabs.sectionItems(section).isEmpty(), section.name());
    }
    @Test
    void menuScreensOpenFromTheirItemsAndTheirButtonsSendControls() {
        ServerPlayer player = launcher.login("G3Menus", true);
        var level = player.m_284548_();
        player.m_6034_(6000.5, 65, 0.5);
        player.m_20260_(true);
        ItemStack weapon = new ItemStack(ModItems.SHADOW_SCYTHE.get());
        player.m_21008_(InteractionHand.MAIN_HAND, weapon);
        launcher.tick(1);
        weapon.m_41682_(level, player, InteractionHand.MAIN_HAND);
        // Using the shadow scythe opens the loadout screen, whose menu reports three sockets.
        assertEquals(3, assertInstanceOf(ShadowLoadoutScreen.class, launcher.minecraft.f_91080_).m_6262_().socketCount());
        launcher.minecraft.f_91074_.m_6915_();

        ItemStack conduit = new ItemStack(ModItems.GLOAM_CONDUIT.get());
        // A gloam fluid bottle goes into the conduit's item slot before the conduit is used.
        conduit.getCapability(ForgeCapabilities.ITEM_HANDLER).orElseThrow(IllegalStateException::new).insertItem(0, new ItemStack(ModItems.GLOAM_FLUID_BOTTLE.get()), false);
        player.m_21008_(InteractionHand.MAIN_HAND, conduit);
        launcher.tick(1);
        conduit.m_41682_(level, player, InteractionHand.MAIN_HAND);
        var screen = assertInstanceOf(GloamConduitScreen.class, launcher.minecraft.f_91080_);
        // Two blocks at x 6002, z 0 and 1, form the ground under the portal that tryPlace puts at
        // the hit position.
        for (int z = 0; z < 2; z++) level.m_7731_(new BlockPos(6002, 64, z), Blocks.f_50069_.m_49966_(), 3);
        assertTrue(PortalNetworkManager.tryPlace(player, level, new BlockHitResult(new Vec3(6002.5, 65, 0.5), Direction.UP, new BlockPos(6002, 64, 0), false)));
        launcher.tick(1);
        var menu = (GloamConduitMenu) launcher.minecraft.f_91074_.f_36096_;
        // After a tick the client menu's first snapshot shows the portal as present, and the drawn
        // screen shows 16/16.
        assertTrue(menu.snapshot(0).present());
        var drawn = new GuiGraphics(launcher.minecraft, new RenderBuffers().m_110104_());
        screen.m_88315_(drawn, 0, 0, 0);
        assertTrue(drawn.texts().stream().anyMatch(text -> text.text().equals("16/16")));
        int from = channel.deliveries().size();
        click(widget(Button.class, 1));
        // Button 1 sends a control for portal 0 carrying the menu's f_38840_ and true. By the time
        // the server's snapshots are read, portal 0 is no longer present.
        assertEquals(new ConduitPortalControlPacket(menu.f_38840_, 0, true), sentSince(from).get(0).message());
        assertFalse(PortalNetworkManager.snapshots(launcher.server, player.m_20148_()).get(0).present());
        launcher.minecraft.f_91074_.m_6915_();
    }
    @Test
    void sciencebenchChallengeSendsHitsAndClosesOnCompletion() {
        ServerPlayer player = launcher.login("G3Bench", true);
        BlockPos pos = new BlockPos(6000, 64, 4);
        player.m_284548_().m_7731_(pos, ModBlocks.SCIENCEBENCH.get().m_49966_(), 3);
        player.m_8999_(player.m_284548_(), 6000.5, 65, 4.5, 0, 0);
        // The challenge is opened with 7L and 0; the same 7L must come back in the hit packet.
        ModNetwork.openSciencebench(player, pos, 7L, SciencebenchChallengeKind.SHADE, 0);
        var screen = assertInstanceOf(SciencebenchScreen.class, launcher.minecraft.f_91080_);
        var graphics = new GuiGraphics(launcher.minecraft, new RenderBuffers().m_110104_());
        screen.m_88315_(graphics, 0, 0, 1.0F);
        // Targets are picked out as the 28-wide blits, and the screen draws six of them.
        var targets = graphics.blits().stream().filter(b -> b.width() == 28).toList();
        assertEquals(6, targets.size());
        int from = channel.deliveries().size();
        // A click one pixel inside target 2 is consumed and sends a hit naming the bench position,
        // 7L and index 2.
        assertTrue(screen.m_6375_(targets.get(2).x() + 1, targets.get(2).y() + 1, 0));
        assertEquals(new SciencebenchHitPacket(pos, 7L, 2), sentSince(from).get(0).message());
        // 0b111111 sets six bits, matching the six targets, and true marks the challenge finished.
        // The screen then stays for 13 ticks and closes on the 14th.
        ModNetwork.sciencebenchState(player, pos, 7L, 0b111111, true);
        launcher.tick(13);
        assertEquals(screen, launcher.minecraft.f_91080_);
        launcher.tick(1);
        assertNull(launcher.minecraft.f_91080_);
    }

    @Test
    void shrapaxColourScreenSendsThePickedColour() {
        ServerPlayer player = launcher.login("G3Shrapax", true);
        ItemStack shrapax = new ItemStack(ModItems.SHRAPAX.get());
        player.m_21008_(InteractionHand.MAIN_HAND, shrapax);
        player.m_20260_(true);
        shrapax.m_41682_(player.m_9236_(), player, InteractionHand.MAIN_HAND);
        assertInstanceOf(ShrapaxColorScreen.class, launcher.minecraft.f_91080_);
        // Button 1 then button 6 leave the held stack carrying 0x56DED0 and close the screen.
        click(widget(Button.class, 1));
        click(widget(Button.class, 6));
        assertEquals(0x56DED0, ShrapaxItem.color(player.m_21205_()));
        assertNull(launcher.minecraft.f_91080_);
    }

    @Test
    void creativeTabSectionButtonsFilterTheList() {
        launcher.login("G3Creative", true);
        var screen = new CreativeModeInventoryScreen(launcher.minecraft.f_91074_);
        launcher.minecraft.m_91152_(screen);
        // The mod tab is selected and the screen rendered once before its buttons are listed.
        screen.m_98560_(ModCreativeTabs.MAIN.get());
        var graphics = new GuiGraphics(launcher.minecraft, new RenderBuffers().m_110104_());
        launcher.minecraft.renderScreen(graphics, 0, 0, 0);
        var buttons = launcher.minecraft.f_91080_.m_6702_().stream().filter(AbstractButton.class::isInstance).map(AbstractButton.class::cast).toList();
        assertEquals(5, buttons.size());
        // Button 2 filters the list to the POTIONS section and button 4 to BLOCKS.
        click(buttons.get(2));
        assertEquals(items(ModCreativeTabs.sectionItems(ModCreativeTabs.Section.POTIONS)), items(screen.m_6262_().f_98639_));
        click(buttons.get(4));
        assertEquals(items(ModCreativeTabs.sectionItems(ModCreativeTabs.Section.BLOCKS)), items(screen.m_6262_().f_98639_));
        // With the item list emptied and redrawn, button 0 reports itself not visible.
        screen.m_6262_().f_98639_.clear();
        launcher.minecraft.renderScreen(graphics, 0, 0, 0);
        assertFalse(buttons.get(0).f_93624_);
    }

    /**
     * Stacks are compared by their items only, since ItemStack does not define value equality.
     */
    private static List<Object> items(List<ItemStack> stacks) {
        return stacks.stream().map(stack -> (Object) stack.m_41720_()).toList();
    }
    @Test
    void particlesBlockModelsItemPropertyColoursAndHolderDrawFromTheirState() {
        launcher.login("G4State", true);
        var level = launcher.minecraft.f_91073_;
        // A cleave particle spawned at rest starts on cleave_0 and shows cleave_1 after four
        // ticks.
        var particle = (TextureSheetParticle) launcher.minecraft.f_91061_.m_107370_(ModParticles.SHADOW_CLEAVE.get(), 6000, 70, 0, 0, 0, 0);
        assertEquals("particle/cleave_0", particle.sprite().name().m_135815_());
        for (int i = 0; i < 4; i++) particle.m_5989_();
        assertEquals("particle/cleave_1", particle.sprite().name().m_135815_());

        Map<ResourceLocation, BakedModel> models = launcher.minecraft.m_91304_().models();
        // Model entries for shadow_block states are collected. The first must be a
        // ShadowBlockModel, and 64 of them must be that same instance.
        var shadowStates = models.entrySet().stream().filter(e -> e.getKey() instanceof ModelResourceLocation m && m.m_135815_().equals("shadow_block")).map(Map.Entry::getValue).toList();
        var connected = shadowStates.get(0);
        assertInstanceOf(ShadowBlockModel.class, connected);
        assertEquals(64, shadowStates.stream().filter(model -> model == connected).count());
        // With UP and WEST connected, the north face takes its quads from tile_7; connecting NORTH
        // as well leaves the north face with no quads.
        var state = ModBlocks.SHADOW_BLOCK.get().m_49966_().m_61124_(ShadowBlock.UP, true).m_61124_(ShadowBlock.WEST, true);
        var tile = models.get(new ResourceLocation("grimshadow", "block/shadow_block/tile_7"));
        assertSame(tile.m_213637_(state, Direction.NORTH, null), connected.m_213637_(state, Direction.NORTH, null));
        assertEquals(List.of(), connected.m_213637_(state.m_61124_(ShadowBlock.NORTH, true), Direction.NORTH, null));

        ItemStack conduit = new ItemStack(ModItems.GLOAM_CONDUIT.get());
        var fluid = ItemProperties.m_117829_(ModItems.GLOAM_CONDUIT.get(), new ResourceLocation("grimshadow", "fluid"));
        // The fluid property reads 0 for an empty conduit, 0.5 with gloam fluid and 1.0 with
        // portal fluid.
        assertEquals(0.0F, fluid.m_141951_(conduit, level, null, 0));
        var slot = conduit.getCapability(ForgeCapabilities.ITEM_HANDLER).orElseThrow(IllegalStateException::new);
        slot.insertItem(0, new ItemStack(ModItems.GLOAM_FLUID_BOTTLE.get()), false);
        assertEquals(0.5F, fluid.m_141951_(conduit, level, null, 0));
        slot.extractItem(0, 1, false);
        slot.insertItem(0, new ItemStack(ModItems.PORTAL_FLUID_BOTTLE.get()), false);
        assertEquals(1.0F, fluid.m_141951_(conduit, level, null, 0));

        var cauldron = ModBlocks.GLOAM_BREWING_CAULDRON.get();
        // The brewing cauldron's colour is checked with no level or position, and the sciencebench
        // returns white for tint index 1.
        assertEquals(4159204, launcher.blockColors.get(cauldron).m_92566_(cauldron.m_49966_(), null, null, 0));
        var bench = ModBlocks.SCIENCEBENCH.get();
        assertEquals(0xFFFFFF, launcher.blockColors.get(bench).m_92566_(bench.m_49966_(), level, BlockPos.f_121853_, 1));

        BlockPos pos = new BlockPos(6000, 64, 8);
        launcher.server.m_129783_().m_7731_(pos, ModBlocks.SCYTHE_HOLDER.get().m_49966_(), 3);
        var holder = (ScytheHolderBlockEntity) level.m_7702_(pos);
        // The scythe put in the holder must be the next item the renderer passes to the item
        // renderer, in the FIXED display context.
        holder.setWeapon(new ItemStack(ModItems.SCYTHE.get()));
        var renderer = (BlockEntityRenderer<ScytheHolderBlockEntity>) launcher.blockEntityRenderers.get(ModBlockEntities.SCYTHE_HOLDER.get());
        int before = launcher.minecraft.m_91291_().rendered().size();
        renderer.m_6922_(holder, 0, new PoseStack(), new RenderBuffers().m_110104_(), 0xF000F0, 0);
        var drawn = launcher.minecraft.m_91291_().rendered().get(before);
        assertEquals(ModItems.SCYTHE.get(), drawn.stack().m_41720_());
        assertEquals(ItemDisplayContext.FIXED, drawn.context());
    }
    @Test
    void scopeNarrowsTheFovCauldronHintReadsTheTargetAndShrapaxChargeDraws() {
        ServerPlayer player = launcher.login("G2Scope", true);
        var local = launcher.minecraft.f_91074_;
        BlockPos bench = new BlockPos(6000, 64, 12);
        BlockPos cauldron = new BlockPos(6001, 64, 12);
        player.m_284548_().m_7731_(bench, ModBlocks.SCIENCEBENCH.get().m_49966_(), 3);
        player.m_284548_().m_7731_(cauldron, ModBlocks.GLOAM_BREWING_CAULDRON.get().m_49966_(), 3);
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.GLOAM_FLUID_BOTTLE.get()));
        launcher.tick(1);
        var fov = new ComputeFovModifierEvent(local, 1.0F);
        MinecraftForge.EVENT_BUS.post(fov);
        // Holding a gloam fluid bottle alone leaves the FOV modifier at 1.0; it narrows to 0.7
        // only once the crosshair hits the sciencebench.
        assertEquals(1.0F, fov.getNewFovModifier());
        launcher.minecraft.f_91077_ = new BlockHitResult(Vec3.m_82512_(bench), Direction.UP, bench, false);
        MinecraftForge.EVENT_BUS.post(fov);
        assertEquals(0.7F, fov.getNewFovModifier(), 1e-6);
        // While aimed at the bench the HUD draws one 32-wide blit. With f_92062_ set it draws
        // none, and the flag is cleared again straight after.
        assertEquals(List.of(32), launcher.renderHud(0).blits().stream().map(GuiGraphics.Blit::width).toList());
        launcher.minecraft.f_91066_.f_92062_ = true;
        assertTrue(launcher.renderHud(0).blits().isEmpty());
        launcher.minecraft.f_91066_.f_92062_ = false;

        launcher.minecraft.f_91077_ = new BlockHitResult(Vec3.m_82512_(cauldron), Direction.UP, cauldron, false);
        // Aimed at the brewing cauldron, the HUD shows a text containing 2:00.
        assertTrue(launcher.renderHud(0).texts().stream().anyMatch(text -> text.text().contains("2:00")));

        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.SHRAPAX.get()));
        launcher.tick(1);
        // With the shrapax in use and nothing targeted, the HUD shows one text. The
        // AFTER_PARTICLES stage then raises the draw count recorded for the m_110504_ render type.
        local.m_6672_(InteractionHand.MAIN_HAND);
        launcher.minecraft.f_91077_ = null;
        assertEquals(1, launcher.renderHud(0).texts().size());
        var buffers = launcher.minecraft.m_91269_().m_110104_();
        int lines = buffers.drawn().getOrDefault(RenderType.m_110504_(), 0);
        MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_PARTICLES, new PoseStack(), 0, new Camera()));
        assertTrue(buffers.drawn().get(RenderType.m_110504_()) > lines);
        local.m_21253_();
    }
    @Test
    void merchantModelAnimatesAndCorruptionDrawsAnEchoBesideThePlayer() {
        ServerPlayer player = launcher.login("G4Echo", true);
        var local = launcher.minecraft.f_91074_;
        var merchant = ModEntities.GRIM_MERCHANT.get().m_20615_(local.m_9236_());
        // The model is built from the baked root for LAYER_LOCATION, so parts read through root
        // are the ones the model rotates.
        var root = launcher.minecraft.m_167973_().m_171103_(GrimMerchantModel.LAYER_LOCATION);
        var model = new GrimMerchantModel(root);
        // Before the merchant has ticked, ageInTicks 10 and yaw 30 leave the head at 30 degrees in
        // radians and the left arm at 0, because the idle animation is not yet running.
        model.m_6973_(merchant, 0, 0, 10, 30, 0);
        assertEquals((float) Math.toRadians(30), root.m_171324_("head").f_104204_, 1e-5);
        assertEquals(0.0F, root.m_171324_("left_arm").f_104203_);
        // One entity tick starts the idle animation. After it, the arms swing in opposite
        // directions by equal amounts.
        merchant.m_8119_();
        model.m_6973_(merchant, 0, 0, 11, 30, 0);
        assertTrue(root.m_171324_("left_arm").f_104203_ > 0);
        assertEquals(-root.m_171324_("left_arm").f_104203_, root.m_171324_("right_arm").f_104203_);

        var plain = new RenderBuffers().m_110104_();
        launcher.minecraft.m_91290_().m_114384_(local, 0, 0, 0, 0, 0, new PoseStack(), plain, 0xF000F0);
        // Discovering a spider shadow makes the next render of the local player add an
        // entity_translucent buffer that the earlier render lacked.
        GrimCapabilities.get(player).orElseThrow().discover(player, ShadowType.SPIDER);
        var echo = new RenderBuffers().m_110104_();
        launcher.minecraft.m_91290_().m_114384_(local, 0, 0, 0, 0, 0, new PoseStack(), echo, 0xF000F0);
        assertFalse(plain.buffers().keySet().stream().anyMatch(type -> type.name().equals("entity_translucent")));
        assertTrue(echo.buffers().keySet().stream().anyMatch(type -> type.name().equals("entity_translucent")));
    }
}
