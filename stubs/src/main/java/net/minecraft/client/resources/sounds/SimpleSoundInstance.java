// Stand-in for Minecraft's SimpleSoundInstance: a plain sound instance; forUI builds a UI click-style sound.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

/**
 * The game's instance also holds a source, position, looping and attenuation, which this stub does
 * not keep.
 */
public class SimpleSoundInstance implements SoundInstance {
    private final ResourceLocation location;
    private final float volume;
    private final float pitch;

    public SimpleSoundInstance(ResourceLocation location, float volume, float pitch) {
        this.location = location;
        this.volume = volume;
        this.pitch = pitch;
    }

    /** forUI(sound, pitch) */
    public static SimpleSoundInstance m_119752_(SoundEvent sound, float pitch) {
        return new SimpleSoundInstance(sound.m_11660_(), 0.25F, pitch);
    }

    @Override public ResourceLocation m_7904_() { return location; }
    @Override public float m_7769_() { return volume; }
    @Override public float m_7783_() { return pitch; }
}
