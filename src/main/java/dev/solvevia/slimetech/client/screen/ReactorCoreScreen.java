/*
 * Draws the reactor core's menu screen. It stacks four meters (coolant, fuel, energy, heat) in the
 * status box of the base panel, puts right-aligned names to their left and numeric readouts under
 * each, and adds waste and status text on the left. Every value is read from the menu on each
 * draw.
 */
package dev.solvevia.slimetech.client.screen;

import dev.solvevia.slimetech.menu.ReactorCoreMenu;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public class ReactorCoreScreen extends SlimeTechScreenBase<ReactorCoreMenu> {
    public ReactorCoreScreen(final ReactorCoreMenu menu, final Inventory inventory, final Component title) {
        super(menu, inventory, title);
    }

    @Override
    public void extractBackground(final GuiGraphicsExtractor graphics, final int mouseX, final int mouseY, final float partialTick) {
        super.extractBackground(graphics, mouseX, mouseY, partialTick);
        // The meters sit 16 pixels apart, starting at y 26. Their capacities are 8000 mB, 8000 mB,
        // 160000 FE and 100 heat, so a heat of 50 fills half of the 46-pixel bar.
        this.drawMeter(graphics, 156, 26, 46, 6, this.menu.getCoolantAmount() / 8000.0F, 0xFF4FB4E8);
        this.drawMeter(graphics, 156, 42, 46, 6, this.menu.getFuelAmount() / 8000.0F, 0xFF9CFF54);
        this.drawMeter(graphics, 156, 58, 46, 6, this.menu.getEnergyStored() / 160000.0F, 0xFF8BFF67);
        this.drawMeter(graphics, 156, 74, 46, 6, this.menu.getHeat() / 100.0F, 0xFFFF845E);
    }

    @Override
    protected void extractLabels(final GuiGraphicsExtractor graphics, final int mouseX, final int mouseY) {
        super.extractLabels(graphics, mouseX, mouseY);
        // Centers the label on x 121, so its scaled width is split evenly on either side of that
        // point.
        this.drawCenteredSlotGroupLabel(graphics, 121, 18, "Waste");
        this.drawSmallLabelRight(graphics, 152, 27, "Coolant");
        this.drawSmallLabelRight(graphics, 152, 43, "Fuel");
        this.drawSmallLabelRight(graphics, 152, 59, "Energy");
        this.drawSmallLabelRight(graphics, 152, 75, "Heat");
        this.drawMeterValueBelow(graphics, 156, 26, 46, this.menu.getCoolantAmount() + " / 8000 mB");
        this.drawMeterValueBelow(graphics, 156, 42, 46, this.menu.getFuelAmount() + " / 8000 mB");
        this.drawMeterValueBelow(graphics, 156, 58, 46, this.menu.getEnergyStored() + " / 160000 FE");
        // Heat is printed as a bare number with no maximum, unlike the other three readouts.
        this.drawMeterValueBelow(graphics, 156, 74, 46, Integer.toString(this.menu.getHeat()));
        this.drawSmallText(graphics, "Waste: " + this.menu.getWasteAmount(), 8, 24, 0xFFD9F4DF);
        this.drawSmallText(graphics, "Status: " + statusLabel(this.menu.getStatusCode()), 8, 36, 0xFFD9F4DF);
    }

    /**
     * Codes 0 to 4 map to specific states, and every other code falls back to "Idle".
     */
    private static String statusLabel(final int status) {
        return switch (status) {
            case 0 -> "Running";
            case 1 -> "No Fuel";
            case 2 -> "No Coolant";
            case 3 -> "Output Blocked";
            case 4 -> "Buffer Full";
            default -> "Idle";
        };
    }
}
