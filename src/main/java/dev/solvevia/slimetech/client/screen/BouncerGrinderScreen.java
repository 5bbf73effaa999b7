/*
 * Screen for the bouncer grinder menu that draws one progress meter on the base background and
 * labels the input and output slot groups and the meter.
 */
package dev.solvevia.slimetech.client.screen;

import dev.solvevia.slimetech.blockentity.BouncerGrinderBlockEntity;
import dev.solvevia.slimetech.menu.BouncerGrinderMenu;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public class BouncerGrinderScreen extends SlimeTechScreenBase<BouncerGrinderMenu> {
    public BouncerGrinderScreen(BouncerGrinderMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractBackground(graphics, mouseX, mouseY, partialTick);
        // The float cast keeps the division from truncating to 0; for a MAX_PROGRESS of 20,
        // progress 5 fills a quarter of the bar.
        drawMeter(graphics, 156, 32, 46, 8, (float) menu.getProgress() / BouncerGrinderBlockEntity.MAX_PROGRESS, 0xFFFFD36C);
    }

    @Override
    protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        super.extractLabels(graphics, mouseX, mouseY);
        drawCenteredSlotGroupLabel(graphics, 53, 18, "Input");
        drawCenteredSlotGroupLabel(graphics, 119, 18, "Output");
        drawSmallLabelRight(graphics, 152, 33, "Jumps");
        // Given the meter's x, y and width so the count lines up under the bar.
        drawMeterValueBelow(graphics, 156, 32, 46, menu.getProgress() + " / " + BouncerGrinderBlockEntity.MAX_PROGRESS);
    }
}
