/*
 * Draws the pump's menu screen on the shared SlimeTech panel. Each frame, extractBackground adds
 * an energy meter and a fluid meter, and extractLabels writes their readouts along with source and
 * status lines. All values are read from the menu on every draw, so the screen keeps no state of
 * its own.
 */
package dev.solvevia.slimetech.client.screen;

import dev.solvevia.slimetech.menu.PumpMenu;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public class PumpScreen extends SlimeTechScreenBase<PumpMenu> {
    public PumpScreen(final PumpMenu menu, final Inventory inventory, final Component title) {
        super(menu, inventory, title);
    }

    @Override
    public void extractBackground(final GuiGraphicsExtractor graphics, final int mouseX, final int mouseY, final float partialTick) {
        super.extractBackground(graphics, mouseX, mouseY, partialTick);
        // The ratios use fixed capacities of 2000 energy and 4000 mB, and drawMeter clamps them.
        // For example, 1000 stored gives 0.5, which fills 23 of the 46 pixels.
        this.drawMeter(graphics, 156, 32, 46, 8, this.menu.getEnergyStored() / 2000.0F, 0xFF86E98D);
        this.drawMeter(graphics, 156, 58, 46, 8, this.menu.getFluidAmount() / 4000.0F, 0xFF55FFC1);
    }

    @Override
    protected void extractLabels(final GuiGraphicsExtractor graphics, final int mouseX, final int mouseY) {
        super.extractLabels(graphics, mouseX, mouseY);
        this.drawSmallLabelRight(graphics, 152, 33, "Energy");
        // When the tank is empty the row reads the generic word "Fluid" instead of a fluid name.
        this.drawSmallLabelRight(graphics, 152, 59, this.menu.getFluidAmount() > 0 ? this.menu.getFluidName() : "Fluid");
        this.drawMeterValueBelow(graphics, 156, 32, 46, this.menu.getEnergyStored() + " / 2000");
        this.drawMeterValueBelow(graphics, 156, 58, 46, this.menu.getFluidAmount() + " / 4000 mB");
        this.drawSmallText(graphics, "Source: " + this.menu.getFluidName(), 8, 24, 0xFFD9F4DF);
        this.drawSmallText(graphics, "Status: " + statusText(this.menu.getStatusCode()), 8, 36, 0xFFD9F4DF);
    }

    /**
     * Converts the menu's numeric status into text. Codes 0 to 4 have their own wording, and any
     * other value, including negatives, shows "Idle".
     */
    private static String statusText(final int statusCode) {
        return switch (statusCode) {
            case 0 -> "Pumping";
            case 1 -> "No Power";
            case 2 -> "No Source";
            case 3 -> "Output Full";
            case 4 -> "Pipe Too Weak";
            default -> "Idle";
        };
    }
}
