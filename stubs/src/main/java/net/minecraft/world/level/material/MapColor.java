// Stand-in for Minecraft's MapColor: map palette entries by id; packed id = id * 4 + brightness.
package net.minecraft.world.level.material;

public class MapColor {
    private static final MapColor[] BY_ID = new MapColor[64];
    private static final int[] BRIGHTNESS = {180, 220, 255, 135};

    /** NONE */
    public static final MapColor f_283808_ = new MapColor(0, 0x000000);
    /** COLOR_PURPLE */
    public static final MapColor f_283889_ = new MapColor(24, 0x7F3FB2);
    /** COLOR_BROWN */
    public static final MapColor f_283748_ = new MapColor(26, 0x664C33);
    /** COLOR_BLACK */
    public static final MapColor f_283927_ = new MapColor(29, 0x191919);

    /** id */
    public final int f_283805_;
    /** col (0xRRGGBB) */
    public final int f_283871_;

    public MapColor(int id, int rgb) {
        this.f_283805_ = id;
        this.f_283871_ = rgb;
        BY_ID[id] = this;
    }

    /** byId: the colour with that id, or NONE when none is registered. */
    public static MapColor m_284175_(int id) {
        MapColor color = id >= 0 && id < BY_ID.length ? BY_ID[id] : null;
        return color == null ? f_283808_ : color;
    }

    /** calculateRGBColor: ABGR of this colour at a brightness index 0..3 (NONE is 0). */
    public int m_284280_(int brightness) {
        if (this == f_283808_) return 0;
        int scale = BRIGHTNESS[brightness & 3];
        int r = (f_283871_ >> 16 & 0xFF) * scale / 255;
        int g = (f_283871_ >> 8 & 0xFF) * scale / 255;
        int b = (f_283871_ & 0xFF) * scale / 255;
        return 0xFF000000 | b << 16 | g << 8 | r;
    }

    /** getColorFromPackedId */
    public static int m_284315_(int packedId) {
        return m_284175_(packedId >> 2).m_284280_(packedId & 3);
    }

}
