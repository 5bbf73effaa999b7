/*
 * Carries a hook firing request from client to server, holding the charge time in ticks. The codec
 * writes and reads that single int as a var-int. The handler fires the hook from the sender's main
 * hand with the received charge.
 */
package dev.solvevia.slimetech.network;

import dev.solvevia.slimetech.item.GelHookItem;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record GelHookFirePayload(int chargeTicks) implements CustomPacketPayload {
    public static final Type<GelHookFirePayload> TYPE = new Type<>(
            Identifier.fromNamespaceAndPath("slime_tech", "gel_hook_fire"));

    public static final StreamCodec<RegistryFriendlyByteBuf, GelHookFirePayload> STREAM_CODEC =
            new StreamCodec<>() {
                @Override
                public GelHookFirePayload decode(RegistryFriendlyByteBuf buffer) {
                    // Var-int encoding keeps small charge counts short: any value from 0 to 127,
                    // such as 20 ticks, takes one byte.
                    return new GelHookFirePayload(buffer.readVarInt());
                }

                @Override
                public void encode(RegistryFriendlyByteBuf buffer, GelHookFirePayload payload) {
                    buffer.writeVarInt(payload.chargeTicks);
                }
            };

    @Override
    public Type<GelHookFirePayload> type() {
        return TYPE;
    }

    public static void handle(GelHookFirePayload payload, IPayloadContext context) {
        // Only a server player can fire, so the handler returns without effect for any other
        // context player.
        if (!(context.player() instanceof ServerPlayer player)) {
            return;
        }
        // The hand is always MAIN_HAND, because the payload carries no hand.
        GelHookItem.fireChargedHook(player.level(), player, InteractionHand.MAIN_HAND,
                payload.chargeTicks());
    }
}
