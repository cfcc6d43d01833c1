package com.mojang.blaze3d.opengl;

import com.mojang.blaze3d.textures.GpuTextureView;

/** Stand-in for the GL command encoder: presenting blits the whole texture onto the window. */
public class GlCommandEncoder {
    private static final int GL_COLOR_BUFFER_BIT = 0x4000;
    private static final int GL_NEAREST = 0x2600;

    public final DirectStateAccess directStateAccess = new DirectStateAccess();

    public void presentTexture(GpuTextureView texture, int width, int height) {
        // Framebuffer 1 is the texture's, 0 the window's.
        directStateAccess.blitFrameBuffers(1, 0, 0, 0, texture.width(), texture.height(),
                0, 0, width, height, GL_COLOR_BUFFER_BIT, GL_NEAREST);
    }
}
