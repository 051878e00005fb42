/*
 * Checks that loading the mod leaves the registries, event subscribers, network channel, brewing
 * and composting tables and spawn rules in the expected state. It also checks that a missing block
 * mapping for portal_fluid_cauldron is remapped to the gloam fluid cauldron, while other missing
 * ids are left alone.
 */
package dev.prirato.grimshadow;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.prirato.grimshadow.common.capability.CapabilityEvents;
import dev.prirato.grimshadow.common.event.CommonEvents;
import dev.prirato.grimshadow.common.event.GrimMerchantEvents;
import dev.prirato.grimshadow.common.item.shrapax.ShrapaxService;
import dev.prirato.grimshadow.registry.ModBlocks;
import dev.prirato.grimshadow.registry.ModEntities;
import dev.prirato.grimshadow.registry.ModItems;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.ComposterBlock;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.brewing.BrewingRecipeRegistry;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.MissingMappingsEvent;
import net.minecraftforge.standin.Launcher;

import org.junit.jupiter.api.Test;

class ModLoadingTest {
    private final Launcher launcher = Launcher.get();

    @Test
    void loadingRegistersEveryEntryAndRunsCommonSetup() {
        // Sorted by registry path, so a failing comparison prints the counts in a stable order.
        Map<String, Long> counts = new TreeMap<>();
        for (ResourceLocation registry : BuiltInRegistries.REGISTRY.m_6566_()) {
            long count = BuiltInRegistries.REGISTRY.m_7745_(registry).m_6566_().stream()
                    .filter(id -> id.m_135827_().equals(GrimShadow.MOD_ID)).count();
            // Only registries holding at least one grimshadow entry are kept, so the expected map
            // below must list each such registry exactly. Keys are paths such as item or
            // worldgen/feature.
            if (count > 0) counts.put(registry.m_135815_(), count);
        }
        // Registering or removing any entry changes these numbers. For example, one more item
        // makes the item count 42 and this assertion fails.
        assertEquals(Map.ofEntries(Map.entry("item", 41L), Map.entry("block", 9L), Map.entry("block_entity_type", 3L),
                Map.entry("mob_effect", 3L), Map.entry("potion", 12L), Map.entry("recipe_serializer", 3L),
                Map.entry("entity_type", 13L), Map.entry("enchantment", 6L), Map.entry("worldgen/feature", 1L),
                Map.entry("sound_event", 1L), Map.entry("particle_type", 2L), Map.entry("menu", 2L),
                Map.entry("creative_mode_tab", 1L)), counts);
        // containsAll lets other subscriber classes exist beyond these five.
        assertTrue(launcher.subscribers.containsAll(List.of(CommonEvents.class, CapabilityEvents.class,
                GrimMerchantEvents.class, ShrapaxService.class, ModEntities.Attributes.class)));
        // Thirteen message types must be registered on the grimshadow:main channel.
        assertEquals(13, NetworkRegistry.channel(new ResourceLocation(GrimShadow.MOD_ID, "main")).messageCount());
        assertEquals(11, BrewingRecipeRegistry.getRecipes().size());
        assertEquals(0.5F, ComposterBlock.f_51914_.get(ModItems.SHRAPE.get()));
        assertTrue(ModEntities.MOTH.get().m_20615_(launcher.server.m_129783_()) != null);
        assertEquals(SpawnPlacements.Type.IN_WATER, SpawnPlacements.m_21752_(ModEntities.ANEMONE_BOXER.get()));
        assertEquals(Heightmap.Types.OCEAN_FLOOR, SpawnPlacements.m_21765_(ModEntities.ANEMONE_BOXER.get()));
    }

    @Test
    void oldCauldronIdIsRemappedAndOtherIdsAreLeftAlone() {
        var old = new MissingMappingsEvent.Mapping<>(ForgeRegistries.BLOCKS, new ResourceLocation(GrimShadow.MOD_ID, "portal_fluid_cauldron"), 0);
        var other = new MissingMappingsEvent.Mapping<>(ForgeRegistries.BLOCKS, new ResourceLocation(GrimShadow.MOD_ID, "other"), 1);
        List<MissingMappingsEvent.Mapping<?>> missed = List.of(old, other);
        // Posting on the Forge bus lets the mod's listener decide each mapping. The assertions
        // then read the action each mapping was left with.
        MinecraftForge.EVENT_BUS.post(new MissingMappingsEvent(ForgeRegistries.Keys.BLOCKS, ForgeRegistries.BLOCKS, missed));
        assertEquals(MissingMappingsEvent.Action.REMAP, old.getAction());
        assertEquals(ModBlocks.GLOAM_FLUID_CAULDRON.get(), old.getTarget());
        // DEFAULT shows the unrelated id was not touched.
        assertEquals(MissingMappingsEvent.Action.DEFAULT, other.getAction());
    }
}
