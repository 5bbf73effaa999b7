// Stand-in for NeoForge: sends client payloads to the integrated server of this process.
package net.neoforged.neoforge.client.network;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

public final class ClientPacketDistributor {
    private ClientPacketDistributor() {
    }

    public static void sendToServer(CustomPacketPayload payload) {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.player == null) {
            throw new IllegalStateException("Cannot send " + payload.type().id() + " without a local player");
        }
        // Calls the server handler directly on this thread; NeoForge sends over the connection
        // instead.
        NetworkRegistry.handleServerbound(payload, minecraft.player);
    }
}
