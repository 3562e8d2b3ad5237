// Stand-in for Minecraft 1.20.1: a sprite placed in an atlas, with its UV bounds there.
package net.minecraft.client.renderer.texture;

public class TextureAtlasSprite {
    private final SpriteContents contents;
    private final int x;
    private final int y;
    private final float u0, u1, v0, v1;

    public TextureAtlasSprite(SpriteContents contents, int atlasWidth, int atlasHeight, int x, int y) {
        this.contents = contents;
        this.x = x;
        this.y = y;
        this.u0 = (float) x / atlasWidth;
        this.u1 = (float) (x + contents.m_246492_()) / atlasWidth;
        this.v0 = (float) y / atlasHeight;
        this.v1 = (float) (y + contents.m_245330_()) / atlasHeight;
    }

    public SpriteContents m_245424_() { return contents; }

    public int getX() { return x; }

    public int getY() { return y; }

    public float m_118409_() { return u0; }

    public float m_118410_() { return u1; }

    public float m_118411_() { return v0; }

    public float m_118412_() { return v1; }

    /**
     * The frame is ignored; Forge offsets x and y into that frame for animated sprites.
     */
    public int getPixelRGBA(int frame, int x, int y) { return contents.image.m_84985_(x, y); }

    @Override
    public String toString() { return "TextureAtlasSprite{" + contents.m_246162_() + "}"; }
}
