// Stand-in for Minecraft 26.1 (net.minecraft.commands.CommandSourceStack): who runs a command, where, with which permission.
package net.minecraft.commands;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

public class CommandSourceStack {
    private final CommandSource source;
    private final ServerLevel level;
    private final MinecraftServer server;
    private final ServerPlayer player;
    private final int permissionLevel;

    public CommandSourceStack(CommandSource source, ServerLevel level, MinecraftServer server, ServerPlayer player, int permissionLevel) {
        this.source = source;
        this.level = level;
        this.server = server;
        this.player = player;
        this.permissionLevel = permissionLevel;
    }

    public ServerLevel getLevel() {
        return level;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public boolean hasPermission(int level) {
        return permissionLevel >= level;
    }

    public CommandSourceStack withPermission(int level) {
        return new CommandSourceStack(source, this.level, server, player, level);
    }

    public CommandSourceStack withSource(CommandSource newSource) {
        return new CommandSourceStack(newSource, level, server, player, permissionLevel);
    }

    public void sendSuccess(Supplier<Component> message, boolean broadcastToAdmins) {
        // broadcastToAdmins is ignored and the message always reaches the source here; Minecraft
        // checks whether the source accepts success messages and, when the flag is set, also tells
        // operators.
        source.sendSystemMessage(message.get());
    }

    public void sendFailure(Component message) {
        source.sendSystemMessage(new FailureMessage(message));
    }

    // A failure message as the source receives it; getString() is the plain text.
    public record FailureMessage(Component message) implements Component {
        @Override
        public String getString() {
            return message.getString();
        }
    }
}
