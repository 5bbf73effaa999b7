/*
 * Draws the solar panel's menu screen. It adds a stored-energy meter and a generation-rate meter
 * to the base panel, with right-aligned names and value readouts taken from the menu each frame.
 */
package dev.solvevia.slimetech.client.screen;

import dev.solvevia.slimetech.menu.SolarPanelMenu;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public class SolarPanelScreen extends SlimeTechScreenBase<SolarPanelMenu> {
    public SolarPanelScreen(final SolarPanelMenu menu, final Inventory inventory, final Component title) {
        super(menu, inventory, title);
    }

    @Override
    public void extractBackground(final GuiGraphicsExtractor graphics, final int mouseX, final int mouseY, final float partialTick) {
        super.extractBackground(graphics, mouseX, mouseY, partialTick);
        // Energy is measured against a fixed 8000 FE. drawMeter already clamps, so the extra
        // Math.min on the next line does not change the result.
        this.drawMeter(graphics, 156, 32, 46, 8, this.menu.getEnergyStored() / 8000.0F, 0xFFFFD36C);
        // A generation rate of 8 FE/t or more shows as a full bar, and 4 shows as half.
        this.drawMeter(graphics, 156, 58, 46, 8, Math.min(1.0F, this.menu.getGenerationRate() / 8.0F), 0xFF8BFF67);
    }

    @Override
    protected void extractLabels(final GuiGraphicsExtractor graphics, final int mouseX, final int mouseY) {
        super.extractLabels(graphics, mouseX, mouseY);
        this.drawSmallLabelRight(graphics, 152, 33, "Energy");
        this.drawSmallLabelRight(graphics, 152, 59, "Sun");
        // Unlike the other screens, these readouts show only the current value, with no maximum.
        this.drawMeterValueBelow(graphics, 156, 32, 46, this.menu.getEnergyStored() + " FE");
        this.drawMeterValueBelow(graphics, 156, 58, 46, this.menu.getGenerationRate() + " FE/t");
    }
}
