/*
 * Client screen for recolouring a block's textures. The constructor collects the distinct colours
 * of all given textures, and the layout method places a preview, a scrollable swatch grid, a
 * hidden colour picker, tabs and buttons. Clicking a swatch loads its current colour into the
 * picker; each picker change records an original-to-new mapping and rebuilds the preview from the
 * untouched source image. Save & Close sends the block id, state tag, mapping and shape category
 * to the server in one packet. Removal closes the preview texture, the picker and every source
 * image.
 */
package com.valrenex.client.gui;

import com.valrenex.block.BlockShapeCategory;
import com.valrenex.color.ColorExtractor;
import com.valrenex.color.ColorMapping;
import com.valrenex.init.ModPackets;
import com.valrenex.network.SaveColorMappingPacket;
import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import org.lwjgl.opengl.GL11;

@OnlyIn(Dist.CLIENT)
public class ColorEditScreen extends Screen {

    private final ResourceLocation originalBlockId;
    private final CompoundTag originalStateTag;
    /**
     * The source images are only read. Every preview is rebuilt from them, and removal closes
     * them, so the caller's map must not be used afterwards.
     */
    private final Map<ResourceLocation, NativeImage> originalTextures;
    private final BlockShapeCategory shapeCategory;
    private final ColorMapping workingMapping;

    /**
     * Distinct ARGB colours across all textures, in first-seen order; a swatch's position in this
     * list is its selection index.
     */
    private final List<Integer> uniqueColors;
    private final List<ResourceLocation> textureKeys;
    private int previewTextureIndex = 0;

    /**
     * -1 means no swatch is chosen; picker changes are ignored until one is clicked.
     */
    private int selectedColorIndex = -1;
    private ColorPickerWidget colorPicker;

    private DynamicTexture previewTexture;
    private ResourceLocation previewTextureLoc;

    /**
     * Pixel offset of the swatch grid, kept within 0..maxColorListScroll.
     */
    private double colorListScroll = 0;
    private int maxColorListScroll = 0;

    /**
     * The layout fields below are all recomputed each time the layout method runs, so they track
     * the current screen size.
     */
    private int margin;
    private int headerY;
    private int contentTop;
    private int contentBottom;
    private int previewSize;
    private int previewX;
    private int previewY;
    private int swatchSize;
    private int swatchPad;
    private int colorListCols;
    private int colorListX;
    private int colorListY;
    private int colorListH;
    private int pickerSize;
    private int pickerX;
    private int pickerY;

    public ColorEditScreen(ResourceLocation blockId, CompoundTag stateTag,
                           Map<ResourceLocation, NativeImage> textures, BlockShapeCategory category) {
        super(Component.m_237113_("Color Editor"));
        this.originalBlockId = blockId;
        this.originalStateTag = stateTag;
        this.originalTextures = textures;
        this.shapeCategory = category;
        this.workingMapping = new ColorMapping();

        // This key order fixes which texture each tab index and previewTextureIndex refer to.
        this.textureKeys = new ArrayList<>(textures.keySet());

        // The LinkedHashSet merges colours across textures, keeping first-seen order, so a colour
        // shared by two textures gets one swatch.
        Set<Integer> allColors = new LinkedHashSet<>();
        for (var img : textures.values()) {
            allColors.addAll(ColorExtractor.getUniqueColors(img));
        }
        this.uniqueColors = new ArrayList<>(allColors);
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();

        // Example at 480×270: margin is 6; leftW is 201−6=195; rightX is 6+195+6=207; rightW is
        // 480−207−6=267; contentH is 270−32−18=220.
        margin = Math.max(6, this.f_96543_ / 80);
        headerY = 4;
        contentTop = 18;
        contentBottom = this.f_96544_ - 32;
        int contentH = contentBottom - contentTop;

        // Left: preview (42% of width)
        int leftW = (int)(this.f_96543_ * 0.42) - margin;
        int rightX = margin + leftW + margin;
        int rightW = this.f_96543_ - rightX - margin;

        // Preview — square, centred in left column
        previewSize = Math.min(leftW, contentH - 16);
        previewX = margin + (leftW - previewSize) / 2;
        previewY = contentTop + (contentH - previewSize) / 2;

        // Right: color list (top) + picker (bottom)
        swatchPad = 2;
        // Swatches are 14–20 px. With rightW 267, that gives min(20, 26)=20 px and 267/22=12
        // columns.
        swatchSize = Math.max(14, Math.min(20, rightW / 10));
        colorListCols = Math.max(3, rightW / (swatchSize + swatchPad));
        colorListX = rightX;
        colorListY = contentTop + 14;

        // Picker — square, about 40% of the content height, at least 70
        pickerSize = Math.min(rightW - 22, (int)(contentH * 0.40));
        pickerSize = Math.max(70, pickerSize);
        pickerX = rightX;

        // Colour list fills the space above the picker
        colorListH = Math.max(40, contentH - pickerSize - 36);
        pickerY = colorListY + colorListH + 12;

        // Color picker widget — hidden until a swatch is clicked
        colorPicker = new ColorPickerWidget(pickerX, pickerY, pickerSize, pickerSize, this::onColorChanged);
        colorPicker.f_93624_ = false;
        this.m_142416_(colorPicker);

        // Bottom buttons — centred along the bottom edge
        int btnW = Math.min(110, this.f_96543_ / 4);
        int btnGap = 10;
        // With a width of 480, btnW is 110 and btnX is (480−220−10)/2=125, centring the two
        // buttons and their gap.
        int btnX = (this.f_96543_ - btnW * 2 - btnGap) / 2;
        int btnY = this.f_96544_ - 28;

        this.m_142416_(Button.m_253074_(Component.m_237113_("Save & Close"), btn -> saveAndClose())
            .m_252987_(btnX, btnY, btnW, 20).m_253136_());
        this.m_142416_(Button.m_253074_(Component.m_237113_("Cancel"), btn -> this.m_7379_())
            .m_252987_(btnX + btnW + btnGap, btnY, btnW, 20).m_253136_());

        // Texture tabs — bottom row, starting at the left margin
        if (textureKeys.size() > 1) {
            // At most 6 tabs are shown, and they share the bottom row with Save and Cancel, ending
            // left of Save.
            int tabW = Math.min(70, (Math.min(leftW, btnX - margin - btnGap) - 4) / Math.min(textureKeys.size(), 6));
            for (int i = 0; i < Math.min(textureKeys.size(), 6); i++) {
                final int idx = i;
                String name = textureKeys.get(i).m_135815_();
                int lastSlash = name.lastIndexOf('/');
                if (lastSlash >= 0) name = name.substring(lastSlash + 1);
                // Labels keep the last path segment, cut to 10 characters plus "..".
                if (name.length() > 10) name = name.substring(0, 10) + "..";
                this.m_142416_(Button.m_253074_(Component.m_237113_(name), btn -> {
                    previewTextureIndex = idx;
                    rebuildPreview();
                }).m_252987_(margin + i * (tabW + 2), btnY, tabW, 20).m_253136_());
            }
        }

        // Rows use ceiling division: 25 colours in 12 columns give 3 rows, or 66 px, which fits in
        // 96 px, so the maximum scroll is 0. Clamping the current scroll keeps it valid after a
        // resize shrinks the list.
        int totalRows = (uniqueColors.size() + colorListCols - 1) / colorListCols;
        int listContent = totalRows * (swatchSize + swatchPad);
        maxColorListScroll = Math.max(0, listContent - colorListH);
        colorListScroll = Math.min(colorListScroll, maxColorListScroll);

        rebuildPreview();
    }

    private void rebuildPreview() {
        // Returns without changes when there is no texture or the selected key has no image,
        // leaving any existing preview as it is.
        if (textureKeys.isEmpty()) return;
        ResourceLocation currentTexKey = textureKeys.get(previewTextureIndex);
        NativeImage source = originalTextures.get(currentTexKey);
        if (source == null) return;

        int w = source.m_84982_();
        int h = source.m_85084_();
        NativeImage preview = new NativeImage(w, h, false);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Pixels are read as ABGR and converted to ARGB for remapping, then converted
                // back, because the mapping is keyed by ARGB colours.
                int abgr = source.m_84985_(x, y);
                int argb = ColorExtractor.abgrToArgb(abgr);
                int remapped = workingMapping.remap(argb);
                preview.m_84988_(x, y, ColorExtractor.argbToAbgr(remapped));
            }
        }

        // The old texture is closed first. The first build registers a location from the
        // "bbc_preview" prefix, and later builds re-register the new texture under that same
        // location.
        if (previewTexture != null) previewTexture.close();
        previewTexture = new DynamicTexture(preview);
        if (previewTextureLoc == null) {
            previewTextureLoc = Minecraft.m_91087_().m_91097_()
                .m_118490_("bbc_preview", previewTexture);
        } else {
            Minecraft.m_91087_().m_91097_().m_118495_(previewTextureLoc, previewTexture);
        }
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(graphics);

        // Header
        graphics.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, headerY, 0xFFFFFF);

        // Preview
        if (previewTextureLoc != null) {
            RenderSystem.setShaderTexture(0, previewTextureLoc);
            // Nearest filtering keeps small textures blocky instead of blurred when they are
            // scaled up to previewSize.
            RenderSystem.texParameter(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_NEAREST);
            RenderSystem.texParameter(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_NEAREST);
            // The UV range and texture size both equal previewSize, so the whole image is
            // stretched over the square.
            graphics.m_280163_(previewTextureLoc, previewX, previewY,
                0, 0, previewSize, previewSize, previewSize, previewSize);
            graphics.m_280637_(previewX - 1, previewY - 1, previewSize + 2, previewSize + 2, 0xFF888888);
        }
        if (!textureKeys.isEmpty()) {
            String name = textureKeys.get(previewTextureIndex).m_135815_();
            int lastSlash = name.lastIndexOf('/');
            if (lastSlash >= 0) name = name.substring(lastSlash + 1);
            graphics.m_280488_(this.f_96547_, name, previewX, previewY + previewSize + 3, 0xAAAAAA);
        }

        // Colour list
        graphics.m_280488_(this.f_96547_, "Colors (" + uniqueColors.size() + ")",
            colorListX, colorListY - 12, 0xFFFFFF);

        int listRight = colorListX + colorListCols * (swatchSize + swatchPad);
        // The scissor clips swatches that are partly scrolled out of the list band; it is turned
        // off again after the loop.
        graphics.m_280588_(colorListX, colorListY, listRight, colorListY + colorListH);

        for (int i = 0; i < uniqueColors.size(); i++) {
            int col = i % colorListCols;
            int row = i / colorListCols;
            int sx = colorListX + col * (swatchSize + swatchPad);
            int sy = colorListY + row * (swatchSize + swatchPad) - (int)colorListScroll;
            // Swatches wholly above or below the visible band are skipped.
            if (sy < colorListY - swatchSize || sy > colorListY + colorListH) continue;

            int originalArgb = uniqueColors.get(i);
            int displayArgb = workingMapping.remap(originalArgb);

            // Border
            graphics.m_280509_(sx, sy, sx + swatchSize, sy + swatchSize, 0xFF404040);
            // Inner fill
            graphics.m_280509_(sx + 1, sy + 1, sx + swatchSize - 1, sy + swatchSize - 1, displayArgb | 0xFF000000);
            // "Remapped" dot
            if (workingMapping.getMap().containsKey(originalArgb)) {
                graphics.m_280509_(sx + swatchSize - 4, sy + 1, sx + swatchSize - 1, sy + 4, 0xFFFFFF00);
            }
            // Selection outline
            if (i == selectedColorIndex) {
                graphics.m_280637_(sx - 1, sy - 1, swatchSize + 2, swatchSize + 2, 0xFFFFFF00);
            }
        }
        graphics.m_280618_();

        // Colour list scrollbar
        if (maxColorListScroll > 0) {
            // The bar size is proportional to the visible share: 96/(96+48)×96=64 px, with at
            // least 10 px. Its offset is proportional to colorListScroll/maxColorListScroll.
            int barH = Math.max(10, (int)((float)colorListH / (colorListH + maxColorListScroll) * colorListH));
            int barY = colorListY + (int)(colorListScroll / maxColorListScroll * (colorListH - barH));
            graphics.m_280509_(listRight + 2, barY, listRight + 5, barY + barH, 0xFF888888);
        }

        // Widgets (colour picker, buttons)
        super.m_88315_(graphics, mouseX, mouseY, partialTick);

        // Tooltip for hovered swatch — drawn after super so it appears on top
        for (int i = 0; i < uniqueColors.size(); i++) {
            int col = i % colorListCols;
            int row = i / colorListCols;
            int sx = colorListX + col * (swatchSize + swatchPad);
            int sy = colorListY + row * (swatchSize + swatchPad) - (int)colorListScroll;
            // Hovering must also fall inside the list band, so swatches clipped out of view give
            // no tooltip. Only the first hit is shown.
            if (mouseX >= sx && mouseX < sx + swatchSize && mouseY >= sy && mouseY < sy + swatchSize
                    && mouseY >= colorListY && mouseY < colorListY + colorListH) {
                int argb = workingMapping.remap(uniqueColors.get(i));
                // The hex text shows RGB of the remapped colour and leaves out alpha.
                int r = (argb >> 16) & 0xFF, g = (argb >> 8) & 0xFF, b = argb & 0xFF;
                graphics.m_280557_(this.f_96547_,
                    Component.m_237113_(String.format("#%02X%02X%02X", r, g, b)),
                    mouseX, mouseY);
                break;
            }
        }
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // The band check limits clicks vertically, and the per-swatch test finds the exact hit.
        if (mouseX >= colorListX && mouseY >= colorListY && mouseY < colorListY + colorListH) {
            for (int i = 0; i < uniqueColors.size(); i++) {
                int col = i % colorListCols;
                int row = i / colorListCols;
                int sx = colorListX + col * (swatchSize + swatchPad);
                int sy = colorListY + row * (swatchSize + swatchPad) - (int)colorListScroll;
                if (mouseX >= sx && mouseX < sx + swatchSize
                        && mouseY >= sy && mouseY < sy + swatchSize) {
                    selectedColorIndex = i;
                    // The picker opens on the current remapped colour, so a second edit starts
                    // from the last choice.
                    int currentColor = workingMapping.remap(uniqueColors.get(i));
                    colorPicker.setColor(currentColor);
                    colorPicker.f_93624_ = true;
                    // A swatch hit consumes the click, so widgets under it never receive it.
                    return true;
                }
            }
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        if (mouseX >= colorListX && mouseY >= colorListY && mouseY < colorListY + colorListH) {
            // Each wheel step moves 20 px. A positive delta scrolls toward the top, and the result
            // is clamped to 0..maxColorListScroll.
            colorListScroll = Math.max(0, Math.min(colorListScroll - delta * 20, maxColorListScroll));
            return true;
        }
        return super.m_6050_(mouseX, mouseY, delta);
    }

    private void onColorChanged(int newArgbColor) {
        if (selectedColorIndex >= 0 && selectedColorIndex < uniqueColors.size()) {
            int originalColor = uniqueColors.get(selectedColorIndex);
            // The mapping is keyed by the original colour, so later edits of the same swatch
            // overwrite earlier ones.
            workingMapping.setMapping(originalColor, newArgbColor);
            rebuildPreview();
        }
    }

    private void saveAndClose() {
        // The packet goes out before the screen closes, so cancelling instead sends nothing and
        // drops workingMapping.
        ModPackets.CHANNEL.sendToServer(new SaveColorMappingPacket(
            originalBlockId, originalStateTag, workingMapping, shapeCategory));
        this.m_7379_();
    }

    @Override
    public void m_7861_() {
        super.m_7861_();
        if (previewTexture != null) previewTexture.close();
        if (previewTextureLoc != null) Minecraft.m_91087_().m_91097_().m_118513_(previewTextureLoc);
        if (colorPicker != null) colorPicker.cleanup();
        // The screen closes the source images, so they must not be reused once the screen is
        // removed.
        for (NativeImage img : originalTextures.values()) img.close();
    }

    /**
     * Returning false means the game keeps running while the screen is open.
     */
    @Override
    public boolean m_7043_() { return false; }
}
