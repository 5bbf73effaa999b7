/*
 * Generator menu screen with three meters: water against 4000 mB, stored energy against 20000, and
 * a drain bar. Each meter has a right-aligned label beside it and a value line below it.
 */
package dev.solvevia.slimetech.client.screen;

import dev.solvevia.slimetech.menu.GeneratorMenu;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public class GeneratorScreen extends SlimeTechScreenBase<GeneratorMenu> {
    public GeneratorScreen(GeneratorMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractBackground(graphics, mouseX, mouseY, partialTick);
        // Fill is water over 4000; for example, 1000 mB gives 0.25. The energy meter below divides
        // by 20000 the same way.
        drawMeter(graphics, 156, 28, 46, 8, menu.getWaterAmount() / 4000.0F, 0xFF4FB4E8);
        drawMeter(graphics, 156, 46, 46, 8, menu.getEnergyStored() / 20000.0F, 0xFF8BFF67);
        // Drain mode 0 shows a short bar at 0.2 and any other mode shows a full bar, matching the
        // two texts printed under it.
        drawMeter(graphics, 156, 64, 46, 8, menu.getDrainMode() == 0 ? 0.2F : 1.0F, 0xFFFFD36C);
    }

    @Override
    protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        super.extractLabels(graphics, mouseX, mouseY);
        drawCenteredSlotGroupLabel(graphics, 53, 18, "Input");
        drawCenteredSlotGroupLabel(graphics, 119, 18, "Output");
        drawSmallLabelRight(graphics, 152, 29, "Water");
        drawSmallLabelRight(graphics, 152, 47, "Energy");
        drawSmallLabelRight(graphics, 152, 65, "Drain");
        drawMeterValueBelow(graphics, 156, 28, 46, menu.getWaterAmount() + " / 4000 mB");
        drawMeterValueBelow(graphics, 156, 46, 46, menu.getEnergyStored() + " / 20000");
        drawMeterValueBelow(graphics, 156, 64, 46, menu.getDrainMode() == 0 ? "Placeholder" : "Configured");
    }
}
