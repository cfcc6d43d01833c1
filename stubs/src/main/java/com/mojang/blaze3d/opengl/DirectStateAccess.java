package com.mojang.blaze3d.opengl;

/** Stand-in for the GL blit call: it records the last blit instead of drawing. */
public class DirectStateAccess {
    /** The twelve arguments of the last blit. */
    public int[] lastBlit;

    public void blitFrameBuffers(int sourceFramebuffer, int targetFramebuffer,
                                 int sourceX1, int sourceY1, int sourceX2, int sourceY2,
                                 int targetX1, int targetY1, int targetX2, int targetY2,
                                 int mask, int filter) {
        lastBlit = new int[]{sourceFramebuffer, targetFramebuffer, sourceX1, sourceY1, sourceX2, sourceY2,
                targetX1, targetY1, targetX2, targetY2, mask, filter};
    }
}
