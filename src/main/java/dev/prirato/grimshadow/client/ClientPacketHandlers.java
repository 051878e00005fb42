/*
 * Client-side endpoints for the mod's packets: each static method takes a decoded packet and
 * applies it to the local game, whether player data, animations, the science bench screen or the
 * conduit menu. Handlers that depend on current state, such as the world, the open screen or the
 * open menu, check it first and drop the packet if it does not match.
 */
package dev.prirato.grimshadow.client;

import dev.prirato.grimshadow.client.animation.PlayerCombatAnimations;
import dev.prirato.grimshadow.client.gui.SciencebenchScreen;
import dev.prirato.grimshadow.common.capability.GrimCapabilities;
import dev.prirato.grimshadow.common.menu.GloamConduitMenu;
import dev.prirato.grimshadow.common.portal.PortalSnapshot;
import dev.prirato.grimshadow.network.packet.OpenSciencebenchPacket;
import dev.prirato.grimshadow.network.packet.PlayPlayerAnimationPacket;
import dev.prirato.grimshadow.network.packet.SciencebenchStatePacket;
import dev.prirato.grimshadow.network.packet.SyncPlayerDataPacket;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;

public final class ClientPacketHandlers {
    private ClientPacketHandlers() {
    }

    public static void handlePlayerData(SyncPlayerDataPacket message) {
        var minecraft = Minecraft.m_91087_();
        // With no client world loaded there is no entity to update, so the packet is dropped.
        if (minecraft.f_91073_ == null) return;
        var entity = minecraft.f_91073_.m_6815_(message.entityId());
        // A missing entity or a non-player id is ignored, and ifPresent skips players without the
        // capability.
        if (entity instanceof Player player) {
            GrimCapabilities.get(player).ifPresent(data -> {
                // The form is read before deserializeNBT overwrites the data, so that a change can
                // be detected.
                boolean wasShadow = data.isShadowForm();
                data.deserializeNBT(message.data());
                // 暗影形态切换时刷新碰撞箱尺寸
                if (wasShadow != data.isShadowForm()) {
                    player.m_6210_();
                }
            });
        }
    }

    public static void handlePlayerAnimation(PlayPlayerAnimationPacket message) {
        PlayerCombatAnimations.play(message.entityId(), message.animation());
    }

    public static void openSciencebench(OpenSciencebenchPacket message) {
        Minecraft.m_91087_().m_91152_(new SciencebenchScreen(
            message.pos(), message.nonce(), message.kind(), message.destroyedMask()));
    }

    /** 仅当科学桌界面正打开时更新其状态。 */
    public static void updateSciencebench(SciencebenchStatePacket message) {
        // If any other screen is open the state packet is dropped, and pos and nonce are passed on
        // to the screen without being checked here.
        if (Minecraft.m_91087_().f_91080_ instanceof SciencebenchScreen gui) {
            gui.updateState(message.pos(), message.nonce(), message.destroyedMask(), message.complete());
        }
    }

    /** 仅当玩家打开的是同一容器 id 的传导器菜单时应用传送门快照。 */
    public static void applyConduitPortals(int containerId, java.util.List<PortalSnapshot> snapshots) {
        var minecraft = Minecraft.m_91087_();
        // Matching the container id keeps snapshots meant for a menu that has since closed from
        // reaching a newer menu of the same type.
        if (minecraft.f_91074_ != null && minecraft.f_91074_.f_36096_ instanceof GloamConduitMenu menu
            && menu.f_38840_ == containerId) {
            menu.applySnapshots(snapshots);
        }
    }
}
