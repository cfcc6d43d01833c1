/*
 * Keeps the framebuffer fields and the screen-size getters at the resolution that
 * StretchResolution.compute returns for the config and the current size. Whenever compute returns
 * null, the values are left alone. The framebuffer fields are rewritten after resize events and
 * after refreshFramebufferSize. The getters compute a fresh value from the width and height fields
 * on each call.
 */
package dev.scaley.mixin;

import com.mojang.blaze3d.platform.Window;

import dev.scaley.Scaley;
import dev.scaley.config.ScaleyConfig;
import dev.scaley.display.StretchResolution;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * While stretching is enabled, replaces the framebuffer size and the reported
 * screen size with the stretch resolution.
 */
@Mixin(Window.class)
public class WindowMixin {

    @Shadow
    private int framebufferWidth;

    @Shadow
    private int framebufferHeight;

    @Shadow
    private int width;

    @Shadow
    private int height;

    /**
     * Injected just before framebufferSizeChanged is invoked, so that handler reads the rewritten
     * framebuffer fields.
     */
    @Inject(
            method = "onFramebufferResize",
            at = @At(value = "INVOKE", target = "Lcom/mojang/blaze3d/platform/WindowEventHandler;framebufferSizeChanged()V")
    )
    private void scaley$onFramebufferResize(long window, int width, int height, CallbackInfo ci) {
        applyStretch();
    }

    /**
     * Reapplied at RETURN so that whatever refreshFramebufferSize stored is replaced by the
     * stretch size.
     */
    @Inject(method = "refreshFramebufferSize", at = @At("RETURN"))
    private void scaley$refreshFramebufferSize(CallbackInfo ci) {
        applyStretch();
    }

    private void applyStretch() {
        ScaleyConfig config = Scaley.config;
        if (config != null && config.stretchEnabled) {
            // compute receives the current framebuffer fields, and a null result leaves them
            // unchanged.
            int[] dims = StretchResolution.compute(config, framebufferWidth, framebufferHeight);
            if (dims != null) {
                framebufferWidth = dims[0];
                framebufferHeight = dims[1];
            }
        }
    }

    /**
     * Returns the stretch width instead of the window width.
     */
    @Inject(method = "getScreenWidth", at = @At("HEAD"), cancellable = true)
    private void scaley$getScreenWidth(CallbackInfoReturnable<Integer> cir) {
        ScaleyConfig config = Scaley.config;
        if (config != null && config.stretchEnabled) {
            // This mixin never writes width and height, so compute sees them unstretched here.
            // applyStretch passes the framebuffer size instead.
            int[] dims = StretchResolution.compute(config, width, height);
            if (dims != null) {
                cir.setReturnValue(dims[0]);
            }
        }
    }

    /**
     * Mirrors getScreenWidth but returns the second element; it falls through to vanilla when
     * stretching is off or compute returns null.
     */
    @Inject(method = "getScreenHeight", at = @At("HEAD"), cancellable = true)
    private void scaley$getScreenHeight(CallbackInfoReturnable<Integer> cir) {
        ScaleyConfig config = Scaley.config;
        if (config != null && config.stretchEnabled) {
            int[] dims = StretchResolution.compute(config, width, height);
            if (dims != null) {
                cir.setReturnValue(dims[1]);
            }
        }
    }
}
