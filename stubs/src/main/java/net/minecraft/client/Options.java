// Stand-in for Minecraft 26.1 (net.minecraft.client.Options): the client key bindings.
package net.minecraft.client;

public class Options {
    public final KeyMapping keyAttack = new KeyMapping("key.attack");
}
