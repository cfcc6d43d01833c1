/*
 * Holds the Scaley settings as public fields that AutoConfig serialises under the name scaley,
 * grouped by category into display, FOV, hand, off-hand and action tabs. The display fields are
 * read on every client tick by the window manager, which reapplies the window mode or the stretch
 * resolution whenever one of its watched values differs from the last applied one. After loading,
 * validatePostLoad replaces a null window mode with WINDOWED.
 */
package dev.scaley.config;

import me.shedaniel.autoconfig.ConfigData;
import me.shedaniel.autoconfig.annotation.Config;
import me.shedaniel.autoconfig.annotation.ConfigEntry;

/**
 * Scaley configuration model, backed by Cloth Config.
 *
 * <p>Each category corresponds to a logical feature group.</p>
 */
@Config(name = "scaley")
public class ScaleyConfig implements ConfigData {

    // ── Display ────────────────────────────────────────────────────────────

    @ConfigEntry.Category("display")
    @ConfigEntry.Gui.EnumHandler(option = ConfigEntry.Gui.EnumHandler.EnumDisplayOption.BUTTON)
    public WindowMode windowMode = WindowMode.WINDOWED;

    /**
     * Only read in WINDOWED mode; when false and the window is currently on a monitor, the window
     * instead becomes 75% of the primary monitor, centred.
     */
    @ConfigEntry.Category("display")
    @ConfigEntry.Gui.Tooltip
    public boolean customResolution = false;

    /**
     * Clamped to 320 up to the primary monitor's width when applied, so a value larger than the
     * screen is shrunk rather than rejected.
     */
    @ConfigEntry.Category("display")
    public int resWidth = 1920;

    /**
     * Clamped to 240 up to the monitor height, and the window is centred, e.g. 1280x720 on a
     * 1920x1080 monitor is placed at (320, 180).
     */
    @ConfigEntry.Category("display")
    public int resHeight = 1080;

    /** Enables the stretched render resolution. */
    @ConfigEntry.Category("display")
    @ConfigEntry.Gui.Tooltip
    public boolean stretchEnabled = false;

    /** Index into StretchResolution.ASPECTS; 0 selects the custom width/height. */
    @ConfigEntry.Category("display")
    public int stretchPreset = 1;

    /**
     * Used only when stretchPreset is 0, clamped to 320..15360.
     */
    @ConfigEntry.Category("display")
    public int stretchWidth = 1440;

    /**
     * Used when stretchPreset is 0 (clamped to 240..8640) and as the preset height when the base
     * height passed in is not positive; e.g. preset 1 (4:3) with height 1080 gives width
     * round(1080 * 4 / 3) = 1440.
     */
    @ConfigEntry.Category("display")
    public int stretchHeight = 1080;

    // ── FOV ────────────────────────────────────────────────────────────────

    @ConfigEntry.Category("fov")
    @ConfigEntry.Gui.Tooltip
    public boolean fovOverride = false;

    @ConfigEntry.Category("fov")
    public float customFov = 90.0f;

    @ConfigEntry.Category("fov")
    @ConfigEntry.Gui.Tooltip
    public boolean preserveFovEffects = true;

    // ── First-person hands ────────────────────────────────────────────────

    @ConfigEntry.Category("hand")
    @ConfigEntry.Gui.Tooltip
    public boolean handModifications = false;

    @ConfigEntry.Category("hand")
    public boolean hideMainHand = false;

    @ConfigEntry.Category("hand")
    public boolean hideOffHand = false;

    @ConfigEntry.Category("hand")
    public boolean hideEmptyHand = false;

    @ConfigEntry.Category("hand")
    public float handScale = 1.0f;

    /** Overrides the first-person view model FOV. */
    @ConfigEntry.Category("hand")
    @ConfigEntry.Gui.Tooltip
    public boolean viewModelFovOverride = false;

    @ConfigEntry.Category("hand")
    public float viewModelFov = 70.0f;

    // Main-hand offsets and rotations.
    @ConfigEntry.Category("hand") public float handOffsetX = 0.0f;
    @ConfigEntry.Category("hand") public float handOffsetY = 0.0f;
    @ConfigEntry.Category("hand") public float handOffsetZ = 0.0f;

    @ConfigEntry.Category("hand") public float handRotX = 0.0f;
    @ConfigEntry.Category("hand") public float handRotY = 0.0f;
    @ConfigEntry.Category("hand") public float handRotZ = 0.0f;

    // ── Off-hand ──────────────────────────────────────────────────────────

    @ConfigEntry.Category("offhand")
    @ConfigEntry.Gui.Tooltip
    public boolean independentOffHand = false;

    @ConfigEntry.Category("offhand")
    public float offHandScale = 1.0f;

    @ConfigEntry.Category("offhand") public float offHandOffsetX = 0.0f;
    @ConfigEntry.Category("offhand") public float offHandOffsetY = 0.0f;
    @ConfigEntry.Category("offhand") public float offHandOffsetZ = 0.0f;

    @ConfigEntry.Category("offhand") public float offHandRotX = 0.0f;
    @ConfigEntry.Category("offhand") public float offHandRotY = 0.0f;
    @ConfigEntry.Category("offhand") public float offHandRotZ = 0.0f;

    // ── Actions ───────────────────────────────────────────────────────────

    @ConfigEntry.Category("actions")
    public float eatingOffsetX = 0.0f;
    @ConfigEntry.Category("actions")
    public float eatingOffsetY = 0.0f;
    @ConfigEntry.Category("actions")
    public float eatingOffsetZ = 0.0f;

    @ConfigEntry.Category("actions")
    public float blockingOffsetX = 0.0f;
    @ConfigEntry.Category("actions")
    public float blockingOffsetY = 0.0f;
    @ConfigEntry.Category("actions")
    public float blockingOffsetZ = 0.0f;

    // ── Helpers ───────────────────────────────────────────────────────────

    /** Returns the configured {@link WindowMode}. */
    public WindowMode windowMode() {
        return windowMode;
    }

    /** Falls back to {@link WindowMode#WINDOWED} when no window mode was loaded. */
    @Override
    public void validatePostLoad() throws ValidationException {
        // Resetting here means the window manager's switch on windowMode is handed a non-null
        // mode.
        if (windowMode == null) {
            windowMode = WindowMode.WINDOWED;
        }
    }
}
