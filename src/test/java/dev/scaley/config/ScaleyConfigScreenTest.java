/*
 * Drives the config screen with synthetic left clicks at pixel centres derived from a 280 × 180
 * window centred on the screen, and checks that each control edits Scaley.config, that scrolling
 * stays in bounds, and that Save writes the file, applies the window and returns to the parent.
 * Each test starts from Game.withDefaults, so config is the object the mod holds until Reset
 * replaces it.
 */
package dev.scaley.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.terraformersmc.modmenu.api.ModMenuApi;

import dev.scaley.Game;
import dev.scaley.Scaley;

import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class ScaleyConfigScreenTest {
    /**
     * Tab indexes in top-to-bottom order; clickTab turns each into a y inside its 15 px tab.
     */
    private static final int DISPLAY = 0, FOV = 1, MAIN_HAND = 2, OFF_HAND = 3;

    private Minecraft minecraft;
    private ScaleyConfig config;

    @BeforeEach
    void defaults() {
        minecraft = Game.withDefaults();
        config = Scaley.config;
    }

    @Test
    void rightShiftOpensTheScreenOnlyWithAConfig() {
        // No screen may open while Scaley.config is null.
        Scaley.config = null;
        KeyMapping.click(GLFW.GLFW_KEY_RIGHT_SHIFT);
        minecraft.tick();
        assertNull(minecraft.gui.screen());

        Scaley.config = config;
        KeyMapping.click(GLFW.GLFW_KEY_RIGHT_SHIFT);
        minecraft.tick();
        assertInstanceOf(ScaleyConfigScreen.class, minecraft.gui.screen());
    }

    @Test
    void modMenuOpensTheScreenAndSaveReturnsToItsParent() {
        Screen modList = new Screen(Component.literal("Mods")) {};
        // The first modmenu entrypoint is taken as the mod's; its factory gets modList as the
        // parent.
        ModMenuApi api = FabricLoader.getInstance().getEntrypoints("modmenu", ModMenuApi.class).get(0);
        minecraft.gui.setScreen(api.getModConfigScreenFactory().create(modList));
        assertInstanceOf(ScaleyConfigScreen.class, minecraft.gui.screen());
        clickSave();
        assertSame(modList, minecraft.gui.screen());
    }

    @Test
    void tabsSwitchAndLongTabsScrollWithinBounds() {
        config.handModifications = true;
        open();
        clickTab(MAIN_HAND);
        // Twelve rows of 18 px against 135 visible: the wheel stops at 81, where row 5
        // (FOV Override) is the first one shown, at 33.
        screen().mouseScrolled(winX() + 150, winY() + 60, 0, -20);
        // 12 × 18 − 135 = 81 is the scroll limit, and 24 + 5 × 18 − 81 + 6 = 39 hits the middle of
        // row 5.
        clickAt(rowX(), winY() + 39);
        assertTrue(config.viewModelFovOverride);

        clickTab(OFF_HAND);
        clickTab(MAIN_HAND);
        // rowY(0) assumes no scroll, so this reaches row 0 only if switching tabs brought the
        // scroll back to 0.
        clickRow(0);
        assertFalse(config.handModifications);
    }

    @Test
    void scrollIsPulledBackWhenRowsHide() {
        config.handModifications = true;
        config.viewModelFovOverride = true;
        open();
        clickTab(MAIN_HAND);
        // The test expects this wheel to land at a scroll of 88, beyond the twelve-row limit of
        // 81, so more rows must show while the view-model override is on.
        screen().mouseScrolled(winX() + 150, winY() + 60, 0, -11);
        // At a scroll of 88, row 5 starts at 24 + 90 − 88 = 26, and +6 lands inside it.
        clickAt(rowX(), winY() + 24 + 5 * 18 - 88 + 6);
        assertFalse(config.viewModelFovOverride);
        // Twelve rows now scroll to 81 at most, which puts row 5 at 33 again.
        clickAt(rowX(), winY() + 39);
        assertTrue(config.viewModelFovOverride);
    }

    @Test
    void togglesCyclesAndSlidersEditTheConfig() {
        open();
        clickTab(DISPLAY);
        clickRow(0);
        assertEquals(WindowMode.BORDERLESS, config.windowMode);
        // Row 2 cycles stretchPreset even with stretch off, and is still row 2 once stretch is on.
        clickRow(2);
        assertEquals(1, config.stretchPreset);
        clickRow(1);
        assertTrue(config.stretchEnabled);
        clickRow(2);
        assertEquals(2, config.stretchPreset);

        clickTab(FOV);
        clickRow(0);
        // A quarter of the way along 30..150; a second click within 250 ms resets to 90.
        clickAt(rowX() - 35 + 17.5, rowY(1));
        // 17.5 of the 70 px column is 0.25, and 30 + 0.25 × 120 = 60.
        assertEquals(60.0f, config.customFov, 0.01f);
        // As a drag this x would give 30 + 60 / 70 × 120 ≈ 132.9, so 90 shows the quick second
        // click reset it.
        clickAt(rowX() - 35 + 60, rowY(1));
        assertEquals(90.0f, config.customFov, 0.01f);
    }

    @Test
    void resetThenSaveWritesTheDefaultsAndAppliesTheWindow() throws Exception {
        config.customFov = 120.0f;
        open();
        // Reset's centre; the check reads Scaley.config, not the field, as Reset installs a fresh
        // object there.
        clickAt(winX() + 78 + 20, winY() + 165 + 6);
        assertEquals(90.0f, Scaley.config.customFov);
        // Row 0 of the opening tab cycles WINDOWED to BORDERLESS, which the file and the
        // undecorated window confirm.
        clickRow(0);
        clickSave();

        JsonObject saved = JsonParser.parseString(Files.readString(Path.of("config/scaley.json"))).getAsJsonObject();
        assertEquals(90.0f, saved.get("customFov").getAsFloat());
        assertEquals("BORDERLESS", saved.get("windowMode").getAsString());
        assertEquals(GLFW.GLFW_FALSE, GLFW.glfwGetWindowAttrib(minecraft.getWindow().handle(), GLFW.GLFW_DECORATED));
        assertNull(minecraft.gui.screen());
    }

    private void open() {
        minecraft.gui.setScreen(new ScaleyConfigScreen(null));
    }

    private Screen screen() {
        return minecraft.gui.screen();
    }

    private int winX() {
        return (screen().width - 280) / 2;
    }

    private int winY() {
        return (screen().height - 180) / 2;
    }

    /** The middle of the 70 px control column. */
    private double rowX() {
        // The column spans winX + 200 to winX + 270 (280 minus a 10 px margin minus 70), so +235
        // is its centre.
        return winX() + 280 - 70 - 10 + 35;
    }

    private double rowY(int row) {
        // Rows start 24 px below the window top, 18 px apart; +6 lands inside one.
        return winY() + 24 + row * 18 + 6;
    }

    private void clickTab(int tab) {
        clickAt(winX() + 10, winY() + 22 + tab * 15 + 7);
    }

    private void clickRow(int row) {
        clickAt(rowX(), rowY(row));
    }

    private void clickSave() {
        // Centre of Save, 48 px in from the right edge at y 165.
        clickAt(winX() + 280 - 48 + 20, winY() + 165 + 6);
    }

    private void clickAt(double x, double y) {
        screen().mouseClicked(new MouseButtonEvent(x, y, GLFW.GLFW_MOUSE_BUTTON_LEFT), false);
    }
}
