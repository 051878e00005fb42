/*
 * Exercises behaviour that rests on shipped data: the shadow damage type dealt by an Umbral Cleave
 * scythe, item tags that gate socket and holder slots, advancement awards, recipes read through
 * custom serializers and the English tooltip text. Each test works in the launcher server's
 * overworld.
 */
package dev.prirato.grimshadow;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.prirato.grimshadow.common.block.entity.ScytheHolderBlockEntity;
import dev.prirato.grimshadow.common.damage.ModDamageTypes;
import dev.prirato.grimshadow.common.item.socket.ShadowSocketHandler;
import dev.prirato.grimshadow.common.progression.ModAdvancements;
import dev.prirato.grimshadow.common.recipe.CrescentFangUpgradeRecipe;
import dev.prirato.grimshadow.common.recipe.EmptyCocoonShearingRecipe;
import dev.prirato.grimshadow.registry.ModBlocks;
import dev.prirato.grimshadow.registry.ModEnchantments;
import dev.prirato.grimshadow.registry.ModItems;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.standin.Launcher;

import org.junit.jupiter.api.Test;

class ShippedDataTest {
    private final Launcher launcher = Launcher.get();
    private final ServerLevel level = launcher.server.m_129783_();

    @Test
    void umbralCleaveHitsWithTheShippedShadowDamageType() {
        List<DamageSource> sources = new ArrayList<>();
        // Records the source of every hurt event posted from here on, so the scythe's hit can be
        // picked out after the ticks.
        MinecraftForge.EVENT_BUS.addListener((LivingHurtEvent event) -> sources.add(event.getSource()));
        ServerPlayer player = launcher.login("DataCleaver");
        // A yaw of -90 faces +x, which puts the zombie at x 7002.5 two blocks straight ahead.
        player.m_7678_(7000.5, 64, 0.5, -90.0F, 0.0F);
        ItemStack scythe = new ItemStack(ModItems.RAVENWING_SCYTHE.get());
        scythe.m_41663_(ModEnchantments.UMBRAL_CLEAVE.get(), 1);
        player.m_21008_(InteractionHand.MAIN_HAND, scythe);
        Zombie zombie = EntityType.f_20501_.m_20615_(level);
        zombie.m_7678_(7002.5, 64, 0.5, 0.0F, 0.0F);
        level.m_7967_(zombie);

        // Three ticks pass after the scythe's m_41682_ call before the recorded sources are
        // searched.
        scythe.m_41682_(level, player, InteractionHand.MAIN_HAND);
        launcher.tick(3);
        zombie.m_146870_();

        // Only a hit whose m_7639_ is this player counts; orElseThrow fails the test when no such
        // hit was recorded.
        DamageSource hit = sources.stream().filter(source -> source.m_7639_() == player).findFirst().orElseThrow();
        assertTrue(hit.m_276093_(ModDamageTypes.SHADOW));
        assertEquals("grimshadow.shadow", hit.m_19385_());
        // Exactly 4 damage must land: a zombie at its maximum of 20 would be left with 16.
        assertEquals(zombie.m_21233_() - 4.0F, zombie.m_21223_());
    }

    @Test
    void tagsGateSocketsAndTheScytheHolderIncludingNestedTags() {
        ShadowSocketHandler sockets = new ShadowSocketHandler(3, () -> { });
        assertTrue(sockets.isItemValid(0, new ItemStack(ModItems.CREEPER_SHADOW.get())));
        // The generic shadow item is refused although the creeper shadow is accepted, so the
        // socket gate is narrower than all shadow items.
        assertFalse(sockets.isItemValid(0, new ItemStack(ModItems.SHADOW.get())));
        assertFalse(sockets.isItemValid(0, new ItemStack(Items.f_42416_)));

        // The holder is built directly at a position without being placed in the level.
        ScytheHolderBlockEntity holder = new ScytheHolderBlockEntity(new BlockPos(7000, 64, 8), ModBlocks.SCYTHE_HOLDER.get().m_49966_());
        assertFalse(holder.setWeapon(new ItemStack(ModItems.SHRAPAX.get())));
        assertTrue(holder.setWeapon(new ItemStack(ModItems.REAPER_SICKLE.get())));
    }

    @Test
    void awardGrantsShippedAdvancementsAndTheirRootOnce() {
        ServerPlayer player = launcher.login("DataAwardee");
        // The first award returns true and also completes ROOT. A repeat returns false, as does an
        // id with no shipped advancement.
        assertTrue(ModAdvancements.award(player, ModAdvancements.HOLD_STILL));
        assertTrue(ModAdvancements.isDone(player, ModAdvancements.ROOT));
        assertFalse(ModAdvancements.award(player, ModAdvancements.HOLD_STILL));
        assertFalse(ModAdvancements.award(player, new ResourceLocation(GrimShadow.MOD_ID, "guidance/none")));
    }

    @Test
    void customRecipesLoadThroughTheirSerializers() {
        assertInstanceOf(EmptyCocoonShearingRecipe.class, recipe("empty_cocoon_shearing"));
        assertInstanceOf(CrescentFangUpgradeRecipe.class, recipe("crescent_fang_upgrade"));
        @SuppressWarnings("unchecked")
        Recipe<SimpleContainer> smithing = (Recipe<SimpleContainer>) recipe("ravenwing_smithing");
        ItemStack base = new ItemStack(ModItems.SHADOW_SCYTHE.get());
        // Slot order is template, base, addition; the base is a plain shadow scythe.
        SimpleContainer table = new SimpleContainer(new ItemStack(Items.NETHERITE_UPGRADE_SMITHING_TEMPLATE), base, new ItemStack(Items.f_42418_));
        assertTrue(smithing.m_5818_(table, level));
        // m_5818_ must match before the assembled result is checked to be the ravenwing scythe.
        assertTrue(smithing.m_5874_(table, level.m_9598_()).m_150930_(ModItems.RAVENWING_SCYTHE.get()));
    }

    @Test
    void shadowTooltipResolvesInEnglish() {
        List<Component> lines = new ArrayList<>();
        ItemStack shadow = new ItemStack(ModItems.CREEPER_SHADOW.get());
        shadow.m_41720_().m_7373_(shadow, level, lines, TooltipFlag.f_256752_);
        // The item's hover text puts its own name first, then the uses line, which reads 32/32 on
        // a fresh stack.
        assertEquals(List.of("Creeper Shadow", "Uses: 32/32"), lines.stream().map(Component::getString).toList());
    }

    private Recipe<?> recipe(String path) {
        // orElseThrow fails the calling test when no recipe with that grimshadow id is loaded.
        return launcher.recipes.m_44043_(new ResourceLocation(GrimShadow.MOD_ID, path)).orElseThrow();
    }
}
