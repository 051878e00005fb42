// Stand-in for Minecraft's LevelAccessor: writing blocks, scheduled ticks, sounds, particles and game events.
package net.minecraft.world.level;

import org.jetbrains.annotations.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;

public interface LevelAccessor extends LevelReader, EntityGetter {
    /** setBlock(pos, state, flags, recursionLeft) */
    boolean m_6933_(BlockPos pos, BlockState state, int flags, int recursionLeft);

    /** removeBlock */
    boolean m_7471_(BlockPos pos, boolean moving);

    /** destroyBlock(pos, drop, breaker, recursionLeft) */
    boolean m_7740_(BlockPos pos, boolean drop, @Nullable Entity breaker, int recursionLeft);

    /** scheduleTick */
    void m_186460_(BlockPos pos, Block block, int delay);

    /** getServer */
    @Nullable
    MinecraftServer m_7654_();

    /** getCurrentDifficultyAt */
    DifficultyInstance m_6436_(BlockPos pos);

    /** getRandom */
    RandomSource m_213780_();

    /** playSound */
    void m_5594_(@Nullable Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch);

    /** addParticle */
    void m_7106_(ParticleOptions particle, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed);

    /** gameEvent */
    void m_142346_(@Nullable Entity entity, GameEvent event, BlockPos pos);

    /** setBlock(pos, state, flags) */
    default boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        return m_6933_(pos, state, flags, 512);
    }

    /** destroyBlock(pos, drop, breaker) */
    default boolean m_46953_(BlockPos pos, boolean drop, @Nullable Entity breaker) {
        return m_7740_(pos, drop, breaker, 512);
    }
}
