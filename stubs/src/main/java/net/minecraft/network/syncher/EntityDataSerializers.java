// Stand-in for Minecraft's EntityDataSerializers: the serializers for synched value types.
package net.minecraft.network.syncher;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;

import java.util.Optional;
import java.util.UUID;

/**
 * Unlike Minecraft's class, these serializers are not registered under numeric ids, and only five
 * value types are given.
 */
public final class EntityDataSerializers {
    private EntityDataSerializers() {}

    /** BYTE */
    public static final EntityDataSerializer<Byte> f_135027_ = EntityDataSerializer.of((b, v) -> b.writeByte(v), b -> b.readByte());
    /** INT (var-int) */
    public static final EntityDataSerializer<Integer> f_135028_ = EntityDataSerializer.of((b, v) -> b.m_130130_(v), b -> b.m_130242_());
    /** STRING */
    public static final EntityDataSerializer<String> f_135030_ = EntityDataSerializer.of((b, v) -> b.m_130070_(v), b -> b.m_130277_());
    /** BOOLEAN */
    public static final EntityDataSerializer<Boolean> f_135035_ = EntityDataSerializer.of((b, v) -> b.writeBoolean(v), b -> b.readBoolean());
    /** OPTIONAL_UUID */
    public static final EntityDataSerializer<Optional<UUID>> f_135041_ = EntityDataSerializer.of((b, v) -> {
        b.writeBoolean(v.isPresent());
        v.ifPresent(b::m_130077_);
    }, b -> b.readBoolean() ? Optional.of(b.m_130259_()) : Optional.empty());
}
