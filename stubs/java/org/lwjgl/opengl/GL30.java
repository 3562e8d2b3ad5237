// Stand-in for the OpenGL device (LWJGL 3): mipmap generation is only counted, as no GPU holds mip levels here.
package org.lwjgl.opengl;

public class GL30 {
    public static int mipmapGenerations;

    public static void glGenerateMipmap(int target) {
        mipmapGenerations++;
    }
}
