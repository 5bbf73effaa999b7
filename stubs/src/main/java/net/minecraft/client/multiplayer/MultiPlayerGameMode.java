// Stand-in for Minecraft 26.1 (net.minecraft.client.multiplayer.MultiPlayerGameMode): the client's game actions sent to the server.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class MultiPlayerGameMode {
    private final Minecraft minecraft;

    public MultiPlayerGameMode(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    // The server side of the button packet, run in place: the local player is the server player, whose
    // containerMenu is the server menu with that container id.
    public void handleInventoryButtonClick(int containerId, int buttonId) {
        Player player = minecraft.player;
        AbstractContainerMenu menu = player.containerMenu;
        if (menu.containerId == containerId && menu.stillValid(player) && menu.clickMenuButton(player, buttonId)) {
            menu.broadcastChanges();
        }
    }
}
