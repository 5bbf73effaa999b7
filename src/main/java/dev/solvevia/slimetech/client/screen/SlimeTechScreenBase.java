/*
 * Provides the common look for the mod's container screens. It paints a shadowed, outlined panel
 * of 220 by 190 pixels, a status box on the right, a divider and an 18-pixel frame behind every
 * menu slot, then draws the title and inventory labels in shrunken text. Subclasses call super
 * first and then use the protected helpers. Those helpers draw meters and small, right-aligned,
 * centered or shadowed labels, all in panel-relative coordinates that get offset by leftPos and
 * topPos. Every text helper goes through drawScaledText, which scales the pose and converts the
 * coordinates so the text lands where the caller asked.
 */
package dev.solvevia.slimetech.client.screen;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;

public abstract class SlimeTechScreenBase<T extends AbstractContainerMenu> extends AbstractContainerScreen<T> {
    /**
     * The colors are ARGB ints. The high byte is alpha, so the fills below 0xFF are translucent.
     */
    private static final int PANEL_FILL = 0xE016201C;
    private static final int PANEL_OUTLINE = 0xFF6FD28A;
    private static final int PANEL_SHADOW = 0xA0000000;
    private static final int SLOT_FILL = 0xCC101611;
    private static final int SLOT_OUTLINE = 0xFF4D7961;
    private static final int STATUS_FILL = 0xCC10251A;
    private static final int STATUS_OUTLINE = 0xFF5BCF7C;
    /**
     * All helper text is drawn at 72 percent size. The width and position math in the helpers
     * multiplies or divides by this same factor.
     */
    private static final float SMALL_TEXT_SCALE = 0.72F;
    private static final int LABEL_TEXT = 0xFFF4FFF1;
    private static final int LABEL_TEXT_DIM = 0xFFD6F4DE;
    private static final int VALUE_TEXT = 0xFFA5FFC9;
    private static final int LABEL_SHADOW = 0xC0000000;

    protected SlimeTechScreenBase(final T menu, final Inventory inventory, final Component title) {
        super(menu, inventory, title, 220, 190);
        this.titleLabelX = 8;
        this.titleLabelY = 6;
        // This must match the hard-coded 88 used for the inventory label in extractLabels.
        this.inventoryLabelY = 88;
    }

    @Override
    public void extractBackground(final GuiGraphicsExtractor graphics, final int mouseX, final int mouseY, final float partialTick) {
        this.extractTransparentBackground(graphics);

        final int left = this.leftPos;
        final int top = this.topPos;
        final int right = left + this.imageWidth;
        final int bottom = top + this.imageHeight;

        // The shadow is drawn first, offset 4 pixels down and right, so the panel fill covers
        // everything except its bottom and right edges.
        graphics.fill(left + 4, top + 4, right + 4, bottom + 4, PANEL_SHADOW);
        graphics.fill(left, top, right, bottom, PANEL_FILL);
        graphics.outline(left, top, this.imageWidth, this.imageHeight, PANEL_OUTLINE);

        // The status box spans panel x 134 to 208 and y 20 to 84. Subclass meters at x 156 with a
        // width of 46 end at 202, inside it.
        final int statusLeft = left + 134;
        final int statusTop = top + 20;
        final int statusWidth = 74;
        final int statusHeight = 64;
        graphics.fill(statusLeft, statusTop, statusLeft + statusWidth, statusTop + statusHeight, STATUS_FILL);
        graphics.outline(statusLeft, statusTop, statusWidth, statusHeight, STATUS_OUTLINE);

        final int sectionLineY = top + 92;
        graphics.horizontalLine(left + 8, right - 8, sectionLineY, PANEL_OUTLINE);

        // Each frame starts one pixel up and left of the slot's item position and is 18 pixels
        // square, surrounding the 16-pixel item with a one-pixel border.
        for (final Slot slot : this.menu.slots) {
            final int slotLeft = left + slot.x - 1;
            final int slotTop = top + slot.y - 1;
            graphics.fill(slotLeft, slotTop, slotLeft + 18, slotTop + 18, SLOT_FILL);
            graphics.outline(slotLeft, slotTop, 18, 18, SLOT_OUTLINE);
        }
    }

    @Override
    protected void extractLabels(final GuiGraphicsExtractor graphics, final int mouseX, final int mouseY) {
        this.drawSmallText(graphics, this.title.getString(), this.titleLabelX, this.titleLabelY, LABEL_TEXT);
        this.drawSmallText(graphics, this.playerInventoryTitle.getString(), 8, 88, LABEL_TEXT_DIM);
    }

    protected void drawInfoLine(final GuiGraphicsExtractor graphics, final Component label, final String value, final int x, final int y) {
        this.drawSmallText(graphics, label.getString(), x, y, LABEL_TEXT_DIM);
        // The value column sits a fixed 66 pixels to the right of the label, so a long label can
        // overlap it.
        this.drawSmallText(graphics, value, x + 66, y, VALUE_TEXT);
    }

    protected void drawMeter(final GuiGraphicsExtractor graphics, final int x, final int y, final int width, final int height, final float ratio, final int fillColor) {
        // The ratio is clamped to the range 0 to 1 before scaling, so overfull or negative inputs
        // cannot overflow the bar. For example, a ratio of 1.3 becomes 1, which gives 46 of 46
        // pixels, and -0.2 gives 0.
        final int fill = Math.max(0, Math.min(width, Math.round(width * Math.max(0.0F, Math.min(1.0F, ratio)))));
        final int left = this.leftPos + x;
        final int top = this.topPos + y;
        graphics.fill(left, top, left + width, top + height, 0xAA0A0F0C);
        graphics.outline(left, top, width, height, STATUS_OUTLINE);
        if (fill > 0) {
            // The filled part is inset one pixel from each side of the outline, so a fill of 23
            // paints 21 pixels of color.
            graphics.fill(left + 1, top + 1, left + 1 + fill - 2, top + height - 1, fillColor);
        }
    }

    protected void drawMeterLabel(final GuiGraphicsExtractor graphics, final int x, final int y, final String label) {
        this.drawScaledText(graphics, label, x, y, LABEL_TEXT, true);
    }

    protected void drawMeterValueBelow(final GuiGraphicsExtractor graphics, final int x, final int y, final int width, final String value) {
        // Text is measured at full size and then shrunk by the scale factor. A string 60 pixels
        // wide becomes 43, which gives x + (46 - 43) / 2 = x + 1 for centering. It is placed 12
        // pixels below the meter's top.
        final int scaledWidth = Math.round(this.font.width(value) * SMALL_TEXT_SCALE);
        this.drawScaledText(graphics, value, x + ((width - scaledWidth) / 2), y + 12, VALUE_TEXT, false);
    }

    protected void drawSlotGroupLabel(final GuiGraphicsExtractor graphics, final int x, final int y, final String label) {
        this.drawScaledText(graphics, label, x, y, LABEL_TEXT_DIM, true);
    }

    protected void drawCenteredSlotGroupLabel(final GuiGraphicsExtractor graphics, final int centerX, final int y, final String label) {
        final int scaledWidth = Math.round(this.font.width(label) * SMALL_TEXT_SCALE);
        this.drawScaledText(graphics, label, centerX - (scaledWidth / 2), y, LABEL_TEXT_DIM, true);
    }

    protected void drawSmallLabelRight(final GuiGraphicsExtractor graphics, final int rightX, final int y, final String label) {
        final int scaledWidth = Math.round(this.font.width(label) * SMALL_TEXT_SCALE);
        // Right alignment uses the scaled width. A label 40 pixels wide becomes 29, so it starts
        // at 152 - 29 = 123 and ends at 152.
        this.drawScaledText(graphics, label, rightX - scaledWidth, y, LABEL_TEXT, true);
    }

    protected void drawSmallText(final GuiGraphicsExtractor graphics, final String text, final int x, final int y, final int color) {
        this.drawScaledText(graphics, text, x, y, color, false);
    }

    // Coordinates are given in unscaled GUI space and converted into the scaled pose.
    private void drawScaledText(final GuiGraphicsExtractor graphics, final String text, final int x, final int y, final int color, final boolean shadow) {
        // The push and pop pair keeps the scaling local to this text, so later drawing is not
        // shrunk.
        graphics.pose().pushMatrix();
        graphics.pose().scale(SMALL_TEXT_SCALE, SMALL_TEXT_SCALE);
        // For example, x = 8 gives round(8 / 0.72) = 11, which scales back to about 7.9 on screen.
        // Rounding can move text by under a pixel.
        final int scaledX = Math.round(x / SMALL_TEXT_SCALE);
        final int scaledY = Math.round(y / SMALL_TEXT_SCALE);
        if (shadow) {
            // The shadow is a separate, darker copy one scaled unit down and right, drawn before
            // the main text so the main text sits on top.
            graphics.text(this.font, text, scaledX + 1, scaledY + 1, LABEL_SHADOW, false);
        }
        graphics.text(this.font, text, scaledX, scaledY, color, false);
        graphics.pose().popMatrix();
    }
}
