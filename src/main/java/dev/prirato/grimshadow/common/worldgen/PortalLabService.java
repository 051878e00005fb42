/*
 * Tracks which of five portal-lab structure variants a player has found and grants advancements
 * from that record, and adds an operator command that places all five lab templates in a row. The
 * record is an int bitmask, one bit per variant, kept under PLAYER_VARIANTS_TAG inside the
 * player's "PlayerPersisted" compound. tickDiscovery scans chests near the player for a variant
 * number and passes each one to recordVariant, which sets the bit and saves it.
 * restoreAdvancements turns any mask into the two advancement awards. The command path runs
 * through placeAll, which loads each template id from TEMPLATES and places it beside the previous
 * one.
 */
package dev.prirato.grimshadow.common.worldgen;

import com.mojang.brigadier.CommandDispatcher;

import dev.prirato.grimshadow.GrimShadow;
import dev.prirato.grimshadow.common.progression.ModAdvancements;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.coordinates.BlockPosArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;

public final class PortalLabService {
	public static final int VARIANT_COUNT = 5;
	/**
	 * Low five bits set, one per variant; it has to agree with VARIANT_COUNT for the full-set
	 * checks to work.
	 */
	public static final int ALL_VARIANTS_MASK = 0b1_1111;
	/**
	 * Key read from a chest's persistent data; only the values 1 to VARIANT_COUNT mean a lab
	 * variant.
	 */
	public static final String STRUCTURE_VARIANT_TAG = "GrimShadowPortalLabVariant";
	public static final String PLAYER_VARIANTS_TAG = "GrimShadowPortalLabVariants";

	private static final double DISCOVERY_RADIUS = 12.0D;
	/**
	 * Gap along x between template origins; with five templates and a first origin at -2 * 7, the
	 * origins sit at center x -14, -7, 0, 7 and 14.
	 */
	private static final int COMMAND_SPACING = 7;
	/**
	 * Index i holds the template for variant i + 1, so placement order follows variant numbers.
	 */
	private static final List<ResourceLocation> TEMPLATES = createTemplateIds();

	private PortalLabService() {
	}

	public static void registerCommands(CommandDispatcher<CommandSourceStack> dispatcher) {
		dispatcher.register(Commands.m_82127_("grimshadow")
			.requires(source -> source.m_6761_(2))
			.then(Commands.m_82127_("place_portal_labs")
				.executes(context -> {
					// Without a pos argument, the center is derived from the command source's own
					// position.
					BlockPos center = BlockPos.m_274446_(context.getSource().m_81371_()).m_7495_();
					return placeAll(context.getSource(), center);
				})
				.then(Commands.m_82129_("pos", BlockPosArgument.m_118239_())
					.executes(context -> placeAll(context.getSource(), BlockPosArgument.m_118242_(context, "pos")))
				)
			)
		);
	}

	public static void tickDiscovery(ServerPlayer player) {
		// The scan only runs when f_19797_ is a multiple of 40; every other value returns at once.
		if (player.f_19797_ % 40 != 0) {
			return;
		}
		int known = discoveredMask(player);
		// Awarding from the stored mask first re-grants earned advancements even when no lab chest
		// is nearby.
		restoreAdvancements(player, known);
		int centerX = player.m_146902_().f_45578_;
		int centerZ = player.m_146902_().f_45579_;
		// Covers the 3 by 3 block of chunks around the player's chunk; a null chunk is skipped.
		for (int chunkX = -1; chunkX <= 1; chunkX++) {
			for (int chunkZ = -1; chunkZ <= 1; chunkZ++) {
				LevelChunk chunk = player.m_284548_().m_7726_().m_7131_(centerX + chunkX, centerZ + chunkZ);
				if (chunk == null) {
					continue;
				}
				for (BlockEntity blockEntity : chunk.m_62954_().values()) {
					if (blockEntity instanceof ChestBlockEntity
						&& blockEntity.m_58899_().m_203195_(player.m_20182_(), DISCOVERY_RADIUS)) {
						int variant = blockEntity.getPersistentData().m_128451_(STRUCTURE_VARIANT_TAG);
						// A missing or out-of-range tag value is ignored, so ordinary chests never
						// set a bit.
						if (variant >= 1 && variant <= VARIANT_COUNT) {
							known = recordVariant(player, variant);
						}
					}
				}
			}
		}
		// Awards again after the scan so variants found on this pass count at once.
		restoreAdvancements(player, known);
	}

	public static int recordVariant(ServerPlayer player, int variant) {
		// Out-of-range numbers change nothing and just report the current mask.
		if (variant < 1 || variant > VARIANT_COUNT) {
			return discoveredMask(player);
		}
		CompoundTag persisted = persistedData(player);
		int mask = persisted.m_128451_(PLAYER_VARIANTS_TAG);
		// Each variant occupies one bit of the mask.
		int updated = mask | 1 << (variant - 1);
		// Writes only when the bit is new; putting the compound back under PlayerPersisted stores
		// the updated mask in the player's data.
		if (updated != mask) {
			persisted.m_128405_(PLAYER_VARIANTS_TAG, updated);
			player.getPersistentData().m_128365_("PlayerPersisted", persisted);
		}
		restoreAdvancements(player, updated);
		return updated;
	}

	public static int discoveredMask(ServerPlayer player) {
		// Bits above the fifth are dropped, so the result stays within ALL_VARIANTS_MASK.
		return persistedData(player).m_128451_(PLAYER_VARIANTS_TAG) & ALL_VARIANTS_MASK;
	}

	public static List<ResourceLocation> templateIds() {
		return TEMPLATES;
	}

	private static int placeAll(CommandSourceStack source, BlockPos center) {
		ServerLevel level = source.m_81372_();
		// The first origin is 14 blocks toward negative x and 4 toward positive z, which centers
		// the row of five on center along x.
		BlockPos first = center.m_7918_(-COMMAND_SPACING * 2, 0, 4);
		int placed = 0;
		for (int index = 0; index < TEMPLATES.size(); index++) {
			ResourceLocation templateId = TEMPLATES.get(index);
			StructureTemplate template = level.m_215082_().m_230407_(templateId).orElse(null);
			if (template == null) {
				GrimShadow.LOGGER.error("Missing portal-lab template {}", templateId);
				// A missing template is logged and skipped, leaving placed below VARIANT_COUNT and
				// sending the partial message.
				continue;
			}
			BlockPos origin = first.m_7918_(index * COMMAND_SPACING, 0, 0);
			ChunkPos minChunk = new ChunkPos(origin);
			// The far corner is origin plus m_163801_ minus one on each axis; every chunk between
			// the two corners is requested from the level before placing.
			ChunkPos maxChunk = new ChunkPos(origin.m_121955_(template.m_163801_().m_7918_(-1, -1, -1)));
			for (int chunkX = minChunk.f_45578_; chunkX <= maxChunk.f_45578_; chunkX++) {
				for (int chunkZ = minChunk.f_45579_; chunkZ <= maxChunk.f_45579_; chunkZ++) {
					level.m_6325_(chunkX, chunkZ);
				}
			}
			StructurePlaceSettings settings = new StructurePlaceSettings()
				.m_74377_(Mirror.NONE)
				.m_74379_(Rotation.NONE);
			// Only placements that return true are counted.
			if (template.m_230328_(level, origin, origin, settings, level.m_213780_(), 2)) {
				placed++;
			}
		}
		// Copied into a final local so the message lambda can capture it.
		int result = placed;
		// Only a full set of five sends the success message with the first origin's coordinates;
		// anything less sends the partial count out of VARIANT_COUNT.
		if (placed == VARIANT_COUNT) {
			source.m_288197_(
				() -> Component.m_237110_("command.grimshadow.portal_labs.placed", result, first.m_123341_(), first.m_123342_(), first.m_123343_()),
				true
			);
		} else {
			source.m_81352_(Component.m_237110_("command.grimshadow.portal_labs.partial", result, VARIANT_COUNT));
		}
		return placed;
	}

	private static CompoundTag persistedData(ServerPlayer player) {
		return player.getPersistentData().m_128469_("PlayerPersisted");
	}

	private static void restoreAdvancements(ServerPlayer player, int mask) {
		// Any found variant grants PORTAL_LAB_FOUND; all five bits together also grant
		// ALL_PORTAL_LABS, and both calls are repeated on every check.
		if (mask != 0) {
			ModAdvancements.award(player, ModAdvancements.PORTAL_LAB_FOUND);
		}
		if ((mask & ALL_VARIANTS_MASK) == ALL_VARIANTS_MASK) {
			ModAdvancements.award(player, ModAdvancements.ALL_PORTAL_LABS);
		}
	}

	private static List<ResourceLocation> createTemplateIds() {
		List<ResourceLocation> ids = new ArrayList<>(VARIANT_COUNT);
		for (int variant = 1; variant <= VARIANT_COUNT; variant++) {
			ids.add(new ResourceLocation("grimshadow", "portal-lab-var" + variant));
		}
		// The list is immutable, so templateIds can hand it out directly.
		return List.copyOf(ids);
	}
}
