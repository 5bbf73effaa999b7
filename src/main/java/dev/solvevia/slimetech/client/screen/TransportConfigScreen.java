/*
 * Draws the side configuration screen for a transport block. There is a grid of six buttons, one
 * to toggle each direction, plus two flow buttons. Each button sends a numeric id (0, 1, or 10
 * plus the direction ordinal) to the menu through handleInventoryButtonClick. The button labels
 * are rebuilt from the menu's per-side enabled flags after init and on every containerTick. A
 * meter shows whether the current flow side is enabled.
 */
package dev.solvevia.slimetech.client.screen;

import dev.solvevia.slimetech.menu.TransportConfigMenu;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public class TransportConfigScreen extends SlimeTechScreenBase<TransportConfigMenu> {
    private Button forwardButton;
    private Button reverseButton;
    private final Button[] directionButtons = new Button[Direction.values().length];

    public TransportConfigScreen(final TransportConfigMenu menu, final Inventory inventory, final Component title) {
        super(menu, inventory, title);
    }

    @Override
    protected void init() {
        super.init();

        // Id 0 is flow forward and id 1 is flow reverse. They are placed under the status box at x
        // 136.
        this.forwardButton = this.addRenderableWidget(Button.builder(Component.literal("Flow +"), button -> this.pressMenuButton(0))
            .bounds(this.leftPos + 136, this.topPos + 90, 68, 18)
            .build());
        this.reverseButton = this.addRenderableWidget(Button.builder(Component.literal("Flow -"), button -> this.pressMenuButton(1))
            .bounds(this.leftPos + 136, this.topPos + 112, 68, 18)
            .build());

        // Two columns of wider 54-pixel buttons on a 58-pixel step, starting at the panel's left
        // edge. For example, ordinal 4 is column 0, row 2, so it sits at y 18 + 40 and sends id
        // 14.
        final int directionLeft = this.leftPos + 8;
        final int directionTop = this.topPos + 18;
        for (final Direction direction : Direction.values()) {
            final int index = direction.ordinal();
            final int col = index % 2;
            final int row = index / 2;
            this.directionButtons[index] = this.addRenderableWidget(Button.builder(Component.literal(direction.getName()), button -> this.pressMenuButton(10 + index))
                .bounds(directionLeft + col * 58, directionTop + row * 20, 54, 18)
                .build());
        }
        // Called after the buttons exist so their labels show the on or off state straight away.
        this.refreshButtonLabels();
    }

    @Override
    public void containerTick() {
        super.containerTick();
        this.refreshButtonLabels();
    }

    @Override
    public void extractBackground(final GuiGraphicsExtractor graphics, final int mouseX, final int mouseY, final float partialTick) {
        super.extractBackground(graphics, mouseX, mouseY, partialTick);
        // The meter is either full or empty, depending on whether the side that flow currently
        // points to is enabled.
        this.drawMeter(graphics, 140, 36, 60, 10, this.menu.isDirectionEnabled(this.menu.getFlowDirection()) ? 1.0F : 0.0F, 0xFF79F79E);
    }

    @Override
    protected void extractLabels(final GuiGraphicsExtractor graphics, final int mouseX, final int mouseY) {
        super.extractLabels(graphics, mouseX, mouseY);
        this.drawMeterLabel(graphics, 140, 24, "Flow");
        this.drawSmallText(graphics, "Toggle sides", 8, 10, 0xFFD9F4DF);
        // drawInfoLine puts the direction name 66 pixels to the right of the "Flow" label.
        this.drawInfoLine(graphics, Component.literal("Flow"), this.menu.getFlowDirection().getName(), 8, 82);
        this.drawSmallText(graphics, "Disabled sides break routing", 8, 90, 0xFFD9F4DF);
    }

    // Sends the button id to the server-side menu.
    private void pressMenuButton(final int buttonId) {
        // Without a client game mode the click is dropped.
        if (this.minecraft == null || this.minecraft.gameMode == null) {
            return;
        }
        this.minecraft.gameMode.handleInventoryButtonClick(this.menu.containerId, buttonId);
    }

    private void refreshButtonLabels() {
        if (this.forwardButton != null) {
            // The flow buttons always get the same fixed text back. Only the direction labels
            // change with state.
            this.forwardButton.setMessage(Component.literal("Flow +"));
        }
        if (this.reverseButton != null) {
            this.reverseButton.setMessage(Component.literal("Flow -"));
        }

        for (final Direction direction : Direction.values()) {
            final Button button = this.directionButtons[direction.ordinal()];
            if (button == null) {
                continue;
            }
            // Each label combines the direction name with its state, for example "north:On" when
            // that side is enabled.
            final String state = this.menu.isDirectionEnabled(direction) ? ":On" : ":Off";
            button.setMessage(Component.literal(direction.getName() + state));
        }
    }
}
