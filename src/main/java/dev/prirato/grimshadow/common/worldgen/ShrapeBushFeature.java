/*
 * World-generation feature that scatters one to three shrape bushes near its origin, kept at y -6
 * or lower. Each of up to 18 attempts picks a random column within 4 blocks of the origin and a
 * random start height. findCaveFloor then scans that column downward for the first spot that is
 * air and where the bush block can stay. The feature reports success when at least one bush was
 * placed.
 */
package dev.prirato.grimshadow.common.worldgen;

import com.mojang.serialization.Codec;

import dev.prirato.grimshadow.registry.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

public final class ShrapeBushFeature extends Feature<NoneFeatureConfiguration> {
	public ShrapeBushFeature(Codec<NoneFeatureConfiguration> codec) {
		super(codec);
	}

	@Override
	public boolean m_142674_(FeaturePlaceContext<NoneFeatureConfiguration> context) {
		WorldGenLevel level = context.m_159774_();
		RandomSource random = context.m_225041_();
		BlockPos origin = context.m_159777_();
		int placed = 0;
		// Target is 1 to 3 bushes; 18 attempts is the cap when columns have no valid spot.
		int targetCount = 1 + random.m_188503_(3);
		for (int attempt = 0; attempt < 18 && placed < targetCount; attempt++) {
			// A random value from 0 to 8 minus 4 gives offsets from -4 to +4.
			int x = origin.m_123341_() + random.m_188503_(9) - 4;
			int z = origin.m_123343_() + random.m_188503_(9) - 4;
			// Origin y plus -8 to +8, capped at -6; an origin at y 0 gives a start between -8 and
			// -6.
			int startY = Math.min(-6, origin.m_123342_() + random.m_188503_(17) - 8);
			BlockPos candidate = findCaveFloor(level, new BlockPos(x, startY, z));
			if (candidate == null) {
				continue;
			}
			level.m_7731_(candidate, ModBlocks.SHRAPE_BUSH.get().m_49966_(), 2);
			placed++;
		}
		return placed > 0;
	}

	private static BlockPos findCaveFloor(WorldGenLevel level, BlockPos start) {
		// The window reaches 16 below the start but stays one above m_141937_, and its top is the
		// start plus 16 but never above -6; a start at -8 scans from -6 down to -24.
		int minY = Math.max(level.m_141937_() + 1, start.m_123342_() - 16);
		int maxY = Math.min(-6, start.m_123342_() + 16);
		BlockState bush = ModBlocks.SHRAPE_BUSH.get().m_49966_();
		// Scanning from the top returns the highest matching spot in the window.
		for (int y = maxY; y >= minY; y--) {
			BlockPos pos = new BlockPos(start.m_123341_(), y, start.m_123343_());
			if (level.m_8055_(pos).m_60795_() && bush.m_60710_(level, pos)) {
				return pos;
			}
		}
		// A column with no match returns null and that attempt is skipped.
		return null;
	}
}
