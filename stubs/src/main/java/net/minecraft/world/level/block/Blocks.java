// Stand-in for Minecraft's Blocks: the vanilla blocks the mod and host use, registered under their vanilla ids.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.material.Fluids;

/**
 * Fire, cactus, magma block, campfires, cauldron and soul lantern are plain Blocks in this stub,
 * so unlike Minecraft they lack their own classes' state properties and behaviour, such as contact
 * damage or fire spreading.
 */
public final class Blocks {
    /** AIR */
    public static final Block f_50016_ = register("air", new AirBlock(Properties.m_284310_().m_280170_().m_60910_()));
    /** STONE */
    public static final Block f_50069_ = register("stone", new Block(Properties.m_284310_().m_60913_(1.5F, 6.0F).m_60999_()));
    /** GRASS_BLOCK */
    public static final Block f_50440_ = register("grass_block", new Block(Properties.m_284310_().m_60977_().m_60978_(0.6F)));
    /** DIRT */
    public static final Block f_50493_ = register("dirt", new Block(Properties.m_284310_().m_60978_(0.5F)));
    /** SAND */
    public static final Block f_49992_ = register("sand", new Block(Properties.m_284310_().m_60978_(0.5F)));
    /** GRAVEL */
    public static final Block f_49994_ = register("gravel", new Block(Properties.m_284310_().m_60978_(0.6F)));
    /** WATER */
    public static final Block f_49990_ = register("water", new LiquidBlock(Fluids.f_76193_, Properties.m_284310_().m_60910_().m_280170_().m_60978_(100.0F)));
    /** COBWEB */
    public static final Block f_50033_ = register("cobweb", new WebBlock(Properties.m_284310_().m_60910_().m_60999_().m_60978_(4.0F)));
    /** FIRE */
    public static final Block f_50083_ = register("fire", new Block(Properties.m_284310_().m_60910_().m_280170_().m_60966_()));
    /** CACTUS */
    public static final Block f_50128_ = register("cactus", new Block(Properties.m_284310_().m_60977_().m_60978_(0.4F)));
    /** MAGMA_BLOCK */
    public static final Block f_50450_ = register("magma_block", new Block(Properties.m_284310_().m_60999_().m_60978_(0.5F)));
    /** SOUL_LANTERN */
    public static final Block f_50682_ = register("soul_lantern", new Block(Properties.m_284310_().m_60999_().m_60978_(3.5F).m_60955_()));
    /** CAMPFIRE */
    public static final Block f_50683_ = register("campfire", new Block(Properties.m_284310_().m_60978_(2.0F).m_60955_()));
    /** SOUL_CAMPFIRE */
    public static final Block f_50684_ = register("soul_campfire", new Block(Properties.m_284310_().m_60978_(2.0F).m_60955_()));
    /** CAULDRON */
    public static final Block f_50256_ = register("cauldron", new Block(Properties.m_284310_().m_60999_().m_60978_(2.0F).m_60955_()));
    /** WATER_CAULDRON */
    public static final Block f_152476_ = register("water_cauldron", new LayeredCauldronBlock(BlockBehaviour.Properties.m_60926_(f_50256_)));
    /** WHEAT */
    public static final Block f_50092_ = register("wheat", new CropBlock(Properties.m_284310_().m_60910_().m_60977_().m_60966_()));
    /** COCOA */
    public static final Block f_50262_ = register("cocoa", new CocoaBlock(Properties.m_284310_().m_60977_().m_60913_(0.2F, 3.0F)));
    /** NETHER_WART */
    public static final Block f_50200_ = register("nether_wart", new NetherWartBlock(Properties.m_284310_().m_60910_().m_60977_()));
    /** SWEET_BERRY_BUSH */
    public static final Block f_50685_ = register("sweet_berry_bush", new SweetBerryBushBlock(Properties.m_284310_().m_60977_().m_60910_()));
    /** JUKEBOX */
    public static final Block f_50131_ = register("jukebox", new JukeboxBlock(Properties.m_284310_().m_60913_(2.0F, 6.0F)));
    /** The chest, whose block entity is a ChestBlockEntity (placed by structure templates). */
    public static final Block f_50087_ = register("chest", new BaseEntityBlock(Properties.m_284310_().m_60978_(2.5F).m_60955_()) {
        // The chest is an anonymous BaseEntityBlock here rather than Minecraft's ChestBlock, so it
        // has none of the chest's facing or chest-type properties.
        @Override
        public net.minecraft.world.level.block.entity.BlockEntity m_142194_(net.minecraft.core.BlockPos pos, net.minecraft.world.level.block.state.BlockState state) {
            return new net.minecraft.world.level.block.entity.ChestBlockEntity(pos, state);
        }
    });

    private Blocks() {
    }

    private static Block register(String id, Block block) {
        return Registry.m_122961_(BuiltInRegistries.BLOCK, id, block);
    }
}
