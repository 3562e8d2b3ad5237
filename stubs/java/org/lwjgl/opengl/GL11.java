// Stand-in for the OpenGL device (LWJGL 3): the GL 1.1 constants the mod passes on; there is no GPU here.
package org.lwjgl.opengl;

public class GL11 {
    public static final int GL_TEXTURE_2D = 0x0DE1;
    public static final int GL_NEAREST = 0x2600;
    public static final int GL_TEXTURE_MAG_FILTER = 0x2800;
    public static final int GL_TEXTURE_MIN_FILTER = 0x2801;
}
