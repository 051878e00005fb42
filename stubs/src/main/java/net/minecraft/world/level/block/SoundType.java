// Stand-in for Minecraft's SoundType: the named sound set a block plays.
package net.minecraft.world.level.block;

public class SoundType {
    /** STONE */
    public static final SoundType f_56742_ = new SoundType("stone");
    /** WOOD */
    public static final SoundType f_56736_ = new SoundType("wood");
    /** METAL */
    public static final SoundType f_56743_ = new SoundType("metal");
    /** GLASS */
    public static final SoundType f_56744_ = new SoundType("glass");
    /** SWEET_BERRY_BUSH */
    public static final SoundType f_56757_ = new SoundType("sweet_berry_bush");
    /** AMETHYST */
    public static final SoundType f_154655_ = new SoundType("amethyst");

    private final String name;

    public SoundType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "SoundType{" + name + "}";
    }
}
