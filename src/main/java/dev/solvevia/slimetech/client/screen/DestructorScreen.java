/*
 * Destructor menu screen: draws the base background plus one energy meter. It also labels the tool
 * and output slot groups, stored energy, a status line and mining progress, all read from the menu
 * each time the screen is drawn.
 */
package dev.solvevia.slimetech.client.screen;

import dev.solvevia.slimetech.menu.DestructorMenu;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public class DestructorScreen extends SlimeTechScreenBase<DestructorMenu> {
    public DestructorScreen(DestructorMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractBackground(graphics, mouseX, mouseY, partialTick);
        // Meter fill is stored energy over a fixed 20000; for example, 5000 FE gives 0.25.
        drawMeter(graphics, 156, 30, 46, 8, menu.getEnergyStored() / 20000.0F, 0xFF8BFF67);
    }

    @Override
    protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        super.extractLabels(graphics, mouseX, mouseY);
        drawCenteredSlotGroupLabel(graphics, 53, 18, "Tool");
        drawCenteredSlotGroupLabel(graphics, 112, 8, "Output");
        drawSmallLabelRight(graphics, 152, 31, "Energy");
        drawMeterValueBelow(graphics, 156, 30, 46, menu.getEnergyStored() + " FE");
        drawSmallText(graphics, "Status", 140, 50, 0xFFD6F4DE);
        drawSmallText(graphics, menu.getStatusText(), 140, 60, 0xFFA5FFC9);
        drawSmallText(graphics, "Mining", 140, 72, 0xFFD6F4DE);
        // Integer division truncates the scaled progress; for example, 735 shows as 73%.
        drawSmallText(graphics, (menu.getProgressScaled() / 10) + "%", 140, 82, 0xFFA5FFC9);
    }
}
