// Stand-in for Minecraft's RecordItem (Forge's supplier constructor): a music disc with its sound, comparator output and length.
package net.minecraft.world.item;

import net.minecraft.sounds.SoundEvent;

import java.util.function.Supplier;

public class RecordItem extends Item {
    private final Supplier<SoundEvent> sound;
    private final int lengthInTicks;

    public RecordItem(int comparatorValue, Supplier<SoundEvent> soundSupplier, Properties properties, int lengthInTicks) {
        super(properties);
        this.sound = soundSupplier;
        this.lengthInTicks = lengthInTicks;
    }

    /** getSound */
    public SoundEvent getSound() { return sound.get(); }

}
