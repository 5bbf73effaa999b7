/*
 * Draws the filter and routing screen for the sticky tube. Every widget action and filter-slot
 * click turns into a numeric button id that handleInventoryButtonClick sends to the menu. The ids
 * are 10 plus the direction ordinal for output sides, 30 for the mode, 40 to 48 for slot
 * selection, and 60 to 63 for picker stepping, setting and clearing. init creates the buttons and
 * refreshButtons syncs their labels and active flags, both once after creation and again on every
 * containerTick. The menu's synced values drive all drawing.
 */
package dev.solvevia.slimetech.client.screen;

import dev.solvevia.slimetech.blockentity.StickyTubeFilterCatalog;
import dev.solvevia.slimetech.menu.StickyTubeMenu;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;

public class StickyTubeScreen extends SlimeTechScreenBase<StickyTubeMenu> {
    /**
     * Indexed by Direction.ordinal(), so both init and refreshButtons find each side's button the
     * same way.
     */
    private final Button[] directionButtons = new Button[Direction.values().length];

    private Button modeButton;
    private Button previousPickerButton;
    private Button nextPickerButton;
    private Button assignPickerButton;
    private Button clearPickerButton;

    public StickyTubeScreen(final StickyTubeMenu menu, final Inventory inventory, final Component title) {
        super(menu, inventory, title);
    }

    @Override
    protected void init() {
        super.init();

        // Six direction buttons form a grid of two columns and three rows, 36 by 20 pixels per
        // cell. For example, ordinal 3 lands at column 1, row 1 and sends id 13.
        final int directionLeft = this.leftPos + 136;
        final int directionTop = this.topPos + 18;
        for (final Direction direction : Direction.values()) {
            final int index = direction.ordinal();
            final int col = index % 2;
            final int row = index / 2;
            this.directionButtons[index] = this.addRenderableWidget(Button.builder(Component.literal(direction.getName()), button -> this.pressMenuButton(10 + index))
                .bounds(directionLeft + col * 36, directionTop + row * 20, 32, 18)
                .build());
        }

        // These ids have to agree with the menu's button handling: 30 is mode, and 60, 61, 62 and
        // 63 are previous, next, set and clear.
        this.modeButton = this.addRenderableWidget(Button.builder(Component.literal("Mode"), button -> this.pressMenuButton(30))
            .bounds(this.leftPos + 8, this.topPos + 76, 54, 18)
            .build());
        this.previousPickerButton = this.addRenderableWidget(Button.builder(Component.literal("<"), button -> this.pressMenuButton(60))
            .bounds(this.leftPos + 66, this.topPos + 76, 18, 18)
            .build());
        this.nextPickerButton = this.addRenderableWidget(Button.builder(Component.literal(">"), button -> this.pressMenuButton(61))
            .bounds(this.leftPos + 110, this.topPos + 76, 18, 18)
            .build());
        this.assignPickerButton = this.addRenderableWidget(Button.builder(Component.literal("Set"), button -> this.pressMenuButton(62))
            .bounds(this.leftPos + 66, this.topPos + 56, 30, 18)
            .build());
        this.clearPickerButton = this.addRenderableWidget(Button.builder(Component.literal("Clear"), button -> this.pressMenuButton(63))
            .bounds(this.leftPos + 98, this.topPos + 56, 30, 18)
            .build());
        // Runs right away so the buttons show the menu's current state before the first tick.
        this.refreshButtons();
    }

    @Override
    public void containerTick() {
        super.containerTick();
        this.refreshButtons();
    }

    // Clicking one of the filter slots selects it instead of moving items.
    @Override
    public boolean mouseClicked(final MouseButtonEvent event, final boolean doubleClick) {
        final double mouseX = event.x();
        final double mouseY = event.y();
        // Only slots 0 to 8 are treated as filter slots. The hit box is the same 18-pixel frame
        // the base panel draws. Returning true stops super from running its normal slot click.
        for (int slotIndex = 0; slotIndex < 9; slotIndex++) {
            final Slot slot = this.menu.slots.get(slotIndex);
            final double slotLeft = this.leftPos + slot.x - 1;
            final double slotTop = this.topPos + slot.y - 1;
            if (mouseX >= slotLeft && mouseX < slotLeft + 18.0D && mouseY >= slotTop && mouseY < slotTop + 18.0D) {
                // Sends 40 plus the slot index, so slot 0 sends 40 and slot 8 sends 48.
                this.pressMenuButton(40 + slotIndex);
                return true;
            }
        }
        return super.mouseClicked(event, doubleClick);
    }

    @Override
    public void extractBackground(final GuiGraphicsExtractor graphics, final int mouseX, final int mouseY, final float partialTick) {
        super.extractBackground(graphics, mouseX, mouseY, partialTick);

        final int selectedSlot = this.menu.getSelectedSlot();
        // The selected slot index is used directly as an index into the menu's slots list.
        final Slot slot = this.menu.slots.get(selectedSlot);
        // The highlight is 20 pixels square, one pixel outside the 18-pixel slot frame.
        graphics.outline(this.leftPos + slot.x - 2, this.topPos + slot.y - 2, 20, 20, 0xFFB7F3C2);
        // The meter does not measure anything: mode 1 shows a fixed 82 percent and any other mode
        // shows 48 percent, so the two modes look different.
        this.drawMeter(graphics, 140, 86, 60, 10, this.menu.getMode() == 1 ? 0.82F : 0.48F, 0xFFB88CFF);
    }

    @Override
    protected void extractLabels(final GuiGraphicsExtractor graphics, final int mouseX, final int mouseY) {
        super.extractLabels(graphics, mouseX, mouseY);
        this.drawCenteredSlotGroupLabel(graphics, 80, 6, "Filter");
        this.drawMeterLabel(graphics, 138, 74, "Filter Mode");

        this.drawSmallText(graphics, this.menu.getPickerName(), 8, 28, 0xFFF4FFF1);
        this.drawSmallText(graphics, this.trimId(this.menu.getPickerId()), 8, 38, 0xFFA5FFC9);
        // Adds one so the zero-based index shows as slots 1 to 9.
        this.drawSmallText(graphics, "Selected Slot: " + (this.menu.getSelectedSlot() + 1), 8, 50, 0xFFD6F4DE);
        this.drawSmallText(graphics, "Output Direction", 138, 6, 0xFFD6F4DE);
        this.drawSmallText(graphics, this.menu.hasConnectedOutputs() ? "Connected Pipes" : "No connected pipes", 136, 92, 0xFFA5FFC9);
        this.drawSmallText(graphics, "Selected: " + this.menu.getFlowDirection().getName(), 136, 102, 0xFFD6F4DE);
        this.drawSmallText(graphics, "Click a filter slot, then Set", 8, 98, 0xFFD6F4DE);
    }

    /**
     * Ids longer than 22 characters are cut to 19 characters plus "...", which is 22 in total. For
     * example, a 30-character id keeps its first 19.
     */
    private String trimId(final String id) {
        if (id.length() <= 22) {
            return id;
        }
        return id.substring(0, 19) + "...";
    }

    // Sends the button id to the server-side menu.
    private void pressMenuButton(final int buttonId) {
        // Without a client game mode nothing can be sent, so the click is dropped.
        if (this.minecraft == null || this.minecraft.gameMode == null) {
            return;
        }
        this.minecraft.gameMode.handleInventoryButtonClick(this.menu.containerId, buttonId);
    }

    private void refreshButtons() {
        // The buttons stay null until init creates them, so each one is checked before use.
        if (this.modeButton != null) {
            this.modeButton.setMessage(Component.translatable(this.menu.getMode() == 1 ? "screen.slime_tech.sticky_tube.blacklist" : "screen.slime_tech.sticky_tube.whitelist"));
        }
        if (this.previousPickerButton != null) {
            // Previous is disabled at index 0 and next at the last catalog entry, so the picker
            // cannot go out of the catalog's range.
            this.previousPickerButton.active = this.menu.getPickerIndex() > 0;
        }
        if (this.nextPickerButton != null) {
            this.nextPickerButton.active = this.menu.getPickerIndex() + 1 < StickyTubeFilterCatalog.size();
        }
        if (this.assignPickerButton != null) {
            this.assignPickerButton.active = !this.menu.getPickerStack().isEmpty();
        }
        if (this.clearPickerButton != null) {
            // Clear is only enabled when the selected filter slot holds an item.
            this.clearPickerButton.active = !this.menu.getSlot(this.menu.getSelectedSlot()).getItem().isEmpty();
        }

        for (final Direction direction : Direction.values()) {
            final Button button = this.directionButtons[direction.ordinal()];
            if (button == null) {
                continue;
            }
            final boolean selected = this.menu.getFlowDirection() == direction;
            button.active = this.menu.isDirectionSelectable(direction);
            // This replaces the full direction name set in init with its uppercase first letter,
            // and adds * for the current flow side. For example, a selected north button reads
            // "N*".
            button.setMessage(Component.literal(direction.getName().substring(0, 1).toUpperCase() + (selected ? "*" : "")));
        }
    }
}
