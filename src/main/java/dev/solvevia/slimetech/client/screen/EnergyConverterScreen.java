/*
 * Energy converter menu screen: one meter and its text show the converter's mode. Stored energy is
 * printed against a fixed 20000 beneath it.
 */
package dev.solvevia.slimetech.client.screen;

import dev.solvevia.slimetech.menu.EnergyConverterMenu;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public class EnergyConverterScreen extends SlimeTechScreenBase<EnergyConverterMenu> {
    public EnergyConverterScreen(EnergyConverterMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractBackground(graphics, mouseX, mouseY, partialTick);
        // This meter measures no quantity. It sits at 0.95 for every mode except 3, where it drops
        // to 0.15 to mark the converter as disabled.
        drawMeter(graphics, 156, 32, 46, 8, menu.getMode() == 3 ? 0.15F : 0.95F, 0xFFE8B84F);
    }

    @Override
    protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        super.extractLabels(graphics, mouseX, mouseY);
        drawSmallLabelRight(graphics, 152, 33, "Mode");
        drawMeterValueBelow(graphics, 156, 32, 46, modeName(menu.getMode()));
        drawSmallLabelRight(graphics, 152, 61, "Energy");
        drawMeterValueBelow(graphics, 156, 60, 46, menu.getEnergyStored() + " / 20000");
        drawSmallText(graphics, "Conversion logic placeholder", 8, 28, 0xFFD9F4DF);
    }

    /**
     * Maps mode numbers to labels; 0 and any value outside 1 to 3 fall through to Auto.
     */
    private static String modeName(int mode) {
        return switch (mode) {
            case 1 -> "FE -> RF";
            case 2 -> "RF -> FE";
            case 3 -> "Disabled";
            default -> "Auto";
        };
    }
}
