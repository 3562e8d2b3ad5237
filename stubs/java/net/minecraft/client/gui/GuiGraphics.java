// Stand-in for Minecraft 1.20.1: paints the GUI into an image of the window, which can be written to PNG.
package net.minecraft.client.gui;

import com.mojang.blaze3d.platform.NativeImage;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import javax.annotation.Nullable;
import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.AbstractTexture;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class GuiGraphics {
    private final BufferedImage image;
    private final Deque<Rectangle> scissors = new ArrayDeque<>();
    /** Every string drawn, tooltips included, in order. */
    public final List<String> drawnText = new ArrayList<>();

    public GuiGraphics(int width, int height) {
        image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.BLACK);
        g.fillRect(0, 0, width, height);
        g.dispose();
    }

    public BufferedImage image() { return image; }

    public void writePng(Path file) throws IOException {
        ImageIO.write(image, "png", file.toFile());
    }

    private Rectangle clip() {
        Rectangle window = new Rectangle(0, 0, image.getWidth(), image.getHeight());
        return scissors.isEmpty() ? window : window.intersection(scissors.peek());
    }

    public void m_280509_(int x1, int y1, int x2, int y2, int argb) {
        Rectangle area = new Rectangle(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1)).intersection(clip());
        for (int y = area.y; y < area.y + area.height; y++) {
            for (int x = area.x; x < area.x + area.width; x++) blend(x, y, argb);
        }
    }

    private void blend(int x, int y, int argb) {
        int alpha = argb >>> 24;
        if (alpha == 0) return;
        int below = image.getRGB(x, y);
        int mixed = 0xFF000000;
        for (int shift = 0; shift < 24; shift += 8) {
            int channel = ((argb >> shift & 0xFF) * alpha + (below >> shift & 0xFF) * (255 - alpha)) / 255;
            mixed |= channel << shift;
        }
        image.setRGB(x, y, mixed);
    }

    public void m_280637_(int x, int y, int width, int height, int argb) {
        m_280509_(x, y, x + width, y + 1, argb);
        m_280509_(x, y + height - 1, x + width, y + height, argb);
        m_280509_(x, y + 1, x + 1, y + height - 1, argb);
        m_280509_(x + width - 1, y + 1, x + width, y + height - 1, argb);
    }

    /** Draws width x height pixels at (x, y) from the texture, taken as textureWidth x textureHeight and sampled nearest. */
    public void m_280163_(ResourceLocation texture, int x, int y, float u, float v, int width, int height,
                          int textureWidth, int textureHeight) {
        AbstractTexture registered = Minecraft.m_91087_().m_91097_().getTexture(texture);
        // A texture the manager does not return is skipped here, whereas Minecraft's
        // TextureManager loads an unregistered location on demand.
        if (registered == null) return;
        NativeImage pixels = registered.getPixels();
        Rectangle area = new Rectangle(x, y, width, height).intersection(clip());
        for (int py = area.y; py < area.y + area.height; py++) {
            for (int px = area.x; px < area.x + area.width; px++) {
                int sx = (int) ((u + px - x) * pixels.m_84982_() / textureWidth);
                int sy = (int) ((v + py - y) * pixels.m_85084_() / textureHeight);
                int abgr = pixels.m_84985_(sx, sy);
                blend(px, py, (abgr & 0xFF00FF00) | (abgr & 0xFF) << 16 | (abgr >> 16 & 0xFF));
            }
        }
    }

    /**
     * Draws no drop shadow, unlike Minecraft's five-argument drawString, which shadows the text.
     */
    public int m_280488_(Font font, @Nullable String text, int x, int y, int color) {
        if (text == null) return 0;
        drawnText.add(text);
        Graphics2D g = image.createGraphics();
        g.setClip(clip());
        g.setFont(font.awtFont);
        g.setColor(new Color((color & 0xFC000000) == 0 ? color | 0xFF000000 : color, true));
        g.drawString(text, x, y + font.ascent());
        g.dispose();
        return x + font.width(text);
    }

    public void m_280653_(Font font, Component text, int centerX, int y, int color) {
        String string = text.getString();
        m_280488_(font, string, centerX - font.width(string) / 2, y, color);
    }

    public void m_280557_(Font font, Component text, int mouseX, int mouseY) {
        String string = text.getString();
        // Nothing shifts the tooltip back inside the window and the border is one flat colour,
        // whereas Minecraft repositions it at screen edges and draws a gradient border.
        int x = mouseX + 12, y = mouseY - 12;
        m_280509_(x - 3, y - 3, x + font.width(string) + 3, y + font.lineHeight + 3, 0xF0100010);
        m_280637_(x - 3, y - 3, font.width(string) + 6, font.lineHeight + 6, 0x505000FF);
        m_280488_(font, string, x, y, 0xFFFFFF);
    }

    public void m_280588_(int x1, int y1, int x2, int y2) {
        // The area is pushed as given, not intersected with the enclosing one as in Minecraft's
        // scissor stack, so a nested scissor can reach outside its parent.
        scissors.push(new Rectangle(x1, y1, x2 - x1, y2 - y1));
    }

    public void m_280618_() {
        scissors.pop();
    }
}
