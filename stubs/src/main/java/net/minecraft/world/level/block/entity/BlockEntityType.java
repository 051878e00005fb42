// Stand-in for Minecraft's BlockEntityType: a block entity factory plus the blocks it is valid for.
package net.minecraft.world.level.block.entity;

import java.util.Set;

import org.jetbrains.annotations.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntityType<T extends BlockEntity> {
    /** CHEST */
    public static final BlockEntityType<ChestBlockEntity> f_58918_ = register("chest", Builder.m_155273_(ChestBlockEntity::new));
    /** JUKEBOX */
    public static final BlockEntityType<JukeboxBlockEntity> f_58921_ = register("jukebox", Builder.m_155273_(JukeboxBlockEntity::new));

    private final BlockEntitySupplier<? extends T> factory;
    private final Set<Block> validBlocks;

    public BlockEntityType(BlockEntitySupplier<? extends T> factory, Set<Block> validBlocks) {
        this.factory = factory;
        this.validBlocks = validBlocks;
    }

    /**
     * The chest and jukebox types built here get an empty valid-block set, while Minecraft's list
     * their blocks; this stub also never reads the set, since it has no validity check.
     */
    private static <T extends BlockEntity> BlockEntityType<T> register(String id, Builder<T> builder) {
        return Registry.m_122961_(BuiltInRegistries.BLOCK_ENTITY_TYPE, id, builder.m_58966_(null));
    }

    /** create */
    @Nullable
    public T m_155264_(BlockPos pos, BlockState state) {
        return factory.m_155267_(pos, state);
    }

    @FunctionalInterface
    public interface BlockEntitySupplier<T extends BlockEntity> {
        /** create */
        T m_155267_(BlockPos pos, BlockState state);
    }

    public static final class Builder<T extends BlockEntity> {
        private final BlockEntitySupplier<? extends T> factory;
        private final Set<Block> validBlocks;

        private Builder(BlockEntitySupplier<? extends T> factory, Set<Block> validBlocks) {
            this.factory = factory;
            this.validBlocks = validBlocks;
        }

        /** of */
        public static <T extends BlockEntity> Builder<T> m_155273_(BlockEntitySupplier<? extends T> factory, Block... validBlocks) {
            return new Builder<>(factory, Set.of(validBlocks));
        }

        /** build (the data-fixer type is not used by the stand-in) */
        public BlockEntityType<T> m_58966_(@Nullable Object dataType) {
            return new BlockEntityType<>(factory, validBlocks);
        }
    }
}
