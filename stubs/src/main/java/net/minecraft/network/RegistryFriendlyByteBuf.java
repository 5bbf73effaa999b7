// Stand-in for Minecraft 26.1 (net.minecraft.network.RegistryFriendlyByteBuf): the byte buffer play payloads are encoded into.
package net.minecraft.network;

public class RegistryFriendlyByteBuf extends FriendlyByteBuf {
}
