/*
 * Drives the colour editor screen end to end. Each test boots the client, joins a player and uses
 * the Color Palette item on a block at POS, then checks what the next frame draws and what the
 * editor's widgets report. Clicks and drags go straight to the open screen, and each pixel read
 * renders a fresh frame first, so assertions see the state after the last input. The shared static
 * minecraft and player fields are reset by every call to use. The last test checks the picker's
 * RGB and HSV conversions on their own.
 */
package com.valrenex;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.platform.NativeImage;
import com.valrenex.block.BlockShapeCategory;
import com.valrenex.client.gui.ColorEditScreen;
import com.valrenex.client.gui.ColorPickerWidget;
import com.valrenex.color.ColorExtractor;
import com.valrenex.color.RecoloredPaletteManager;
import com.valrenex.init.ModItems;

import java.nio.file.Path;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import org.junit.jupiter.api.Test;

class ColorEditorTest {
    /**
     * Fixed target position; use() places its block here before every interaction.
     */
    private static final BlockPos POS = new BlockPos(3, 64, 3);
    // Layout of the editor in the 480x270 window: swatch i at (207 + 22 * (i % 12), 32 + 22 * (i / 12)), 20 px;
    // the picker's square at (207, 140), 68 px, its slider at x 281; the preview at (6, 30), 195 px;
    // Save & Close at (125, 242), Cancel at (245, 242), texture tabs at (6 + 54 * i, 242), 52 px.

    private static Minecraft minecraft;
    /**
     * Set by use(), so helpers and assertions that read minecraft or player only work after a call
     * to use().
     */
    private static ServerPlayer player;

    /**
     * Boots and joins again on each call and puts a fresh palette in slot 0. It then sets the
     * named block's default state at POS and calls m_6225_ on that block's top face. A null level
     * means the client level, f_91073_; passing the server level checks the server-side result
     * instead.
     */
    private static InteractionResult use(Level level, String block) throws Exception {
        minecraft = TestHost.boot();
        player = TestHost.join();
        ItemStack palette = new ItemStack(ModItems.COLOR_PALETTE.get());
        player.m_150109_().m_6836_(0, palette);
        level = level == null ? minecraft.f_91073_ : level;
        level.setBlock(POS, TestHost.block(block).m_49966_());
        return palette.m_41720_().m_6225_(new UseOnContext(level, player, palette, POS, Direction.UP));
    }

    /**
     * Draws a frame before reading, so the pixel reflects the latest input. The alpha byte is
     * masked off, so results compare as 0xRRGGBB.
     */
    private static int pixel(int x, int y) {
        minecraft.runFrame();
        return minecraft.lastFrame.image().getRGB(x, y) & 0xFFFFFF;
    }

    /**
     * A press followed by a release at the same point. The release is skipped when the press
     * closed the screen, as Save & Close and Cancel do, because there is then no screen to receive
     * it.
     */
    private static void click(double x, double y) {
        minecraft.screen.m_6375_(x, y, 0);
        if (minecraft.screen != null) minecraft.screen.m_6348_(x, y, 0);
    }

    /**
     * Relies on the picker being the screen's first child.
     */
    private static ColorPickerWidget picker() {
        return (ColorPickerWidget) minecraft.screen.children().get(0);
    }

    @Test
    void thePaletteOpensTheEditorOnTheClientOnly() throws Exception {
        // From the layout above, swatches 0, 1 and 2 span x 207, 229 and 251 onward. Points 213,
        // 235 and 257 therefore sample inside each of stone's three colours.
        assertEquals(InteractionResult.SUCCESS, use(null, "minecraft:stone"));
        assertInstanceOf(ColorEditScreen.class, minecraft.screen);
        assertEquals(0x808080, pixel(213, 37));
        assertEquals(0x606060, pixel(235, 37));
        assertEquals(0xA0A0A0, pixel(257, 37));
        assertTrue(minecraft.lastFrame.drawnText.contains("Colors (3)"));

        // With the screen closed, using the palette against the server level must return CONSUME
        // and open nothing. Using it on air must not open the editor either.
        minecraft.m_91152_(null);
        assertEquals(InteractionResult.CONSUME, use(player.f_8924_.m_129783_(), "minecraft:stone"));
        assertNull(minecraft.screen);
        use(null, "minecraft:air");
        assertNull(minecraft.screen);
    }

    @Test
    void pickingAndDraggingRemapsTheSwatchAndThePreview() throws Exception {
        use(null, "minecraft:stone");
        int untouchedPreview = pixel(8, 32);
        // x 239 lies in swatch 1 (229 to 248), which holds 0x606060, so clicking it shows the
        // picker loaded with that colour.
        click(239, 42);
        assertTrue(picker().f_93624_);
        assertEquals(0xFF606060, picker().getColor());

        // A click halfway across the 68 px square picks a new colour. Swatch 1 and the matching
        // preview pixel must take it, and a yellow pixel at swatch 1's edge must appear, but not
        // at swatch 0's. The other preview pixel keeps its old value.
        click(207 + 34, 140);
        int picked = picker().getColor();
        assertNotEquals(0xFF606060, picked);
        assertEquals(picked & 0xFFFFFF, pixel(235, 45));
        assertEquals(0xFFFF00, pixel(247, 34));
        assertEquals(picked & 0xFFFFFF, pixel(21, 32));
        assertEquals(untouchedPreview, pixel(8, 32));
        assertNotEquals(0xFFFF00, pixel(225, 34));

        // A press at one point and a drag to another inside the square must change the colour
        // again. The preview must update before the release arrives.
        minecraft.screen.m_6375_(207 + 10, 150, 0);
        minecraft.screen.m_7979_(207 + 60, 170, 0, 50, 20);
        int dragged = picker().getColor();
        assertNotEquals(picked, dragged);
        assertEquals(dragged & 0xFFFFFF, pixel(21, 32));
        minecraft.screen.m_6348_(207 + 60, 170, 0);

        // x 285 falls on the slider at x 281, so this click changes the colour a third time, and
        // swatch 1 follows it.
        click(285, 174);
        assertNotEquals(dragged, picker().getColor());
        assertEquals(picker().getColor() & 0xFFFFFF, pixel(235, 45));
    }

    @Test
    void texturesGetTabsAndLongListsScroll() throws Exception {
        // Oak log has more than one texture, so tabs appear. The widget at child index 4 must not
        // count the mouse as over it at (125, 250), where Save & Close is drawn.
        use(null, "minecraft:oak_log");
        assertFalse(((AbstractWidget) minecraft.screen.children().get(4)).isMouseOver(125, 250));
        int top = pixel(100, 100);
        // x 90 falls in tab 1 (60 to 111). Switching to it changes the preview and draws the
        // texture's name.
        click(90, 250);
        assertNotEquals(top, pixel(100, 100));
        assertTrue(minecraft.lastFrame.drawnText.contains("oak_log"));

        use(null, "minecraft:oak_fence");
        // Oak fence gives enough swatches to scroll. After one step down, the top-left spot holds
        // 0xFFC00040, and ten steps up return to the first row, showing 0xFF000040. A hundred
        // steps down stop at the last row, where (277, 110) is column 3, row 3, since (110 - 32) /
        // 22 = 3.
        minecraft.screen.m_6050_(300, 60, -1);
        click(211, 37);
        assertEquals(0xFFC00040, picker().getColor());
        for (int i = 0; i < 10; i++) minecraft.screen.m_6050_(300, 60, 1);
        click(211, 37);
        assertEquals(0xFF000040, picker().getColor());
        for (int i = 0; i < 100; i++) minecraft.screen.m_6050_(300, 60, -1);
        click(211 + 22 * 3, 110);
        assertEquals(0xFFF0F040, picker().getColor());

        // Hovering over a swatch without clicking must draw its hex code; pixel(0, 0) is read only
        // to render that frame.
        minecraft.mouseX = 211;
        minecraft.mouseY = 110;
        pixel(0, 0);
        assertTrue(minecraft.lastFrame.drawnText.contains("#C0F040"));
    }

    @Test
    void cancelSendsNothingAndSaveSendsTheMapping() throws Exception {
        use(null, "minecraft:stone");
        BlockState stone = TestHost.block("minecraft:stone").m_49966_();
        // Reopens the editor with textures the test holds, so that it can check the screen closes
        // those images.
        Map<ResourceLocation, NativeImage> textures = ColorExtractor.extractTextures(stone);
        minecraft.m_91152_(new ColorEditScreen(new ResourceLocation("minecraft:stone"), NbtUtils.m_129202_(stone),
                textures, BlockShapeCategory.FULL_BLOCK));
        // Selects swatch 0, then clicks inside the picker square to change its colour.
        click(213, 37);
        click(210, 150);
        // x 300 is within Cancel (245 onward). The screen closes, its images are closed, and no
        // palette entry is created.
        click(300, 250);
        assertNull(minecraft.screen);
        assertTrue(textures.values().iterator().next().isClosed());
        RecoloredPaletteManager palette = RecoloredPaletteManager.get(player.f_8924_);
        assertNull(palette.getEntry(0));

        use(null, "minecraft:stone");
        click(213, 37);
        click(210, 150);
        pixel(0, 0);
        minecraft.lastFrame.writePng(Path.of("target", "color-editor.png"));
        // x 180 is within Save & Close (125 onward). One colour was changed, so the saved entry
        // maps exactly one colour, and the recoloured item lands in slot 1 beside the palette.
        click(180, 250);
        assertNull(minecraft.screen);
        assertEquals(1, RecoloredPaletteManager.get(player.f_8924_).getEntry(0).colorMapping().getMap().size());
        assertEquals(ModItems.RECOLORED_BLOCK_ITEM.get(), player.m_150109_().m_8020_(1).m_41720_());
    }

    @Test
    void pickerColourRules() {
        // Converting to HSV and back must reproduce each colour exactly, including grey, white and
        // black.
        for (int rgb : new int[] {0xFF0000, 0x00FF80, 0x123456, 0x808080, 0xFFFFFF, 0x000000}) {
            float[] hsv = ColorPickerWidget.rgbToHsv(rgb >> 16 & 0xFF, rgb >> 8 & 0xFF, rgb & 0xFF);
            assertEquals(rgb, ColorPickerWidget.hsvToRgb(hsv[0], hsv[1], hsv[2]), Integer.toHexString(rgb));
        }
        // For 255, 0, 128 the hue is 60 * (0 - 128) / 255 + 360 = 329.88 degrees, and 329.88 / 360
        // = 0.9163. Hue 1 wraps round to red like hue 0, and hue 0.5 is cyan.
        assertArrayEquals(new float[] {0.9163f, 1f, 1f}, ColorPickerWidget.rgbToHsv(255, 0, 128), 0.001f);
        assertEquals(0xFF0000, ColorPickerWidget.hsvToRgb(1f, 1f, 1f));
        assertEquals(0x00FFFF, ColorPickerWidget.hsvToRgb(0.5f, 1f, 1f));
    }
}
