/*
 * Checks what the shared game start left behind: the config file written by Game was read with its
 * custom FOV of 95 and an absent windowMode ending up WINDOWED, the open-GUI mapping is registered
 * under its name and takes a right-shift click, and validatePostLoad turns a null window mode into
 * WINDOWED.
 */
package dev.scaley;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.scaley.config.ScaleyConfig;
import dev.scaley.config.WindowMode;

import net.minecraft.client.KeyMapping;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class ScaleyStartTest {

    @Test
    void startReadsTheConfigFileAndBindsRightShift() {
        ScaleyConfig loaded = Game.LOADED;
        assertEquals(95.0f, loaded.customFov);
        assertEquals(WindowMode.WINDOWED, loaded.windowMode);
        assertSame(Scaley.openGuiKey, KeyMapping.ALL.get("key.scaley.open_gui"));
        KeyMapping.click(GLFW.GLFW_KEY_RIGHT_SHIFT);
        assertTrue(Scaley.openGuiKey.consumeClick());
    }

    @Test
    void unknownWindowModeBecomesWindowed() throws Exception {
        ScaleyConfig config = new ScaleyConfig();
        config.windowMode = null;
        config.validatePostLoad();
        assertEquals(WindowMode.WINDOWED, config.windowMode);
    }
}
