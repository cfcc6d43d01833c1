package dev.scaley.display;

import dev.scaley.config.ScaleyConfig;

/**
 * Stretched ("virtual") game-render resolution computed from the configured preset or custom size.
 */
public final class StretchResolution {
    private StretchResolution() {}

    /** Set while projection setup is in progress. */
    public static volatile boolean inProjectionSetup = false;

    /** width:height ratios for the non-custom presets. [0] is a placeholder for the custom (user-specified) option. */
    private static final float[][] ASPECTS = {
            null,
            {4f, 3f},
            {5f, 4f},
            {16f, 10f},
            {16f, 9f},
            {21f, 9f},
            {1f, 1f},
    };

    /**
     * Width and height are clamped separately after the width is derived, so the aspect ratio can
     * break at the limits. For example, 21:9 at height 8640 gives 20160, which is capped to 15360.
     */
    private static final int MIN_W = 320, MIN_H = 240;
    private static final int MAX_W = 15360, MAX_H = 8640;

    /**
     * Computes the virtual render resolution from the configured preset/custom size. For aspect
     * presets the height is taken from the given base height (or the configured stretch height when
     * the base height is not positive). Returns {@code [w, h]}, or {@code null} when stretch is
     * disabled or the preset index is invalid.
     */
    public static int[] compute(ScaleyConfig cfg, int baseWidth, int baseHeight) {
        if (cfg == null || !cfg.stretchEnabled) return null;
        int preset = cfg.stretchPreset;
        if (preset == 0) {
            // Custom.
            int w = clamp(cfg.stretchWidth, MIN_W, MAX_W);
            int h = clamp(cfg.stretchHeight, MIN_H, MAX_H);
            return new int[]{w, h};
        }
        // Negative or out-of-range indices give null, and the caller then keeps the real
        // framebuffer size.
        if (preset < 0 || preset >= ASPECTS.length || ASPECTS[preset] == null) return null;
        int h = baseHeight > 0 ? baseHeight : cfg.stretchHeight;
        float[] ar = ASPECTS[preset];
        // The width is derived from the unclamped height. For example, preset 1 (4:3) with height
        // 1080 gives 1440, and preset 4 (16:9) gives 1920.
        int w = Math.round(h * ar[0] / ar[1]);
        return new int[]{clamp(w, MIN_W, MAX_W), clamp(h, MIN_H, MAX_H)};
    }

    private static int clamp(int v, int lo, int hi) {
        return Math.max(lo, Math.min(hi, v));
    }
}
