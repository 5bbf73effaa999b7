// Stand-in for NeoForge: the registered payload types; delivers a client-sent payload to its server handler in this process.
package net.neoforged.neoforge.network.registration;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public final class NetworkRegistry {
    private static final Map<Identifier, Entry<?>> SERVERBOUND = new HashMap<>();

    private NetworkRegistry() {
    }

    static <T extends CustomPacketPayload> void registerServerbound(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        SERVERBOUND.put(type.id(), new Entry<>(codec, handler));
    }

    // Encodes the payload with its codec, decodes it again and runs the server handler with the given (server) player.
    public static void handleServerbound(CustomPacketPayload payload, Player player) {
        Entry<?> entry = SERVERBOUND.get(payload.type().id());
        if (entry == null) {
            throw new IllegalStateException("No server handler registered for payload " + payload.type().id());
        }
        entry.deliver(payload, player);
    }

    private record Entry<T extends CustomPacketPayload>(StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        @SuppressWarnings("unchecked")
        void deliver(CustomPacketPayload payload, Player player) {
            RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf();
            codec.encode(buffer, (T) payload);
            T received = codec.decode(buffer);
            handler.handle(received, () -> player);
        }
    }
}
