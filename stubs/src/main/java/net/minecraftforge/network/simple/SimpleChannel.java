// Stand-in for Forge's SimpleChannel: indexed messages delivered in process, through encode and decode, to the other side.
package net.minecraftforge.network.simple;

import io.netty.buffer.Unpooled;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

public class SimpleChannel {
    private record Handler<M>(int id, Class<M> type, @Nullable NetworkDirection direction,
                              BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                              BiConsumer<M, Supplier<NetworkEvent.Context>> consumer) {
    }

    /** One delivery: the message as decoded on the receiving side, and the player it went to (null for the server). */
    public record Delivery(Object message, NetworkDirection direction, @Nullable ServerPlayer player) {
    }

    private final ResourceLocation name;
    private final Map<Integer, Handler<?>> byId = new LinkedHashMap<>();
    private final Map<Class<?>, Handler<?>> byType = new LinkedHashMap<>();
    private final List<Delivery> deliveries = new ArrayList<>();

    public SimpleChannel(ResourceLocation name) {
        this.name = name;
    }

    public ResourceLocation getName() {
        return name;
    }

    public <M> MessageBuilder<M> messageBuilder(Class<M> type, int id) {
        return new MessageBuilder<>(this, type, id, null);
    }

    public <M> MessageBuilder<M> messageBuilder(Class<M> type, int id, NetworkDirection direction) {
        return new MessageBuilder<>(this, type, id, direction);
    }

    public <M> void registerMessage(int index, Class<M> messageType, BiConsumer<M, FriendlyByteBuf> encoder,
                                    Function<FriendlyByteBuf, M> decoder,
                                    BiConsumer<M, Supplier<NetworkEvent.Context>> messageConsumer) {
        add(new Handler<>(index, messageType, null, encoder, decoder, messageConsumer));
    }

    private void add(Handler<?> handler) {
        if (byId.containsKey(handler.id())) throw new IllegalArgumentException("Duplicate message id " + handler.id() + " on " + name);
        if (byType.containsKey(handler.type())) throw new IllegalArgumentException("Duplicate message type " + handler.type() + " on " + name);
        byId.put(handler.id(), handler);
        byType.put(handler.type(), handler);
    }

    /** From the client to the server, as the local player. */
    public <M> void sendToServer(M message) {
        deliver(message, NetworkDirection.PLAY_TO_SERVER, NetworkRegistry.localPlayer(), true);
    }

    /** To each target; only the in-process client (every target when no local player is set) handles it, others are only sent. */
    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        if (target.getDirection() == NetworkDirection.PLAY_TO_SERVER) {
            sendToServer(message);
            return;
        }
        ServerPlayer local = NetworkRegistry.localPlayer();
        for (ServerPlayer player : target.players()) {
            deliver(message, target.getDirection(), player,
                    local == null || local == player || local.m_20148_().equals(player.m_20148_()));
        }
    }

    /**
     * Forge writes the bytes to the connection and decodes them on the receiving side; here one
     * buffer is encoded and read back at once on the calling thread, so the decoder sees exactly
     * what the encoder wrote, and each call is recorded in deliveries before any handler runs.
     */
    @SuppressWarnings("unchecked")
    private <M> void deliver(M message, NetworkDirection direction, @Nullable ServerPlayer player, boolean handled) {
        Handler<M> handler = (Handler<M>) byType.get(message.getClass());
        if (handler == null) throw new IllegalArgumentException("Unregistered message " + message.getClass() + " on " + name);
        if (handler.direction() != null && handler.direction() != direction) {
            throw new IllegalStateException("Message " + message.getClass().getSimpleName() + " may only travel " + handler.direction());
        }
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        buf.m_130130_(handler.id());
        handler.encoder().accept(message, buf);
        Handler<M> received = (Handler<M>) byId.get(buf.m_130242_());
        M decoded = received.decoder().apply(buf);
        buf.release();
        ServerPlayer sender = direction == NetworkDirection.PLAY_TO_SERVER ? player : null;
        NetworkEvent.Context context = new NetworkEvent.Context(direction, sender);
        deliveries.add(new Delivery(decoded, direction, player));
        if (handled) received.consumer().accept(decoded, () -> context);
    }

    /** Host hook: how many message types are registered. */
    public int messageCount() {
        return byId.size();
    }

    /** Host hook: everything sent so far, in order (handled or only sent to another player). */
    public List<Delivery> deliveries() {
        return Collections.unmodifiableList(deliveries);
    }

    public static class MessageBuilder<M> {
        private final SimpleChannel channel;
        private final Class<M> type;
        private final int id;
        private final @Nullable NetworkDirection direction;
        private BiConsumer<M, FriendlyByteBuf> encoder;
        private Function<FriendlyByteBuf, M> decoder;
        private BiConsumer<M, Supplier<NetworkEvent.Context>> consumer;

        MessageBuilder(SimpleChannel channel, Class<M> type, int id, @Nullable NetworkDirection direction) {
            this.channel = channel;
            this.type = type;
            this.id = id;
            this.direction = direction;
        }

        public MessageBuilder<M> encoder(BiConsumer<M, FriendlyByteBuf> encoder) {
            this.encoder = encoder;
            return this;
        }

        public MessageBuilder<M> decoder(Function<FriendlyByteBuf, M> decoder) {
            this.decoder = decoder;
            return this;
        }

        public MessageBuilder<M> consumerMainThread(BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
            // Forge hands the handler to enqueueWork and then marks the packet handled; this stub
            // calls it directly on the calling thread, so an exception leaves the packet unhandled
            // and reaches the sender.
            this.consumer = (msg, ctx) -> {
                handler.accept(msg, ctx);
                ctx.get().setPacketHandled(true);
            };
            return this;
        }

        /**
         * Forge calls this on the network thread; here it runs on whichever thread sends the
         * message.
         */
        public MessageBuilder<M> consumerNetworkThread(BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
            this.consumer = handler;
            return this;
        }

        public void add() {
            if (encoder == null || decoder == null || consumer == null) {
                throw new IllegalStateException("Message " + type + " needs an encoder, a decoder and a consumer");
            }
            channel.add(new Handler<>(id, type, direction, encoder, decoder, consumer));
        }
    }
}
