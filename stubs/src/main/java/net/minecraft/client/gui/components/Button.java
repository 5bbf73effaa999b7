// Stand-in for Minecraft 26.1 (net.minecraft.client.gui.components.Button): a push button built with Button.builder.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public class Button extends AbstractWidget {
    private final OnPress onPress;

    protected Button(int x, int y, int width, int height, Component message, OnPress onPress) {
        super(x, y, width, height, message);
        this.onPress = onPress;
    }

    public static Builder builder(Component message, OnPress onPress) {
        return new Builder(message, onPress);
    }

    public void onPress() {
        onPress.onPress(this);
    }

    @Override
    protected void onClick(MouseButtonEvent event, boolean doubleClick) {
        onPress();
    }

    @Override
    protected void extractWidgetRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // Draws a flat fill and a black outline instead of Minecraft's button sprites, so each
        // drawn button also makes one outline call and one shadowed text call, centred with the
        // text lifted by (height − 7) / 2.
        int x = getX();
        int y = getY();
        int fillColor = !active ? 0xFF2E2E2E : isMouseOver(mouseX, mouseY) ? 0xFF8A8A8A : 0xFF6B6B6B;
        graphics.fill(x, y, x + getWidth(), y + getHeight(), fillColor);
        graphics.outline(x, y, getWidth(), getHeight(), 0xFF000000);
        Font font = Minecraft.getInstance().font;
        String text = getMessage().getString();
        graphics.text(font, text, x + (getWidth() - font.width(text) + 1) / 2, y + (getHeight() - 7) / 2,
                active ? 0xFFFFFFFF : 0xFFA0A0A0, true);
    }

    @FunctionalInterface
    public interface OnPress {
        void onPress(Button button);
    }

    public static class Builder {
        private final Component message;
        private final OnPress onPress;
        private int x;
        private int y;
        private int width = 150;
        private int height = 20;

        public Builder(Component message, OnPress onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        public Builder bounds(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            return this;
        }

        public Button build() {
            return new Button(x, y, width, height, message, onPress);
        }
    }
}
