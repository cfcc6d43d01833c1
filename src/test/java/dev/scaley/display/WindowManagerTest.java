package dev.scaley.display;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.mojang.blaze3d.platform.Window;

import dev.scaley.Game;
import dev.scaley.Scaley;
import dev.scaley.config.ScaleyConfig;
import dev.scaley.config.WindowMode;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class WindowManagerTest {
    private Minecraft minecraft;
    private ScaleyConfig config;
    private long handle;

    @BeforeEach
    void defaults() {
        minecraft = Game.withDefaults();
        config = Scaley.config;
        handle = minecraft.getWindow().handle();
    }

    @AfterEach
    void restore() {
        Game.withDefaults();
        // Pumping events lets the size callbacks of the restored window run before the next test
        // reads sizes.
        GLFW.glfwPollEvents();
    }

    @Test
    void windowModesAreAppliedOnThePrimaryMonitor() {
        config.windowMode = WindowMode.FULLSCREEN;
        minecraft.tick();
        assertEquals(GLFW.glfwGetPrimaryMonitor(), GLFW.glfwGetWindowMonitor(handle));
        assertWindow(0, 0, 1920, 1080);

        config.windowMode = WindowMode.WINDOWED;
        minecraft.tick();
        assertEquals(0L, GLFW.glfwGetWindowMonitor(handle));
        // Three quarters of the monitor, centred: (1920 − 1440) / 2 = 240 and (1080 − 810) / 2 =
        // 135.
        assertWindow(240, 135, 1440, 810);

        config.windowMode = WindowMode.BORDERLESS;
        minecraft.tick();
        assertEquals(GLFW.GLFW_FALSE, GLFW.glfwGetWindowAttrib(handle, GLFW.GLFW_DECORATED));
        assertWindow(0, 0, 1920, 1080);

        config.windowMode = WindowMode.WINDOWED;
        config.customResolution = true;
        config.resWidth = 1000;
        config.resHeight = 700;
        minecraft.tick();
        assertEquals(GLFW.GLFW_TRUE, GLFW.glfwGetWindowAttrib(handle, GLFW.GLFW_DECORATED));
        // Also centred: (1920 − 1000) / 2 = 460, (1080 − 700) / 2 = 190, with the decoration back
        // after borderless.
        assertWindow(460, 190, 1000, 700);
    }

    @Test
    void customSizeIsClampedAndAppliedOnlyWhenAWatchedFieldChanges() {
        config.customResolution = true;
        config.resWidth = 5000;
        config.resHeight = 100;
        minecraft.tick();
        // 5000 is clamped to 1920 and 100 raised to 240, centred at y = (1080 − 240) / 2 = 420.
        assertWindow(0, 420, 1920, 240);

        GLFW.glfwSetWindowSize(handle, 800, 600);
        minecraft.tick();
        // A manual resize survives a tick when no watched config field changed.
        assertWindow(0, 420, 800, 600);

        config.resHeight = 300;
        minecraft.tick();
        // Changing resHeight reapplies the whole size, so the width clamps to 1920 again and y =
        // (1080 − 300) / 2 = 390.
        assertWindow(0, 390, 1920, 300);
    }

    @Test
    void stretchSetsTheFramebufferAndWidensThePresent() {
        Window window = minecraft.getWindow();
        config.windowMode = WindowMode.BORDERLESS;
        config.stretchEnabled = true;
        minecraft.tick();
        pollUntil(() -> window.getScreenHeight() == 1080);
        // 1080 × 4 / 3 = 1440; the framebuffer and the reported size both take it.
        assertEquals(1440, window.getWidth());
        assertEquals(1080, window.getHeight());
        assertEquals(1440, window.getScreenWidth());
        assertEquals(1080, window.getScreenHeight());
        minecraft.renderFrame(0f);
        // The 1440 × 1080 frame is blitted onto the full 1920 × 1080 window.
        assertArrayEquals(new int[]{0, 0, 1440, 1080, 0, 0, 1920, 1080}, blitRectangles());

        window.refreshFramebufferSize();
        // Re-reading the size from GLFW keeps the stretched width.
        assertEquals(1440, window.getWidth());

        // The GLFW resize keeps the stretch: 4:3 of the new 720 px height.
        config.windowMode = WindowMode.WINDOWED;
        config.customResolution = true;
        config.resWidth = 1280;
        config.resHeight = 720;
        minecraft.tick();
        pollUntil(() -> window.getHeight() == 720);
        // 720 × 4 / 3 = 960.
        assertEquals(960, window.getWidth());
        assertEquals(720, window.getHeight());

        config.stretchEnabled = false;
        minecraft.tick();
        assertEquals(1280, window.getWidth());
        minecraft.renderFrame(0f);
        assertArrayEquals(new int[]{0, 0, 1280, 720, 0, 0, 1280, 720}, blitRectangles());
    }

    @Test
    void presetsTakeTheirWidthFromTheBaseHeightAndInvalidPresetsDoNotStretch() {
        config.stretchEnabled = true;
        config.stretchPreset = 4;
        // Preset 4 gives 1920 from the 1080 base height; the base width 100 plays no part.
        assertArrayEquals(new int[]{1920, 1080}, StretchResolution.compute(config, 100, 1080));
        config.stretchPreset = 6;
        assertArrayEquals(new int[]{320, 240}, StretchResolution.compute(config, 100, 200));
        config.stretchPreset = 0;
        config.stretchWidth = 99999;
        // The custom width 99999 is clamped to 15360.
        assertArrayEquals(new int[]{15360, 1080}, StretchResolution.compute(config, 100, 100));
        config.stretchPreset = 7;
        // Preset 7 yields null even with stretch enabled.
        assertNull(StretchResolution.compute(config, 1920, 1080));
    }

    /** The X server reports resizes a little later; the game loop polls for them. */
    private static void pollUntil(BooleanSupplier done) {
        // Waits at most 200 × 10 ms, about two seconds, then returns quietly; a later resize shows
        // up as a failed assertion.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) GLFW.glfwWaitEventsTimeout(0.01);
    }

    private void assertWindow(int x, int y, int width, int height) {
        int[] px = new int[1], py = new int[1], w = new int[1], h = new int[1];
        GLFW.glfwGetWindowPos(handle, px, py);
        GLFW.glfwGetWindowSize(handle, w, h);
        assertArrayEquals(new int[]{x, y, width, height}, new int[]{px[0], py[0], w[0], h[0]});
    }

    /** Source and target rectangles of the last present. */
    private int[] blitRectangles() {
        // Indexes 2 to 9 of the recorded arguments are the source and target corners.
        return Arrays.copyOfRange(minecraft.commandEncoder.directStateAccess.lastBlit, 2, 10);
    }
}
