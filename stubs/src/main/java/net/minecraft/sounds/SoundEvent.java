// Stand-in for Minecraft's SoundEvent: a sound id with an optional fixed range.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public class SoundEvent {
    private final ResourceLocation location;
    private final float range;
    private final boolean fixedRange;

    private SoundEvent(ResourceLocation location, float range, boolean fixedRange) {
        this.location = location;
        this.range = range;
        this.fixedRange = fixedRange;
    }

    /** createVariableRangeEvent */
    public static SoundEvent m_262824_(ResourceLocation location) {
        // Range is stored but never read in this stub, unlike the game's getRange.
        return new SoundEvent(location, 16.0F, false);
    }

    /** getLocation */
    public ResourceLocation m_11660_() { return location; }

    @Override public String toString() { return "SoundEvent[" + location + "]"; }
}
