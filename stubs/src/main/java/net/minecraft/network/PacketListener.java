// Stand-in for Minecraft 26.1 (net.minecraft.network.PacketListener): the receiver side of packets.
package net.minecraft.network;

public interface PacketListener {
}
