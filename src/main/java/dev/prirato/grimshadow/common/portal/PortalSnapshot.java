/*
 * Carries one portal slot's state over the network, writing the location fields only when the slot
 * is occupied and reading them back in the same order.
 */
package dev.prirato.grimshadow.common.portal;

import net.minecraft.network.FriendlyByteBuf;

public record PortalSnapshot(
        int slot,
        boolean present,
        String dimension,
        int x,
        int y,
        int z,
        boolean permanent,
        long remainingTicks,
        boolean paired
) {
    public static PortalSnapshot empty(int slot) {
        return new PortalSnapshot(slot, false, "", 0, 0, 0, false, 0L, false);
    }

    public void encode(FriendlyByteBuf buf) {
        // Only the low 8 bits are written and decode reads them unsigned, so slots 0 to 255
        // survive the trip while slot 300 comes back as 44.
        buf.writeByte(this.slot);
        buf.writeBoolean(this.present);
        if (this.present) {
            buf.m_130072_(this.dimension, 256);
            buf.writeInt(this.x);
            buf.writeInt(this.y);
            buf.writeInt(this.z);
            buf.writeBoolean(this.permanent);
            // Negative tick counts are sent as 0.
            buf.m_130103_(Math.max(0L, this.remainingTicks));
            buf.writeBoolean(this.paired);
        }
    }

    public static PortalSnapshot decode(FriendlyByteBuf buf) {
        int slot = buf.readUnsignedByte();
        // An absent slot carries nothing past the flag, so it decodes to empty(slot) with default
        // fields.
        if (!buf.readBoolean()) {
            return empty(slot);
        }
        // Java evaluates these arguments left to right, which keeps the reads in the same order
        // encode wrote them.
        return new PortalSnapshot(
                slot,
                true,
                buf.m_130136_(256),
                buf.readInt(),
                buf.readInt(),
                buf.readInt(),
                buf.readBoolean(),
                buf.m_130258_(),
                buf.readBoolean()
        );
    }
}
