// Stand-in for Minecraft 26.1 (net.minecraft.client.gui.GuiGraphicsExtractor): paints GUI elements straight onto a BufferedImage.
package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.image.BufferedImage;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;
import org.joml.Matrix3x2fStack;
import org.joml.Vector2f;

public class GuiGraphicsExtractor {
    private final BufferedImage image;
    private final Matrix3x2fStack pose = new Matrix3x2fStack(16);

    // Stand-in: one GUI pixel covers guiScale x guiScale image pixels.
    public GuiGraphicsExtractor(BufferedImage image, float guiScale) {
        this.image = image;
        pose.scale(guiScale);
    }

    public Matrix3x2fStack pose() {
        return pose;
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        fillArea(x1, y1, x2, y2, color);
    }

    public void horizontalLine(int x1, int x2, int y, int color) {
        fill(Math.min(x1, x2), y, Math.max(x1, x2) + 1, y + 1, color);
    }

    public void outline(int x, int y, int width, int height, int color) {
        fill(x, y, x + width, y + 1, color);
        fill(x, y + height - 1, x + width, y + height, color);
        fill(x, y + 1, x + 1, y + height - 1, color);
        fill(x + width - 1, y + 1, x + width, y + height - 1, color);
    }

    public void text(Font font, String text, int x, int y, int color, boolean shadow) {
        if (shadow) {
            drawGlyphs(font, text, x + 1, y + 1, (color & 0xFF000000) | ((color & 0xFCFCFC) >> 2));
        }
        drawGlyphs(font, text, x, y, color);
    }

    // Items have no models here: a square in a colour taken from the item id, plus the stack size.
    public void item(ItemStack stack, int x, int y) {
        if (stack.isEmpty()) {
            return;
        }
        Identifier id = BuiltInRegistries.ITEM.getKey(stack.getItem());
        float hue = ((id == null ? 0 : id.hashCode()) & 0xFFFF) / 65536.0F;
        int rgb = Color.HSBtoRGB(hue, 0.6F, 0.9F) & 0xFFFFFF;
        fill(x + 1, y + 1, x + 15, y + 15, 0xFF000000 | rgb);
        outline(x + 1, y + 1, 14, 14, 0xFF000000 | ((rgb & 0xFEFEFE) >> 1));
    }

    private void drawGlyphs(Font font, String text, int x, int y, int color) {
        for (int i = 0; i < text.length(); i++) {
            // Each character advances a fixed Font.ADVANCE in this stub, while Minecraft's font
            // gives every glyph its own width.
            int glyphX = x + i * Font.ADVANCE;
            for (int row = 0; row < Font.GLYPH_HEIGHT; row++) {
                for (int column = 0; column < Font.GLYPH_WIDTH; column++) {
                    if (font.isPixelSet(text.charAt(i), column, row)) {
                        fillArea(glyphX + column, y + row, glyphX + column + 1, y + row + 1, color);
                    }
                }
            }
        }
    }

    // Fills the pose-transformed rectangle, blending edge pixels by how much of them it covers.
    private void fillArea(float x1, float y1, float x2, float y2, int color) {
        float alpha = (color >>> 24) / 255.0F;
        if (alpha <= 0) {
            return;
        }
        Vector2f a = pose.transformPosition(new Vector2f(Math.min(x1, x2), Math.min(y1, y2)));
        Vector2f b = pose.transformPosition(new Vector2f(Math.max(x1, x2), Math.max(y1, y2)));
        float left = Math.min(a.x, b.x);
        float right = Math.max(a.x, b.x);
        float top = Math.min(a.y, b.y);
        float bottom = Math.max(a.y, b.y);
        int startX = Math.max(0, (int) Math.floor(left));
        int endX = Math.min(image.getWidth(), (int) Math.ceil(right));
        int startY = Math.max(0, (int) Math.floor(top));
        int endY = Math.min(image.getHeight(), (int) Math.ceil(bottom));
        for (int py = startY; py < endY; py++) {
            float coverY = Math.min(bottom, py + 1) - Math.max(top, py);
            for (int px = startX; px < endX; px++) {
                float coverX = Math.min(right, px + 1) - Math.max(left, px);
                blend(px, py, color, alpha * coverX * coverY);
            }
        }
    }

    private void blend(int px, int py, int color, float alpha) {
        if (alpha <= 0) {
            return;
        }
        int dst = image.getRGB(px, py);
        float dstAlpha = (dst >>> 24) / 255.0F;
        float outAlpha = alpha + dstAlpha * (1 - alpha);
        int out = Math.round(outAlpha * 255) << 24;
        for (int shift = 0; shift <= 16; shift += 8) {
            float src = (color >> shift) & 0xFF;
            float old = (dst >> shift) & 0xFF;
            float mixed = outAlpha <= 0 ? 0 : (src * alpha + old * dstAlpha * (1 - alpha)) / outAlpha;
            out |= Math.round(mixed) << shift;
        }
        image.setRGB(px, py, out);
    }
}
