/*
 * Draws a centred row of socket boxes 76 pixels above the bottom of the screen for the local
 * player. There is one box per socket in the held weapon's profile, or three in shadow form. Each
 * box shows the shadow type for its slot. In shadow form the type comes from the player's
 * encounter data, otherwise from the weapon's sockets. For weapons, each box also shows remaining
 * uses and a "P" for passives. Shadows with an active ability get a cooldown overlay timed against
 * the world's game time, plus the label of the matching ability key under the box.
 */
package dev.prirato.grimshadow.client.gui;

import dev.prirato.grimshadow.client.GrimKeyMappings;
import dev.prirato.grimshadow.common.capability.GrimCapabilities;
import dev.prirato.grimshadow.common.capability.GrimPlayerData;
import dev.prirato.grimshadow.common.data.ShadowType;
import dev.prirato.grimshadow.common.item.GrimWeaponItem;
import dev.prirato.grimshadow.common.item.ShadowItem;
import dev.prirato.grimshadow.common.item.socket.ShadowSockets;
import dev.prirato.grimshadow.registry.ModItems;

import java.util.Locale;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.gui.overlay.ForgeGui;

/** Shadow sockets are shown only while a weapon is held or the shadow form is active. */
public final class ShadowHudOverlay {
    private ShadowHudOverlay() {
    }

    public static void render(ForgeGui gui, GuiGraphics graphics, float partialTick,
                              int screenWidth, int screenHeight) {
        Minecraft minecraft = Minecraft.m_91087_();
        // Nothing is drawn while the hide-GUI option is on or before the player and level exist.
        if (minecraft.f_91066_.f_92062_
                || minecraft.f_91074_ == null
                || minecraft.f_91073_ == null) {
            return;
        }

        ItemStack weapon = minecraft.f_91074_.m_21205_();
        boolean hasWeapon = weapon.m_41720_() instanceof GrimWeaponItem;
        GrimPlayerData data = GrimCapabilities.get(minecraft.f_91074_).orElse(null);
        boolean shadowForm = data != null && data.isShadowForm();
        if (!hasWeapon && !shadowForm) return;

        // When shadowForm is false, the check above guarantees hasWeapon, so this cast always sees
        // a GrimWeaponItem.
        int sockets = shadowForm
                ? 3
                : ((GrimWeaponItem) weapon.m_41720_()).profile().socketCount();
        int boxSize = 26;
        int gap = 4;
        // Example: 3 sockets give 3*26 + 2*4 = 86 pixels. The max keeps 0 sockets from producing
        // -4.
        int totalWidth = sockets * boxSize + Math.max(0, sockets - 1) * gap;
        int startX = (screenWidth - totalWidth) / 2;
        int y = screenHeight - 76;
        long gameTime = minecraft.f_91073_.m_46467_();

        for (int slot = 0; slot < sockets; slot++) {
            int x = startX + slot * (boxSize + gap);
            graphics.m_280509_(x, y, x + boxSize, y + boxSize, 0xB008060B);
            graphics.m_280509_(x + 1, y + 1, x + boxSize - 1, y + boxSize - 1, 0xD0291D32);
            // In shadow form data is known to be non-null, because shadowForm requires it.
            Optional<ShadowType> type = shadowForm
                    ? data.encounterShadowAt(slot)
                    : ShadowSockets.typeAt(weapon, slot);

            if (type.isPresent()) {
                ItemStack icon = new ItemStack(ModItems.shadowItem(type.get()));
                graphics.m_280480_(icon, x + 5, y + 4);
                if (!shadowForm) {
                    ItemStack socketed = ShadowSockets.getStack(weapon, slot);
                    if (socketed.m_41720_() instanceof ShadowItem) {
                        // Remaining uses go in the top-left corner and the passive marker in the
                        // top-right.
                        String charges = Integer.toString(ShadowItem.remainingUses(socketed));
                        graphics.m_280056_(minecraft.f_91062_, charges, x + 2, y + 2,
                                0xEADCF1, true);
                    }
                    if (type.get().hasPassive()) {
                        graphics.m_280056_(minecraft.f_91062_, "P", x + boxSize - 7, y + 2,
                                0xC688E8, true);
                    }
                }

                // Remaining ticks until the cooldown ends. It is zero without player data or for
                // types with no active ability.
                long remaining = data != null && type.get().hasActive()
                        ? data.cooldownEnd(type.get()) - gameTime : 0L;
                if (remaining > 0L) {
                    graphics.m_280509_(x + 3, y + 3, x + boxSize - 3, y + boxSize - 3,
                            0xA9000000);
                    // Converts ticks to seconds at 20 per second, for example 30 ticks becomes
                    // "1.5". Locale.ROOT keeps the decimal point fixed.
                    String seconds = String.format(Locale.ROOT, "%.1f", remaining / 20.0D);
                    int textX = x + (boxSize - minecraft.f_91062_.m_92895_(seconds)) / 2;
                    graphics.m_280056_(minecraft.f_91062_, seconds, textX, y + 9, 0xF1D9F8, true);
                }
            }

            if (type.map(ShadowType::hasActive).orElse(false)) {
                // The slot indexes ABILITIES directly, so ABILITIES needs at least as many entries
                // as there are sockets shown.
                Component key = GrimKeyMappings.ABILITIES[slot].m_90863_();
                String keyText = key.getString();
                int keyX = x + (boxSize - minecraft.f_91062_.m_92895_(keyText)) / 2;
                graphics.m_280056_(minecraft.f_91062_, keyText, keyX, y + boxSize + 1, 0xA98BB5, true);
            }
        }
    }
}
