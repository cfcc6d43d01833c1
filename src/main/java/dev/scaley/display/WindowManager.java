package dev.scaley.display;

import dev.scaley.Scaley;
import dev.scaley.config.ScaleyConfig;
import dev.scaley.config.WindowMode;

import net.minecraft.client.Minecraft;

import org.lwjgl.glfw.GLFW;
import org.lwjgl.glfw.GLFWVidMode;

/**
 * Polls the {@link ScaleyConfig} and keeps the live GLFW window in sync.
 *
 * <p>Tracks the last-applied state and re-applies whenever any of the watched fields change.
 * This runs from the client tick (see {@link Scaley}).</p>
 */
public final class WindowManager {
    private WindowManager() {}

    /**
     * The null start value never equals a loaded mode, so the first tick always applies the window
     * mode.
     */
    private static WindowMode lastMode = null;
    private static boolean lastCustomResolution = false;
    private static int lastWidth = -1;
    private static int lastHeight = -1;
    private static boolean lastStretchEnabled = false;
    /**
     * The -999 start values force the stretch state to be applied on the first tick.
     */
    private static int lastStretchPreset = -999;
    private static int lastStretchWidth = -999;
    private static int lastStretchHeight = -999;

    /** Called once per client tick. */
    public static void tick(Minecraft client) {
        ScaleyConfig cfg = Scaley.config;
        if (cfg == null || client == null || client.getWindow() == null) {
            return;
        }

        WindowMode desired = cfg.windowMode();
        boolean modeChanged = desired != lastMode
                || cfg.customResolution != lastCustomResolution
                || cfg.resWidth != lastWidth
                || cfg.resHeight != lastHeight;

        if (modeChanged) {
            // The values are recorded before apply runs. A failed apply is therefore retried only
            // after a watched field changes, not on every tick.
            lastMode = desired;
            lastCustomResolution = cfg.customResolution;
            lastWidth = cfg.resWidth;
            lastHeight = cfg.resHeight;
            try {
                apply(client, cfg, desired);
            } catch (Throwable t) {
                Scaley.LOGGER.error("[Scaley] Failed to apply window mode {}.", desired, t);
            }
        }

        // Stretch settings are tracked separately from the window mode.
        boolean stretchChanged = cfg.stretchEnabled != lastStretchEnabled
                || cfg.stretchPreset != lastStretchPreset
                || cfg.stretchWidth != lastStretchWidth
                || cfg.stretchHeight != lastStretchHeight;
        if (stretchChanged) {
            lastStretchEnabled = cfg.stretchEnabled;
            lastStretchPreset = cfg.stretchPreset;
            lastStretchWidth = cfg.stretchWidth;
            lastStretchHeight = cfg.stretchHeight;
            try {
                applyStretch(client, cfg);
            } catch (Throwable t) {
                Scaley.LOGGER.error("[Scaley] Failed to apply stretched resolution.", t);
            }
        }
    }

    /**
     * Sets the window's width/height to the configured stretch resolution, or to the real
     * framebuffer size when stretch is disabled, then notifies the client of the size change.
     */
    private static void applyStretch(Minecraft client, ScaleyConfig cfg) {
        // The framebuffer is read fresh on every call, so preset widths follow its current height.
        int[] real = realFramebuffer(client.getWindow().handle());
        int w = real[0];
        int h = real[1];
        if (cfg.stretchEnabled) {
            int[] sz = StretchResolution.compute(cfg, real[0], real[1]);
            if (sz != null) {
                w = sz[0];
                h = sz[1];
            }
        }
        // When stretch is disabled or compute returns null, this restores the real framebuffer
        // size.
        client.getWindow().setWidth(w);
        client.getWindow().setHeight(h);
        // Rebuild the render target to match.
        client.framebufferSizeChanged();
        Scaley.LOGGER.info("[Scaley] Stretched resolution {} ({}x{}).", cfg.stretchEnabled ? "enabled" : "disabled", w, h);
    }

    /** Real framebuffer size, clamped to ≥1 so resize never gets a zero dimension. */
    private static int[] realFramebuffer(long handle) {
        int[] w = new int[1];
        int[] h = new int[1];
        GLFW.glfwGetFramebufferSize(handle, w, h);
        return new int[]{Math.max(1, w[0]), Math.max(1, h[0])};
    }

    /** Applies the requested window mode on the primary monitor. */
    private static void apply(Minecraft client, ScaleyConfig cfg, WindowMode mode) {
        long window = client.getWindow().handle();
        long primary = GLFW.glfwGetPrimaryMonitor();
        // A zero handle means GLFW found no primary monitor. The video-mode lookup is skipped in
        // that case.
        GLFWVidMode video = primary == 0L ? null : GLFW.glfwGetVideoMode(primary);

        if (video == null) {
            Scaley.LOGGER.warn("[Scaley] No primary monitor / video mode available; skipping window change.");
            return;
        }

        int screenW = video.width();
        int screenH = video.height();

        switch (mode) {
            case WINDOWED -> {
                // Decorations are restored here because BORDERLESS removes them.
                GLFW.glfwSetWindowAttrib(window, GLFW.GLFW_DECORATED, GLFW.GLFW_TRUE);
                if (cfg.customResolution) {
                    // Lower bounds win over the monitor size. On a screen narrower than 320, the
                    // width still becomes 320.
                    int w = clamp(cfg.resWidth, 320, screenW);
                    int h = clamp(cfg.resHeight, 240, screenH);
                    // For 1920x1080 on a 2560x1440 monitor, this gives (320,180). An oversized
                    // window is pinned to 0.
                    int x = Math.max(0, (screenW - w) / 2);
                    int y = Math.max(0, (screenH - h) / 2);
                    GLFW.glfwSetWindowMonitor(window, 0L, x, y, w, h, GLFW.GLFW_DONT_CARE);
                } else if (GLFW.glfwGetWindowMonitor(window) != 0L) {
                    // Coming OUT of fullscreen and no custom size chosen — use 75% of the
                    // primary monitor, centred.
                    int w = screenW * 3 / 4;
                    // This branch is reached only when the window is attached to a monitor. An
                    // already windowed window keeps its size. On 1920x1080 it gives 1440x810 at
                    // (240,135).
                    int h = screenH * 3 / 4;
                    GLFW.glfwSetWindowMonitor(window, 0L, (screenW - w) / 2, (screenH - h) / 2, w, h, GLFW.GLFW_DONT_CARE);
                }
            }
            case BORDERLESS -> {
                // Undecorated windowed box that covers the primary monitor (no fullscreen takeover).
                GLFW.glfwSetWindowAttrib(window, GLFW.GLFW_DECORATED, GLFW.GLFW_FALSE);
                // A zero monitor handle keeps the window non-exclusive. It is simply an
                // undecorated window sized to the monitor.
                GLFW.glfwSetWindowMonitor(window, 0L, 0, 0, screenW, screenH, GLFW.GLFW_DONT_CARE);
            }
            case FULLSCREEN -> {
                // Exclusive fullscreen via the monitor handle.
                GLFW.glfwSetWindowAttrib(window, GLFW.GLFW_DECORATED, GLFW.GLFW_TRUE);
                // Passing the monitor handle makes the window fullscreen. Reusing the current
                // refresh rate avoids requesting a different rate.
                GLFW.glfwSetWindowMonitor(window, primary, 0, 0, screenW, screenH, video.refreshRate());
            }
            // Any other mode leaves the window untouched but is still logged as applied.
            default -> {
            }
        }
        Scaley.LOGGER.info("[Scaley] Applied window mode: {}", mode);
    }

    private static int clamp(int v, int lo, int hi) {
        return Math.max(lo, Math.min(hi, v));
    }
}
