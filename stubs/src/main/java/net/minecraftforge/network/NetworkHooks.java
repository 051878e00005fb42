// Stand-in for Forge's NetworkHooks: opening menus with extra data, and the entity spawn packet.
package net.minecraftforge.network;

import io.netty.buffer.Unpooled;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.inventory.AbstractContainerMenu;

import java.util.function.Consumer;

public final class NetworkHooks {
    /** Host hook: how the in-process client opens the screen for a menu the server opened. */
    public interface ClientMenuOpener {
        void open(AbstractContainerMenu serverMenu, int containerId, Component title, FriendlyByteBuf extraData);
    }

    private static ClientMenuOpener clientMenuOpener;
    private static int containerCounter;

    private NetworkHooks() {
    }

    public static void setClientMenuOpener(ClientMenuOpener opener) {
        clientMenuOpener = opener;
    }

    public static void openScreen(ServerPlayer player, MenuProvider containerSupplier) {
        openScreen(player, containerSupplier, buf -> {
        });
    }

    public static void openScreen(ServerPlayer player, MenuProvider containerSupplier, BlockPos pos) {
        openScreen(player, containerSupplier, buf -> buf.m_130064_(pos));
    }

    /** Closes the open menu, builds the new one on the server, then hands it and the extra data to the client. */
    public static void openScreen(ServerPlayer player, MenuProvider containerSupplier, Consumer<FriendlyByteBuf> extraDataWriter) {
        if (player.f_36096_ != player.f_36095_) player.m_6915_();
        containerCounter = containerCounter % 100 + 1;
        int containerId = containerCounter;
        AbstractContainerMenu menu = containerSupplier.m_7208_(containerId, player.m_150109_(), player);
        if (menu == null) return;
        FriendlyByteBuf extraData = new FriendlyByteBuf(Unpooled.buffer());
        extraDataWriter.accept(extraData);
        player.f_36096_ = menu;
        if (clientMenuOpener != null && player == NetworkRegistry.localPlayer()) clientMenuOpener.open(menu, containerId, containerSupplier.m_5446_(), extraData);
    }

    public static Packet<ClientGamePacketListener> getEntitySpawningPacket(Entity entity) {
        return new SpawnEntity(entity);
    }

    /** The spawn data of an entity: type, ids, position, rotation and motion. */
    public static final class SpawnEntity implements Packet<ClientGamePacketListener> {
        private final Entity entity;

        SpawnEntity(Entity entity) {
            this.entity = entity;
        }

        public Entity getEntity() {
            return entity;
        }

        @Override
        public void m_5779_(FriendlyByteBuf buf) {
            buf.m_130130_(BuiltInRegistries.ENTITY_TYPE.m_7447_(entity.m_6095_()));
            buf.m_130130_(entity.m_19879_());
            buf.m_130077_(entity.m_20148_());
            buf.writeDouble(entity.m_20185_());
            buf.writeDouble(entity.m_20186_());
            buf.writeDouble(entity.m_20189_());
            buf.writeFloat(entity.m_146908_());
            buf.writeFloat(entity.m_146909_());
            buf.writeDouble(entity.m_20184_().f_82479_);
            buf.writeDouble(entity.m_20184_().f_82480_);
            buf.writeDouble(entity.m_20184_().f_82481_);
        }

        /** The client host spawns entities itself; the listener has nothing to do with this packet. */
        @Override
        public void m_5797_(ClientGamePacketListener listener) {
        }
    }
}
