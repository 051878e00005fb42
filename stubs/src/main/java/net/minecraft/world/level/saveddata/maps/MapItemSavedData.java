// Stand-in for Minecraft's MapItemSavedData: a 128x128 map's centre, scale, dimension, lock and colour bytes.
package net.minecraft.world.level.saveddata.maps;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;

public class MapItemSavedData extends SavedData {
    /** centerX */
    public final int f_256718_;
    /** centerZ */
    public final int f_256789_;
    /** dimension */
    public final ResourceKey<Level> f_77887_;
    /** trackingPosition */
    public final boolean f_77888_;
    /** unlimitedTracking */
    public final boolean f_77889_;
    /** scale */
    public final byte f_77890_;
    /** colors */
    public byte[] f_77891_ = new byte[128 * 128];
    /** locked */
    public final boolean f_77892_;

    private MapItemSavedData(int centerX, int centerZ, byte scale, boolean trackingPosition, boolean unlimitedTracking, boolean locked, ResourceKey<Level> dimension) {
        this.f_256718_ = centerX;
        this.f_256789_ = centerZ;
        this.f_77890_ = scale;
        this.f_77888_ = trackingPosition;
        this.f_77889_ = unlimitedTracking;
        this.f_77892_ = locked;
        this.f_77887_ = dimension;
    }

    /** load */
    public static MapItemSavedData m_164807_(CompoundTag tag) {
        ResourceLocation dimensionId = ResourceLocation.m_135820_(tag.m_128461_("dimension"));
        // An unparsable dimension falls back to Level.f_46428_ here, whereas Minecraft's load
        // throws for an invalid dimension.
        ResourceKey<Level> dimension = dimensionId == null ? Level.f_46428_ : ResourceKey.m_135785_(Registries.f_256858_, dimensionId);
        byte scale = (byte) Math.max(0, Math.min(tag.m_128445_("scale"), 4));
        MapItemSavedData data = new MapItemSavedData(tag.m_128451_("xCenter"), tag.m_128451_("zCenter"), scale,
            !tag.m_128441_("trackingPosition") || tag.m_128471_("trackingPosition"), tag.m_128471_("unlimitedTracking"), tag.m_128471_("locked"), dimension);
        // Banner and frame markers are never read here, nor written by save below, unlike
        // Minecraft's map data.
        byte[] colors = tag.m_128463_("colors");
        if (colors.length == 128 * 128) data.f_77891_ = colors;
        return data;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        tag.m_128359_("dimension", f_77887_.m_135782_().toString());
        tag.m_128405_("xCenter", f_256718_);
        tag.m_128405_("zCenter", f_256789_);
        tag.m_128344_("scale", f_77890_);
        tag.m_128382_("colors", f_77891_.clone());
        tag.m_128379_("trackingPosition", f_77888_);
        tag.m_128379_("unlimitedTracking", f_77889_);
        tag.m_128379_("locked", f_77892_);
        return tag;
    }

    /** locked: a locked copy with the same colours. */
    public MapItemSavedData m_164775_() {
        // Only the colours carry over to the copy; Minecraft's locked copy also takes the banner
        // markers and decorations.
        MapItemSavedData copy = new MapItemSavedData(f_256718_, f_256789_, f_77890_, f_77888_, f_77889_, true, f_77887_);
        copy.f_77891_ = f_77891_.clone();
        copy.m_77762_();
        return copy;
    }

    /** updateColor: sets one pixel; true (and dirty) when it changed. */
    public boolean m_164803_(int x, int z, byte color) {
        int index = x + z * 128;
        if (f_77891_[index] == color) return false;
        f_77891_[index] = color;
        m_77762_();
        return true;
    }

    /** Host accessor: one pixel's packed colour. */
    public byte getColor(int x, int z) { return f_77891_[x + z * 128]; }
}
