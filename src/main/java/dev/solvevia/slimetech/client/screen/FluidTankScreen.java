/*
 * Fluid tank menu screen: labels the fill and empty slots and draws one meter of fluid amount over
 * tank capacity. It names the held fluid only when the tank is not empty.
 */
package dev.solvevia.slimetech.client.screen;

import dev.solvevia.slimetech.blockentity.SlimeTechFluidType;
import dev.solvevia.slimetech.menu.FluidTankMenu;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public class FluidTankScreen extends SlimeTechScreenBase<FluidTankMenu> {
    public FluidTankScreen(FluidTankMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractBackground(graphics, mouseX, mouseY, partialTick);
        // Flooring capacity at 1 keeps the division defined when the menu reports 0, so an empty
        // tank with zero capacity gives a fill of 0. The printed text below still uses the raw
        // capacity.
        int capacity = Math.max(1, menu.getCapacity());
        drawMeter(graphics, 156, 36, 46, 8, menu.getFluidAmount() / (float) capacity, 0xFF4FD8A0);
    }

    @Override
    protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        super.extractLabels(graphics, mouseX, mouseY);
        drawCenteredSlotGroupLabel(graphics, 44, 34, "Fill");
        drawCenteredSlotGroupLabel(graphics, 72, 34, "Empty");
        drawSmallLabelRight(graphics, 152, 37, menu.getFluidAmount() > 0 ? SlimeTechFluidType.name(menu.getFluidType()) : "Empty");
        drawMeterValueBelow(graphics, 156, 36, 46, menu.getFluidAmount() + " / " + menu.getCapacity() + " mB");
        drawSmallText(graphics, "Single-fluid network tank", 8, 28, 0xFFD1E7D5);
    }
}
