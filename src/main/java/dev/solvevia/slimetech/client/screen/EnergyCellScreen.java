/*
 * Screen for the energy cell menu that draws a single energy meter over the base background and
 * labels it with the stored and capacity values.
 */
package dev.solvevia.slimetech.client.screen;

import dev.solvevia.slimetech.menu.EnergyCellMenu;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public class EnergyCellScreen extends SlimeTechScreenBase<EnergyCellMenu> {
    public EnergyCellScreen(EnergyCellMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractBackground(graphics, mouseX, mouseY, partialTick);
        // Math.max(1, ...) keeps a zero capacity from dividing by zero: with capacity 0 and
        // nothing stored the meter shows 0.
        drawMeter(graphics, 156, 32, 46, 8, (float) menu.getEnergyStored() / Math.max(1, menu.getCapacity()), 0xFF8BFF67);
    }

    @Override
    protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        super.extractLabels(graphics, mouseX, mouseY);
        drawSmallLabelRight(graphics, 152, 33, "Energy");
        drawMeterValueBelow(graphics, 156, 32, 46, menu.getEnergyStored() + " / " + menu.getCapacity());
    }
}
