/*
 * Lets the user pick a color in HSV: pressing and dragging on a square sets hue (across) and
 * saturation (down), and dragging on a vertical bar to its right sets brightness. Each such change
 * sends the opaque ARGB color to the callback given at construction. The square is cached as a
 * texture and rebuilt during rendering only when a dirty flag is set, because its pixels depend on
 * brightness. The bar, cursors and preview are redrawn as filled rectangles every frame. A mouse
 * press chooses which region is being dragged, drags update that region, and release clears both
 * drag flags.
 */
package com.valrenex.client.gui;

import com.mojang.blaze3d.platform.NativeImage;

import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.narration.NarratedElementType;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Simple color picker with:
 *  - HS square (hue on X, saturation on Y)
 *  - Brightness slider on the right
 *  - Current-color preview
 *
 * All rendering is done manually via GuiGraphics.
 */
@OnlyIn(Dist.CLIENT)
public class ColorPickerWidget extends AbstractWidget {

    /**
     * Receives getColor() after every square or slider update; setColor does not call it.
     */
    private final Consumer<Integer> onColorChanged;

    private float hue        = 0.0f;   // 0..1
    private float saturation = 1.0f;   // 0..1
    private float brightness = 1.0f;   // 0..1

    /**
     * Width minus slider and gap, e.g. width 120 gives 100; it also sets the square's and bar's
     * height, so the height argument does not size them.
     */
    private final int squareSize;      // pixel size of the HS square
    private static final int SLIDER_WIDTH = 14;
    private static final int SLIDER_GAP   = 6;

    private DynamicTexture hsSquareTexture;
    private ResourceLocation hsSquareLoc;
    /**
     * Starts true so the first render builds the texture.
     */
    private boolean       hsSquareDirty = true;

    private boolean draggingSquare = false;
    private boolean draggingSlider = false;

    public ColorPickerWidget(int x, int y, int width, int height,
                              Consumer<Integer> onColorChanged) {
        super(x, y, width, height, Component.m_237119_());
        this.onColorChanged = onColorChanged;
        this.squareSize = width - SLIDER_WIDTH - SLIDER_GAP;
    }

    /** Sets the current color from an ARGB value. */
    public void setColor(int argb) {
        // Alpha is ignored here; getColor always reports 0xFF alpha.
        int r = (argb >> 16) & 0xFF;
        int g = (argb >> 8)  & 0xFF;
        int b = argb & 0xFF;
        // E.g. 0xFF00FF00 gives r0 g255 b0, so green is max, h = 2/6, s = 1, v = 1.
        float[] hsv = rgbToHsv(r, g, b);
        hue        = hsv[0];
        saturation = hsv[1];
        brightness = hsv[2];
        // The square's pixels depend on brightness, so it must be rebuilt.
        hsSquareDirty = true;
    }

    public int getColor() {
        int rgb = hsvToRgb(hue, saturation, brightness);
        // hsvToRgb yields only 24 bits, so alpha is forced opaque.
        return 0xFF000000 | rgb;
    }

    // =========================================================================
    // Rendering
    // =========================================================================

    @Override
    public void m_87963_(GuiGraphics g, int mouseX, int mouseY, float pt) {
        // Rebuild HS square texture if needed
        if (hsSquareDirty) {
            rebuildHSSquare();
            // Cleared after one rebuild, so several slider drags between frames cost one rebuild.
            hsSquareDirty = false;
        }

        // Draw HS square
        if (hsSquareLoc != null) {
            // Region and texture are both squareSize, so texels map one to one onto pixels.
            g.m_280163_(hsSquareLoc, m_252754_(), m_252907_(), 0.0F, 0.0F, squareSize, squareSize, squareSize, squareSize);
        }

        // Draw HS cursor
        int cx = m_252754_() + (int)(hue * (squareSize - 1));
        // Saturation is inverted: full saturation sits on the top row.
        int cy = m_252907_() + (int)((1 - saturation) * (squareSize - 1));
        // Four arms of a crosshair that leave the centre pixel (cx, cy) undrawn, so the color
        // under the cursor stays visible.
        g.m_280509_(cx - 3, cy, cx, cy + 1, 0xFFFFFFFF);
        g.m_280509_(cx + 1, cy, cx + 4, cy + 1, 0xFFFFFFFF);
        g.m_280509_(cx, cy - 3, cx + 1, cy, 0xFFFFFFFF);
        g.m_280509_(cx, cy + 1, cx + 1, cy + 4, 0xFFFFFFFF);

        // Draw brightness slider
        int sliderX = m_252754_() + squareSize + SLIDER_GAP;
        // One 1-pixel row per step, from brightness 1 at the top down to 0 at the bottom, in the
        // current hue and saturation.
        for (int i = 0; i < squareSize; i++) {
            float bri = 1f - (float) i / (squareSize - 1);
            int col = hsvToRgb(hue, saturation, bri);
            g.m_280509_(sliderX, m_252907_() + i, sliderX + SLIDER_WIDTH, m_252907_() + i + 1, 0xFF000000 | col);
        }
        // Slider border
        g.m_280637_(sliderX - 1, m_252907_() - 1, SLIDER_WIDTH + 2, squareSize + 2, 0xFF888888);
        // Slider indicator
        int indY = m_252907_() + (int)((1 - brightness) * (squareSize - 1));
        // The 3-pixel indicator sticks out 2 pixels on each side of the bar.
        g.m_280509_(sliderX - 2, indY - 1, sliderX + SLIDER_WIDTH + 2, indY + 2, 0xFFFFFFFF);

        // Preview swatch below
        int previewY = m_252907_() + squareSize + SLIDER_GAP;
        // Square plus gap plus bar, which equals the width passed to the constructor.
        int previewW = squareSize + SLIDER_GAP + SLIDER_WIDTH;
        g.m_280509_(m_252754_(), previewY, m_252754_() + previewW, previewY + 18, getColor());
        g.m_280637_(m_252754_() - 1, previewY - 1, previewW + 2, 20, 0xFF888888);
    }

    // =========================================================================
    // Build HS square texture
    // =========================================================================

    private void rebuildHSSquare() {
        // Columns are hue and rows are saturation at the current brightness, the inverse of the
        // mapping in updateFromSquare.
        NativeImage img = new NativeImage(squareSize, squareSize, false);
        for (int px = 0; px < squareSize; px++) {
            float h = (float) px / (squareSize - 1);   // hue: left→right
            for (int py = 0; py < squareSize; py++) {
                float s = 1f - (float) py / (squareSize - 1);  // sat: top→bottom
                int rgb = hsvToRgb(h, s, brightness);
                // NativeImage uses ABGR format
                int r = (rgb >> 16) & 0xFF;
                int g = (rgb >> 8)  & 0xFF;
                int b = rgb & 0xFF;
                // Swaps red and blue, e.g. rgb 0x112233 becomes 0xFF332211.
                int abgr = 0xFF000000 | (b << 16) | (g << 8) | r;
                img.m_84988_(px, py, abgr);
            }
        }
        // Closes the previous texture before replacing it.
        if (hsSquareTexture != null) hsSquareTexture.close();
        hsSquareTexture = new DynamicTexture(img);
        // The first build yields a location; later builds register the new texture under that same
        // location, so the draw call never changes.
        if (hsSquareLoc == null) {
            hsSquareLoc = Minecraft.m_91087_().m_91097_()
                    .m_118490_("bbc_hspicker", hsSquareTexture);
        } else {
            Minecraft.m_91087_().m_91097_().m_118495_(hsSquareLoc, hsSquareTexture);
        }
    }

    // =========================================================================
    // Mouse interaction
    // =========================================================================

    @Override
    public boolean m_6375_(double mx, double my, int button) {
        // Presses are ignored unless both widget flags are set.
        if (!f_93623_ || !f_93624_) return false;
        // Any button starts a drag; the gap keeps the two regions apart.
        if (isInSquare(mx, my)) {
            draggingSquare = true;
            updateFromSquare(mx, my);
            return true;
        }
        if (isInSlider(mx, my)) {
            draggingSlider = true;
            updateFromSlider(my);
            return true;
        }
        return false;
    }

    @Override
    public boolean m_7979_(double mx, double my, int button, double dx, double dy) {
        // The drag continues outside the region because the updates clamp to 0..1.
        if (draggingSquare) { updateFromSquare(mx, my); return true; }
        if (draggingSlider) { updateFromSlider(my);     return true; }
        return false;
    }

    @Override
    public boolean m_6348_(double mx, double my, int button) {
        // Release clears both drags whatever the button.
        draggingSquare = draggingSlider = false;
        return super.m_6348_(mx, my, button);
    }

    private void updateFromSquare(double mx, double my) {
        // E.g. with squareSize 100, the pixel 99 from the left gives hue 1; points left of the
        // square clamp to 0.
        hue        = Mth.m_14036_((float)(mx - m_252754_()) / (squareSize - 1), 0f, 1f);
        saturation = Mth.m_14036_(1f - (float)(my - m_252907_()) / (squareSize - 1), 0f, 1f);
        onColorChanged.accept(getColor());
    }

    private void updateFromSlider(double my) {
        // Uses the square's vertical span: top is brightness 1, bottom 0.
        brightness = Mth.m_14036_(1f - (float)(my - m_252907_()) / (squareSize - 1), 0f, 1f);
        hsSquareDirty = true;
        onColorChanged.accept(getColor());
    }

    private boolean isInSquare(double mx, double my) {
        // Half-open bounds, exactly squareSize pixels each way.
        return mx >= m_252754_() && mx < m_252754_() + squareSize
            && my >= m_252907_() && my < m_252907_() + squareSize;
    }

    private boolean isInSlider(double mx, double my) {
        int sx = m_252754_() + squareSize + SLIDER_GAP;
        return mx >= sx && mx < sx + SLIDER_WIDTH
            && my >= m_252907_() && my < m_252907_() + squareSize;
    }

    @Override
    protected void m_168797_(NarrationElementOutput out) {
        out.m_169146_(NarratedElementType.TITLE, Component.m_237113_("Color Picker"));
    }

    public void cleanup() {
        // Nulling the reference keeps rebuildHSSquare from closing it a second time.
        if (hsSquareTexture != null) { hsSquareTexture.close(); hsSquareTexture = null; }
    }

    // =========================================================================
    // Color math
    // =========================================================================

    public static float[] rgbToHsv(int r, int g, int b) {
        // A gray input has delta 0, so hue stays 0 and saturation is 0.
        float rf = r / 255f, gf = g / 255f, bf = b / 255f;
        float max = Math.max(rf, Math.max(gf, bf));
        float min = Math.min(rf, Math.min(gf, bf));
        float delta = max - min;
        float h = 0, s = max == 0 ? 0 : delta / max, v = max;
        if (delta != 0) {
            // Java's % keeps the sign, so a negative value is wrapped by the +1 below, e.g. r255
            // g0 b128 gives about -0.084, then 0.916.
            if (max == rf)      h = ((gf - bf) / delta) % 6;
            else if (max == gf) h = (bf - rf) / delta + 2;
            else                h = (rf - gf) / delta + 4;
            h /= 6f;
            if (h < 0) h += 1f;
        }
        return new float[]{h, s, v};
    }

    public static int hsvToRgb(float h, float s, float v) {
        // c is chroma, x the middle component within the sector, m the amount added to all three
        // channels.
        float c = v * s;
        float x = c * (1 - Math.abs((h * 6) % 2 - 1));
        float m = v - c;
        float rf, gf, bf;
        // Sector 0 to 5; h = 1 gives 6 % 6 = 0, wrapping back to red. E.g. h 0.5, s 1, v 1 is
        // sector 3 with x = c, giving 0x00FFFF.
        switch ((int)(h * 6) % 6) {
            case 0 -> { rf = c; gf = x; bf = 0; }
            case 1 -> { rf = x; gf = c; bf = 0; }
            case 2 -> { rf = 0; gf = c; bf = x; }
            case 3 -> { rf = 0; gf = x; bf = c; }
            case 4 -> { rf = x; gf = 0; bf = c; }
            default -> { rf = c; gf = 0; bf = x; }
        }
        // Rounds each channel back to 0..255.
        int r = Math.round((rf + m) * 255), g = Math.round((gf + m) * 255), b = Math.round((bf + m) * 255);
        return (r << 16) | (g << 8) | b;
    }
}
