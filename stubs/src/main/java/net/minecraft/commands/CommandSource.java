// Stand-in for Minecraft 26.1 (net.minecraft.commands.CommandSource): where command feedback goes.
package net.minecraft.commands;

import net.minecraft.network.chat.Component;

@FunctionalInterface
public interface CommandSource {
    void sendSystemMessage(Component message);
}
