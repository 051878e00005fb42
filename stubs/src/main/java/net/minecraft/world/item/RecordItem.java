// Stand-in for Minecraft's RecordItem (Forge's supplier constructor): a music disc with its sound, comparator output and length, which goes into a jukebox on use.
package net.minecraft.world.item;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.JukeboxBlockEntity;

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

    /** useOn: the record goes into an empty jukebox */
    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        Level level = context.m_43725_();
        if (!(level.m_7702_(context.m_8083_()) instanceof JukeboxBlockEntity jukebox) || jukebox.m_272025_()) return InteractionResult.PASS;
        if (!level.f_46443_) jukebox.m_6836_(0, context.m_43722_().m_41620_(1));
        return InteractionResult.m_19078_(level.f_46443_);
    }

}
