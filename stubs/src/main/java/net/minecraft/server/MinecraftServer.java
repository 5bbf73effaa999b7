// Stand-in for Minecraft 26.1 (net.minecraft.server.MinecraftServer): the integrated server with one overworld.
package net.minecraft.server;

import java.util.List;

import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.packs.resources.ResourceManager;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public class MinecraftServer implements CommandSource {
    private final ResourceManager resourceManager = ResourceManager.classpath("data");
    private final ServerLevel overworld;
    private final Commands commands;
    private int tickCount;

    // Builds the overworld, then the commands (which posts RegisterCommandsEvent on NeoForge.EVENT_BUS).
    public MinecraftServer() {
        this.overworld = new ServerLevel(this);
        this.commands = new Commands();
    }

    public ServerLevel overworld() {
        return overworld;
    }

    public Iterable<ServerLevel> getAllLevels() {
        // Only the overworld is returned here; the game returns every loaded dimension.
        return List.of(overworld);
    }

    public ResourceManager getResourceManager() {
        return resourceManager;
    }

    public Commands getCommands() {
        return commands;
    }

    public void tickServer() {
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Pre(this));
        tickCount++;
        for (ServerLevel level : getAllLevels()) {
            level.tick();
        }
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, overworld, this, null, Commands.LEVEL_OWNERS);
    }

    /**
     * Failures go to standard error and all else to standard output; the game's server writes
     * every message to its log.
     */
    @Override
    public void sendSystemMessage(Component message) {
        (message instanceof CommandSourceStack.FailureMessage ? System.err : System.out).println(message.getString());
    }
}
