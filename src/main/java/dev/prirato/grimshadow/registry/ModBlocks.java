/*
 * Declares the mod's blocks in a DeferredRegister under the "grimshadow" namespace, each built
 * lazily by a supplier from a chain of BlockBehaviour.Properties calls. Nothing is created until
 * register hooks the register to the mod event bus and the block registry event fires.
 * SCYTHE_HOLDER, GLOAM_BREWING_CAULDRON and SCIENCEBENCH are read by the suppliers in
 * ModBlockEntities, so renaming or removing them breaks those block entity types.
 */
package dev.prirato.grimshadow.registry;

import dev.prirato.grimshadow.common.block.DarknessBlock;
import dev.prirato.grimshadow.common.block.GloamBrewingCauldronBlock;
import dev.prirato.grimshadow.common.block.GloamFluidCauldronBlock;
import dev.prirato.grimshadow.common.block.SciencebenchBlock;
import dev.prirato.grimshadow.common.block.ScytheHolderBlock;
import dev.prirato.grimshadow.common.block.ShadowBlock;
import dev.prirato.grimshadow.common.block.ShadowCrystalBlock;
import dev.prirato.grimshadow.common.block.ShrapeBushBlock;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.WebBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModBlocks {
	/**
	 * Public, unlike the other registers shown, so other classes can reach it directly.
	 */
	public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, "grimshadow");

	/**
	 * The constructor runs inside the supplier, so properties are only built when the registry
	 * event fires, not when this class loads.
	 */
	public static final RegistryObject<ShrapeBushBlock> SHRAPE_BUSH = BLOCKS.register("shrape_bush", () ->
		new ShrapeBushBlock(BlockBehaviour.Properties.m_284310_()
			.m_284180_(MapColor.f_283889_)
			.m_60977_()
			.m_60910_()
			.m_60966_()
			.m_60918_(SoundType.f_56757_)));
	public static final RegistryObject<ScytheHolderBlock> SCYTHE_HOLDER = BLOCKS.register("scythe_holder", () ->
		new ScytheHolderBlock(BlockBehaviour.Properties.m_284310_()
			.m_284180_(MapColor.f_283927_)
			.m_60913_(2.5F, 6.0F)
			.m_60955_()
			.m_60918_(SoundType.f_56743_)));
	public static final RegistryObject<ShadowBlock> SHADOW_BLOCK = BLOCKS.register("shadow_block", () ->
		new ShadowBlock(BlockBehaviour.Properties.m_284310_()
			.m_284180_(MapColor.f_283889_)
			.m_60978_(0.3F)
			.m_60955_()
			.m_60918_(SoundType.f_56744_)));
	/**
	 * Shares map color, the 0.3F value and sound with SHADOW_BLOCK, but adds m_60910_ and
	 * m_222994_ to the chain.
	 */
	public static final RegistryObject<DarknessBlock> DARKNESS_BLOCK = BLOCKS.register("darkness_block", () ->
		new DarknessBlock(BlockBehaviour.Properties.m_284310_()
			.m_284180_(MapColor.f_283889_)
			.m_60978_(0.3F)
			.m_60910_()
			.m_60955_()
			.m_222994_()
			.m_60918_(SoundType.f_56744_)));
	/**
	 * Uses the vanilla WebBlock class, with properties started from the existing block
	 * Blocks.f_50033_ and then given this mod's map color.
	 */
	public static final RegistryObject<WebBlock> GLOAM_WEB = BLOCKS.register("gloam_web", () ->
		new WebBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_50033_)
			.m_284180_(MapColor.f_283889_)
			.m_60955_()));
	/**
	 * Both cauldron blocks start from the properties of the same vanilla block, Blocks.f_50256_;
	 * the fluid variant below also sets MapColor.f_283889_.
	 */
	public static final RegistryObject<GloamBrewingCauldronBlock> GLOAM_BREWING_CAULDRON = BLOCKS.register("gloam_brewing_cauldron", () ->
		new GloamBrewingCauldronBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_50256_).m_60955_()));
	public static final RegistryObject<GloamFluidCauldronBlock> GLOAM_FLUID_CAULDRON = BLOCKS.register("gloam_fluid_cauldron", () ->
		new GloamFluidCauldronBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_50256_)
			.m_284180_(MapColor.f_283889_)
			.m_60955_()));
	/**
	 * SCIENCEBENCH and SHADOW_CRYSTAL pass the same pair 2.5F, 4.0F to m_60913_, while
	 * SCYTHE_HOLDER passes 2.5F, 6.0F.
	 */
	public static final RegistryObject<SciencebenchBlock> SCIENCEBENCH = BLOCKS.register("sciencebench", () ->
		new SciencebenchBlock(BlockBehaviour.Properties.m_284310_()
			.m_284180_(MapColor.f_283748_)
			.m_60913_(2.5F, 4.0F)
			.m_60955_()
			.m_60918_(SoundType.f_56736_)));
	public static final RegistryObject<ShadowCrystalBlock> SHADOW_CRYSTAL = BLOCKS.register("shadow_crystal", () ->
		new ShadowCrystalBlock(BlockBehaviour.Properties.m_284310_()
			.m_284180_(MapColor.f_283889_)
			.m_60913_(2.5F, 4.0F)
			.m_60999_()
			.m_60955_()
			.m_60918_(SoundType.f_154655_)));

	private ModBlocks() {
	}

	/**
	 * Must be called with the mod event bus during setup; without it every RegistryObject here
	 * stays empty and get throws.
	 */
	public static void register(IEventBus modEventBus) {
		BLOCKS.register(modEventBus);
	}
}
