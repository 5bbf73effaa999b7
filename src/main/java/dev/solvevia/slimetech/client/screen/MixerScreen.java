/*
 * Mixer menu screen: input and output slot labels plus two meters, fluid against 4000 mB and
 * energy against 10000 FE, with each meter's value printed below it.
 */
package dev.solvevia.slimetech.client.screen;

import dev.solvevia.slimetech.blockentity.SlimeTechFluidType;
import dev.solvevia.slimetech.menu.MixerMenu;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public class MixerScreen extends SlimeTechScreenBase<MixerMenu> {
    public MixerScreen(MixerMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractBackground(graphics, mouseX, mouseY, partialTick);
        // Both fills are plain ratios against fixed sizes; for example, 2000 mB gives 0.5 and 2500
        // FE gives 0.25.
        drawMeter(graphics, 156, 28, 46, 8, menu.getFluidAmount() / 4000.0F, 0xFF4FB4E8);
        drawMeter(graphics, 156, 54, 46, 8, menu.getEnergyStored() / 10000.0F, 0xFF8BFF67);
    }

    @Override
    protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        super.extractLabels(graphics, mouseX, mouseY);
        drawCenteredSlotGroupLabel(graphics, 57, 8, "Input");
        drawCenteredSlotGroupLabel(graphics, 115, 8, "Output");
        // The fluid meter label shows the held fluid's name only when the amount is positive;
        // otherwise it reads Fluid.
        drawSmallLabelRight(graphics, 152, 29, menu.getFluidAmount() > 0 ? SlimeTechFluidType.name(menu.getFluidType()) : "Fluid");
        drawSmallLabelRight(graphics, 152, 55, "Energy");
        drawMeterValueBelow(graphics, 156, 28, 46, menu.getFluidAmount() + " / 4000 mB");
        drawMeterValueBelow(graphics, 156, 54, 46, menu.getEnergyStored() + " / 10000 FE");
    }
}
