// Stand-in for Minecraft's EntityDataSerializer: writes, reads and copies one synched value type.
package net.minecraft.network.syncher;

import net.minecraft.network.FriendlyByteBuf;

/**
 * Unlike Minecraft's interface, this stub declares no copy method for values.
 */
public interface EntityDataSerializer<T> {
    /** write */
    void m_6856_(FriendlyByteBuf buf, T value);

    /** read */
    T m_6709_(FriendlyByteBuf buf);

    /** createAccessor */
    default EntityDataAccessor<T> m_135021_(int id) { return new EntityDataAccessor<>(id, this); }

    static <T> EntityDataSerializer<T> of(java.util.function.BiConsumer<FriendlyByteBuf, T> writer, java.util.function.Function<FriendlyByteBuf, T> reader) {
        return new EntityDataSerializer<>() {
            @Override public void m_6856_(FriendlyByteBuf buf, T value) { writer.accept(buf, value); }
            @Override public T m_6709_(FriendlyByteBuf buf) { return reader.apply(buf); }
        };
    }
}
