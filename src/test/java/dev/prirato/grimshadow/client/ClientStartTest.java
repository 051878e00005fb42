/*
 * Boots a client session through the shared Launcher and checks what the client has registered and
 * how synced player data reaches the local player. The first test reads renderers, block entity
 * renderers, overlays, key mappings, particle providers and JEI brewing entries after a client
 * login. The second changes capability data on the server player, pushes it with ModNetwork and
 * reads it back from the local player. Both tests log in with the client flag set, so
 * launcher.minecraft holds a local player to inspect.
 */
package dev.prirato.grimshadow.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.prirato.grimshadow.client.particle.ShadowAnimatedParticle;
import dev.prirato.grimshadow.common.capability.GrimCapabilities;
import dev.prirato.grimshadow.common.capability.GrimPlayerData;
import dev.prirato.grimshadow.network.ModNetwork;
import dev.prirato.grimshadow.registry.ModBlockEntities;
import dev.prirato.grimshadow.registry.ModParticles;

import java.util.List;

import mezz.jei.api.constants.RecipeTypes;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.standin.Launcher;

import org.junit.jupiter.api.Test;

class ClientStartTest {
    private final Launcher launcher = Launcher.get();

    @Test
    void bootingWithTheClientRegistersWhatTheClientNeeds() {
        ServerPlayer player = launcher.login("ClientBoot", true);
        var renderers = launcher.minecraft.m_91290_().renderers();
        // Keeps only entries whose key matches the "grimshadow" string, so the count of 13 covers
        // this mod's entity types alone.
        var types = ForgeRegistries.ENTITY_TYPES.getEntries().stream().filter(e -> e.getKey().m_135782_().m_135827_().equals("grimshadow")).toList();
        assertEquals(13, types.size());
        // The key string is the failure message, so a missing renderer names the entity type that
        // lacks it.
        types.forEach(e -> assertTrue(renderers.containsKey(e.getValue()), e.getKey().toString()));
        assertTrue(launcher.blockEntityRenderers.keySet().containsAll(List.of(ModBlockEntities.SCYTHE_HOLDER.get(), ModBlockEntities.GLOAM_BREWING_CAULDRON.get())));
        // The overlay ids are compared as an ordered list, so registering the same three overlays
        // in another order also fails.
        assertEquals(List.of("shadow_loadout", "gloam_cauldron_hint", "sciencebench_scope"),
                launcher.overlays.stream().map(o -> o.id().m_135815_()).toList());
        assertEquals(List.of(GrimKeyMappings.ABILITIES), launcher.keyMappings);
        // The local player must carry the same entity id as the server player that was just logged
        // in.
        assertEquals(player.m_19879_(), launcher.minecraft.f_91074_.m_19879_());
        var particles = launcher.minecraft.f_91061_;
        // Each particle type is asked for a particle at fixed arguments; only the class of the
        // returned particle is checked.
        assertInstanceOf(ShadowAnimatedParticle.class, particles.m_107370_(ModParticles.SHADOW_CLEAVE.get(), 6000, 70, 0, 0, 0, 0));
        assertInstanceOf(ShadowAnimatedParticle.class, particles.m_107370_(ModParticles.ENCHANTED_SCYTHE_AURA.get(), 6000, 70, 0, 0, 0, 0));
        // 33 is the same total AlchemyTest checks as eleven brewing routes listed for three
        // containers each.
        assertEquals(33, launcher.jei.recipes.get(RecipeTypes.BREWING).size());
    }

    @Test
    void serverSyncLandsInTheClientPlayerAndShadowFormResizesIt() {
        ServerPlayer player = launcher.login("ClientSync", true);
        GrimPlayerData server = GrimCapabilities.get(player).orElseThrow(IllegalStateException::new);
        server.markObtainedGrimWeapon();
        server.setShadowForm(true);
        ModNetwork.sync(player);
        var local = launcher.minecraft.f_91074_;
        GrimPlayerData client = GrimCapabilities.get(local).orElseThrow(IllegalStateException::new);
        assertTrue(client.hasObtainedGrimWeapon());
        assertTrue(client.isShadowForm());
        // With shadow form on, m_20205_ and m_20206_ on the local player read 0.6 and 0.3.
        assertEquals(0.6F, local.m_20205_());
        assertEquals(0.3F, local.m_20206_());
        server.setShadowForm(false);
        ModNetwork.sync(player);
        // Clearing shadow form and syncing again brings m_20206_ back to 1.8.
        assertEquals(1.8F, local.m_20206_());
        // A sync sent to a different client login leaves this local player's value at 1.8.
        ModNetwork.syncTo(launcher.login("ClientSyncOther"), player);
        assertEquals(1.8F, local.m_20206_());
    }
}
