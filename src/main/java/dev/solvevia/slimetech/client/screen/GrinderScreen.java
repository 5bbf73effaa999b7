/*
 * Screen for the grinder menu with two meters, energy on top and grind progress below, plus labels
 * for its slot groups, the meters and their values.
 */
package dev.solvevia.slimetech.client.screen;

import dev.solvevia.slimetech.menu.GrinderMenu;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public class GrinderScreen extends SlimeTechScreenBase<GrinderMenu> {
    public GrinderScreen(GrinderMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractBackground(graphics, mouseX, mouseY, partialTick);
        // Energy is scaled against a fixed 20000, written here and again in the label below, so
        // 5000 stored fills a quarter.
        drawMeter(graphics, 156, 32, 46, 8, menu.getEnergyStored() / 20000.0F, 0xFF8BFF67);
        // Unlike the energy meter, progress divides by the menu's max, with Math.max(1, ...) so a
        // max of 0 gives 0 instead of dividing by zero.
        drawMeter(graphics, 156, 58, 46, 8, (float) menu.getProgress() / Math.max(1, menu.getMaxProgress()), 0xFFFFD36C);
    }

    @Override
    protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        super.extractLabels(graphics, mouseX, mouseY);
        drawCenteredSlotGroupLabel(graphics, 53, 18, "Input");
        drawCenteredSlotGroupLabel(graphics, 119, 18, "Output");
        drawSmallLabelRight(graphics, 152, 33, "Energy");
        drawSmallLabelRight(graphics, 152, 59, "Grind");
        drawMeterValueBelow(graphics, 156, 32, 46, menu.getEnergyStored() + " / 20000");
        drawMeterValueBelow(graphics, 156, 58, 46, menu.getProgress() + " / " + menu.getMaxProgress());
    }
}
