// Stand-in for Forge 47: a channel whose messages are encoded to bytes, decoded and handled on the other side.
package net.minecraftforge.network.simple;

import io.netty.buffer.Unpooled;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    private record Message<M>(int id, NetworkDirection direction, BiConsumer<M, FriendlyByteBuf> encoder,
                              Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {}

    private final ResourceLocation name;
    private final Supplier<String> version;
    private final Predicate<String> clientAccepted;
    private final Predicate<String> serverAccepted;
    private final Map<Class<?>, Message<?>> byType = new HashMap<>();
    private final Map<Integer, Message<?>> byId = new HashMap<>();

    public SimpleChannel(ResourceLocation name, Supplier<String> version, Predicate<String> clientAccepted,
                         Predicate<String> serverAccepted) {
        this.name = name;
        this.version = version;
        this.clientAccepted = clientAccepted;
        this.serverAccepted = serverAccepted;
    }

    public <M> MessageBuilder<M> messageBuilder(Class<M> type, int id, NetworkDirection direction) {
        return new MessageBuilder<>(type, id, direction);
    }

    /** Sends from the client; the sender is the server player of this client. */
    public <M> void sendToServer(M message) {
        deliver(message, NetworkDirection.PLAY_TO_SERVER, Minecraft.m_91087_().player);
    }

    /** Sends from the server to each target player's client. */
    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        // Each target player gets its own encode, decode and handler call, all in this process,
        // with a context whose sender is null; Forge sends the bytes to each player's client
        // instead.
        for (ServerPlayer ignored : target.players()) deliver(message, NetworkDirection.PLAY_TO_CLIENT, null);
    }

    @SuppressWarnings("unchecked")
    private <M> void deliver(M message, NetworkDirection direction, @Nullable ServerPlayer sender) {
        Message<M> sent = (Message<M>) byType.get(message.getClass());
        if (sent == null || sent.direction != direction) {
            throw new IllegalArgumentException("No " + direction + " message " + message.getClass() + " on " + name);
        }
        Predicate<String> accepted = direction == NetworkDirection.PLAY_TO_SERVER ? serverAccepted : clientAccepted;
        // The version is checked on every message here, while Forge checks accepted versions once,
        // when the connection is made.
        if (!accepted.test(version.get())) throw new IllegalStateException("Channel " + name + " refused its version");
        // Nothing crosses a network: the bytes are written and read back at once in this process,
        // and the handler runs before send or sendToServer returns.
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        buf.m_130130_(sent.id);
        sent.encoder.accept(message, buf);

        Message<Object> received = (Message<Object>) byId.get(buf.m_130242_());
        Object decoded = received.decoder.apply(buf);
        if (buf.readableBytes() > 0) throw new IllegalStateException("Message " + message.getClass() + " left bytes unread");
        NetworkEvent.Context context = new NetworkEvent.Context(sender);
        received.handler.accept(decoded, () -> context);
    }

    public class MessageBuilder<M> {
        private final Class<M> type;
        private final int id;
        private final NetworkDirection direction;
        private BiConsumer<M, FriendlyByteBuf> encoder;
        private Function<FriendlyByteBuf, M> decoder;
        private BiConsumer<M, Supplier<NetworkEvent.Context>> handler;

        private MessageBuilder(Class<M> type, int id, NetworkDirection direction) {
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

        /** The handler runs on the game thread, which is the only thread here. */
        public MessageBuilder<M> consumerMainThread(BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
            // Stored as given and called directly by deliver; Forge's consumerMainThread instead
            // queues the handler on the main thread and marks the packet handled itself.
            this.handler = handler;
            return this;
        }

        public void add() {
            Message<M> message = new Message<>(id, direction, encoder, decoder, handler);
            if (byId.putIfAbsent(id, message) != null) throw new IllegalStateException("Duplicate message id " + id);
            byType.put(type, message);
        }
    }
}
