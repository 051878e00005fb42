/*
 * Asks the server to use one of the player's ability slots. The slot travels as a single signed
 * byte, and handle only calls ShadowAbilityService.use when a sending player exists and the slot
 * passes isValidSlot; other packets are dropped but still marked handled.
 */
package dev.prirato.grimshadow.network.packet;

import dev.prirato.grimshadow.common.ability.ShadowAbilityService;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public record UseAbilityPacket(int slot) {
	public static void encode(UseAbilityPacket packet, FriendlyByteBuf buffer) {
		buffer.writeByte(packet.slot);
	}

	public static UseAbilityPacket decode(FriendlyByteBuf buffer) {
		// readByte is signed, so a slot read back lies in -128 to 127; isValidSlot then narrows it
		// further.
		return new UseAbilityPacket(buffer.readByte());
	}

	public static void handle(UseAbilityPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
		NetworkEvent.Context context = contextSupplier.get();
		// getSender is null when there is no sending server player, and the null check makes such
		// packets do nothing.
		ServerPlayer player = context.getSender();
		if (player != null && isValidSlot(packet.slot)) {
			ShadowAbilityService.use(player, packet.slot);
		}
		context.setPacketHandled(true);
	}

	/**
	 * Accepts exactly 0, 1 and 2; for example slot 3 or -1 returns false and no ability is used.
	 */
	public static boolean isValidSlot(int slot) {
		return slot >= 0 && slot < 3;
	}
}
