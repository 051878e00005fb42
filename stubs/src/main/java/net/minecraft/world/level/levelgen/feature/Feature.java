// Stand-in for Minecraft's Feature: a world-gen feature with its config codec; place() does the work.
package net.minecraft.world.level.levelgen.feature;

import com.mojang.serialization.Codec;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;

public abstract class Feature<FC extends FeatureConfiguration> {
    private final Codec<FC> configCodec;

    public Feature(Codec<FC> configCodec) {
        this.configCodec = configCodec;
    }

    /** configuredCodec (host: the bare config codec) */
    public Codec<FC> getConfigCodec() { return configCodec; }

    /** place(FeaturePlaceContext) */
    public abstract boolean m_142674_(FeaturePlaceContext<FC> context);

    /** place(config, level, chunkGenerator, random, origin) without a generator: builds the context and places. */
    public boolean place(FC config, WorldGenLevel level, RandomSource random, BlockPos origin) {
        return m_142674_(new FeaturePlaceContext<>(level, random, origin, config));
    }
}
