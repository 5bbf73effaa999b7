/*
 * Hydro wheel menu screen with two meters, stored energy and generation rate, labelled Energy and
 * Flow with FE and FE/t values under them.
 */
package dev.solvevia.slimetech.client.screen;

import dev.solvevia.slimetech.menu.HydroWheelMenu;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public class HydroWheelScreen extends SlimeTechScreenBase<HydroWheelMenu> {
    public HydroWheelScreen(HydroWheelMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractBackground(graphics, mouseX, mouseY, partialTick);
        drawMeter(graphics, 156, 32, 46, 8, menu.getEnergyStored() / 12000.0F, 0xFF7BE3FF);
        // Rate is scaled so that 16 FE/t fills the bar; for example, 8 gives 0.5. Math.min holds
        // faster rates at a full bar, unlike the energy meter above, which passes stored energy
        // over 12000 with no cap.
        drawMeter(graphics, 156, 58, 46, 8, Math.min(1.0F, menu.getGenerationRate() / 16.0F), 0xFF8BFF67);
    }

    @Override
    protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        super.extractLabels(graphics, mouseX, mouseY);
        drawSmallLabelRight(graphics, 152, 33, "Energy");
        drawSmallLabelRight(graphics, 152, 59, "Flow");
        drawMeterValueBelow(graphics, 156, 32, 46, menu.getEnergyStored() + " FE");
        drawMeterValueBelow(graphics, 156, 58, 46, menu.getGenerationRate() + " FE/t");
    }
}
