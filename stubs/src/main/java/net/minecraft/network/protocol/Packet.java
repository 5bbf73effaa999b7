// Stand-in for Minecraft 26.1 (net.minecraft.network.protocol.Packet): a packet handled by a listener of type T.
package net.minecraft.network.protocol;

import net.minecraft.network.PacketListener;

public interface Packet<T extends PacketListener> {
}
