/*
 * Replaces the framebuffer blit that presentTexture makes with a call of its own. When stretching
 * is on, that call moves the target's far corner to the window's current GLFW framebuffer size. It
 * leaves every other argument exactly as presentTexture passed it.
 */
package dev.scaley.mixin;

import com.mojang.blaze3d.opengl.DirectStateAccess;

import dev.scaley.Scaley;
import dev.scaley.config.ScaleyConfig;

import net.minecraft.client.Minecraft;

import org.lwjgl.glfw.GLFW;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * Widens the target region of the final blit in presentTexture to the full
 * window framebuffer size (pixels) while stretching is enabled, so the (stretch-sized) framebuffer
 * fills the whole window.
 */
@Mixin(targets = "com/mojang/blaze3d/opengl/GlCommandEncoder")
public class GlCommandEncoderMixin {

    /**
     * A Redirect replaces the blitFrameBuffers invocation itself, so the vanilla call no longer
     * runs. Every path through this method therefore has to forward to instance.blitFrameBuffers,
     * or nothing reaches the window.
     */
    @Redirect(
            method = "presentTexture(Lcom/mojang/blaze3d/textures/GpuTextureView;II)V",
            at = @At(
                    value = "INVOKE",
                    target = "Lcom/mojang/blaze3d/opengl/DirectStateAccess;"
                            + "blitFrameBuffers(IIIIIIIIIIII)V"
            )
    )
    private void scaley$stretchBlit(DirectStateAccess instance,
                                    int sourceFramebuffer, int targetFramebuffer,
                                    int sourceX1, int sourceY1, int sourceX2, int sourceY2,
                                    int targetX1, int targetY1, int targetX2, int targetY2,
                                    int mask, int filter) {
        ScaleyConfig config = Scaley.config;
        // With no config, or with stretching off, all twelve arguments pass through unchanged.
        if (config != null && config.stretchEnabled) {
            long windowHandle = Minecraft.getInstance().getWindow().handle();
            // GLFW fills one-element arrays as out-parameters, and the size is queried again on
            // every present.
            int[] w = new int[1];
            int[] h = new int[1];
            GLFW.glfwGetFramebufferSize(windowHandle, w, h);
            // Only the far corner changes, and targetX1/Y1 keep their values. A 1440x1080 source
            // drawn onto a 1920x1080 window is therefore widened by 4/3 horizontally and not
            // scaled vertically.
            targetX2 = w[0];
            targetY2 = h[0];
        }
        instance.blitFrameBuffers(sourceFramebuffer, targetFramebuffer,
                sourceX1, sourceY1, sourceX2, sourceY2,
                targetX1, targetY1, targetX2, targetY2,
                mask, filter);
    }
}
