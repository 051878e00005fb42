// Stand-in for Minecraft's MapItem: filled maps keyed by a map id whose data is saved in the level.
package net.minecraft.world.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;
import org.jetbrains.annotations.Nullable;

public class MapItem extends Item {
    public static final String TAG_MAP = "map";

    public MapItem(Properties properties) {
        super(properties);
    }

    /** makeKey */
    public static String m_42848_(int mapId) {
        return "map_" + mapId;
    }

    /** getMapId: null when the stack carries none */
    @Nullable
    public static Integer m_151131_(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        return tag != null && tag.m_128441_(TAG_MAP) ? tag.m_128451_(TAG_MAP) : null;
    }

    /** getSavedData(stack, level) */
    @Nullable
    public static MapItemSavedData m_42853_(ItemStack stack, Level level) {
        Integer id = m_151131_(stack);
        return id == null ? null : level.m_7489_(m_42848_(id));
    }

    /** create: a new filled map centred on x/z, its data stored in the level under a fresh id */
    public static ItemStack m_42886_(Level level, int x, int z, byte scale, boolean trackingPosition, boolean unlimitedTracking) {
        ItemStack stack = new ItemStack(Items.f_42573_);
        int id = level.m_7354_();
        CompoundTag fields = new CompoundTag();
        fields.m_128359_("dimension", level.m_46472_().m_135782_().toString());
        fields.m_128405_("xCenter", x);
        fields.m_128405_("zCenter", z);
        fields.m_128344_("scale", scale);
        fields.m_128379_("trackingPosition", trackingPosition);
        fields.m_128379_("unlimitedTracking", unlimitedTracking);
        level.m_142325_(m_42848_(id), MapItemSavedData.m_164807_(fields));
        stack.m_41784_().m_128405_(TAG_MAP, id);
        return stack;
    }

    /** renderBiomePreviewMap: the stand-in draws no terrain; the map data is left as it is */
    public static void m_42850_(ServerLevel level, ItemStack stack) {
        m_42853_(stack, level);
    }
}
