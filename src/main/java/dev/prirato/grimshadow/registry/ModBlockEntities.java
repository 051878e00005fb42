/*
 * Registers three block entity types under the "grimshadow" namespace through a DeferredRegister,
 * each tied to one block from ModBlocks. Each entry is a supplier, so the type and the ModBlocks
 * lookup it contains are only built when the registry fires. register must receive the mod event
 * bus for any of these entries to exist; until then, calling get on them fails.
 */
package dev.prirato.grimshadow.registry;

import dev.prirato.grimshadow.common.block.entity.GloamBrewingCauldronBlockEntity;
import dev.prirato.grimshadow.common.block.entity.SciencebenchBlockEntity;
import dev.prirato.grimshadow.common.block.entity.ScytheHolderBlockEntity;

import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModBlockEntities {
	private static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES = DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, "grimshadow");

	/**
	 * Each builder pairs a block entity constructor with the block it belongs to;
	 * ModBlocks.SCYTHE_HOLDER.get() is called inside the lambda, so it only resolves once blocks
	 * are registered, which Forge does before block entity types.
	 */
	public static final RegistryObject<BlockEntityType<ScytheHolderBlockEntity>> SCYTHE_HOLDER = BLOCK_ENTITIES.register("scythe_holder", () ->
		BlockEntityType.Builder.m_155273_(ScytheHolderBlockEntity::new, ModBlocks.SCYTHE_HOLDER.get()).m_58966_(null));
	public static final RegistryObject<BlockEntityType<GloamBrewingCauldronBlockEntity>> GLOAM_BREWING_CAULDRON = BLOCK_ENTITIES.register("gloam_brewing_cauldron", () ->
		BlockEntityType.Builder.m_155273_(GloamBrewingCauldronBlockEntity::new, ModBlocks.GLOAM_BREWING_CAULDRON.get()).m_58966_(null));
	public static final RegistryObject<BlockEntityType<SciencebenchBlockEntity>> SCIENCEBENCH = BLOCK_ENTITIES.register("sciencebench", () ->
		BlockEntityType.Builder.m_155273_(SciencebenchBlockEntity::new, ModBlocks.SCIENCEBENCH.get()).m_58966_(null));

	private ModBlockEntities() {
	}

	/**
	 * Attaches the deferred register to the mod event bus; call once during mod setup, since the
	 * entries above are only filled in when that bus fires the registry event.
	 */
	public static void register(IEventBus modEventBus) {
		BLOCK_ENTITIES.register(modEventBus);
	}
}
