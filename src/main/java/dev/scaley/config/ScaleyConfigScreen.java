/*
 * Shows a centered, tabbed and scrollable settings panel whose widgets write straight into the
 * shared Scaley.config object as the user changes them. rebuildWidgets rebuilds every row for the
 * active tab into widgetEntries, positions them for the current scroll offset and registers them.
 * extractRenderState then draws the frame, sidebar and row labels using the same row geometry, so
 * both must change together. mouseClicked switches tabs and mouseScrolled moves the list; both end
 * in a rebuild. Save hands the live config to AutoConfig, writes it to disk and returns to the
 * parent screen.
 */
package dev.scaley.config;

import dev.scaley.Scaley;
import dev.scaley.display.WindowManager;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;

import me.shedaniel.autoconfig.AutoConfig;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;

public class ScaleyConfigScreen extends Screen {

    /**
     * Screen that Save reopens; it is kept as given and never rebuilt.
     */
    private final Screen parent;
    /**
     * Index into TABS; the if/else chain in rebuildWidgets must list its branches in the same
     * order as TABS, so adding a tab means adding both.
     */
    private int activeTab = 0;
    /**
     * Pixels the option list is shifted upward, kept between 0 and maxScrollY; it resets to 0 only
     * on a tab switch, so it survives toggles and Reset.
     */
    private int scrollY = 0;
    /**
     * Largest useful scroll offset, recomputed on every rebuild from the row count; zero means
     * every row fits and scrolling is ignored.
     */
    private int maxScrollY = 0;

    /**
     * Sidebar labels, drawn and hit-tested in this order at 15 px steps starting 22 px below the
     * window top.
     */
    private static final String[] TABS = {
            "Display",
            "FOV",
            "Main Hand",
            "Off Hand",
            "Actions",
    };

    /**
     * Rows of the current tab in display order; row i sits 18*i px below the list start, and
     * rendering relies on that order to match labels to widgets.
     */
    private final List<WidgetEntry> widgetEntries = new ArrayList<>();
    /**
     * Fixed panel size; every method recomputes the top-left corner from the current screen size
     * rather than storing it, so the layout stays centered after a resize.
     */
    private final int windowWidth = 280;
    private final int windowHeight = 180;

    public ScaleyConfigScreen(Screen parent) {
        super(Component.literal("Scaley Config"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        // All layout happens in rebuildWidgets, so a resize that re-runs init lays the panel out
        // again for the new size.
        rebuildWidgets();
    }

    @Override
    protected void rebuildWidgets() {
        // Both the screen's widget list and widgetEntries are emptied first, because every call
        // creates fresh widget objects from the current config values.
        this.clearWidgets();
        this.widgetEntries.clear();

        // For example, on a 427x240 screen the window corner is (73, 30).
        int winX = (this.width - windowWidth) / 2;
        int winY = (this.height - windowHeight) / 2;

        int sidebarWidth = 70;
        int startX = winX + sidebarWidth;

        int controlWidth = 70;
        int controlHeight = 12;
        int rowHeight = 18;

        // Read once per rebuild; the lambdas below capture this object, so after Reset swaps in a
        // new config a rebuild is needed for widgets to edit the new one.
        ScaleyConfig cfg = Scaley.config;

        // Treat an unset preset (0) as the first preset
        if (cfg.stretchPreset == 0) cfg.stretchPreset = 1;

        // Each branch only appends rows; positioning is done afterwards in one pass, so rows can
        // be added or hidden here without touching any coordinates.
        if (activeTab == 0) { // DISPLAY
            // Window Mode
            addOption("Window Mode", "Sets the window display mode", new ScaleyCycle<>(0, 0, controlWidth, controlHeight,
                    WindowMode.values(), cfg.windowMode, mode -> switch(mode) {
                        case WINDOWED -> "Windowed";
                        case BORDERLESS -> "Borderless";
                        case FULLSCREEN -> "Fullscreen";
                    }, mode -> cfg.windowMode = mode));

            // Stretch
            addOption("Stretched", "Scales internal 3D rendering aspect ratio", new ScaleyToggle(0, 0, controlWidth, controlHeight,
                    cfg.stretchEnabled, val -> {
                // Toggles that show or hide dependent rows write the field before calling
                // rebuildWidgets, because the rebuild reads the field to decide which rows exist.
                cfg.stretchEnabled = val;
                rebuildWidgets();
            }));

            if (cfg.stretchEnabled) {
                String[] presetNames = {"4:3", "5:4", "16:10", "16:9", "1:1"};
                // The preset values are 1, 2, 3, 4 and 6, and the name lambda maps them to array
                // slots: 1 to 4 map to slots 0 to 3 and 6 maps to slot 4, so 3 shows "16:10" and 6
                // shows "1:1".
                addOption("Preset", "Aspect ratio preset", new ScaleyCycle<>(0, 0, controlWidth, controlHeight,
                        new Integer[]{1, 2, 3, 4, 6}, cfg.stretchPreset,
                        idx -> presetNames[idx <= 4 ? idx - 1 : idx - 2],
                        val -> cfg.stretchPreset = val));
            }

        } else if (activeTab == 1) { // FOV
            addOption("Override", "Forces a custom Field of View limit", new ScaleyToggle(0, 0, controlWidth, controlHeight,
                    cfg.fovOverride, val -> {
                cfg.fovOverride = val;
                rebuildWidgets();
            }));

            if (cfg.fovOverride) {
                // Slider arguments are current value, double-click default, minimum, maximum and
                // format; 90 in 30..150 starts the handle at (90-30)/120 = 0.5.
                addOption("Custom FOV", "Custom in-game FOV value", new ScaleySlider(0, 0, controlWidth, controlHeight,
                        cfg.customFov, 90.0, 30.0, 150.0, "%.0f",
                        val -> cfg.customFov = val.floatValue()));
            }

            addOption("Preserve FOV", "Keeps dynamic FOV zoom from sprinting/potions", new ScaleyToggle(0, 0, controlWidth, controlHeight,
                    cfg.preserveFovEffects, val -> cfg.preserveFovEffects = val));

        } else if (activeTab == 2) { // MAIN HAND
            // Turning this off hides every following Main Hand row, and the rebuild clamps scrollY
            // to the smaller maxScrollY.
            addOption("Hand Mod", "Enables first-person hand rendering changes", new ScaleyToggle(0, 0, controlWidth, controlHeight,
                    cfg.handModifications, val -> {
                cfg.handModifications = val;
                rebuildWidgets();
            }));

            if (cfg.handModifications) {
                addOption("Hide Main", "Completely hide main hand item", new ScaleyToggle(0, 0, controlWidth, controlHeight,
                        cfg.hideMainHand, val -> cfg.hideMainHand = val));

                addOption("Hide Off", "Completely hide off hand item", new ScaleyToggle(0, 0, controlWidth, controlHeight,
                        cfg.hideOffHand, val -> cfg.hideOffHand = val));

                addOption("Hide Empty", "Completely hide arm when empty-handed", new ScaleyToggle(0, 0, controlWidth, controlHeight,
                        cfg.hideEmptyHand, val -> cfg.hideEmptyHand = val));

                // Shown with two decimals because the range 0.1..2.0 is small; the offset and
                // angle sliders round to whole numbers.
                addOption("Scale", "Scale factor of the rendered hand", new ScaleySlider(0, 0, controlWidth, controlHeight,
                        cfg.handScale, 1.0, 0.1, 2.0, "%.2f",
                        val -> cfg.handScale = val.floatValue()));

                addOption("FOV Override", "Change FOV for first-person hand only", new ScaleyToggle(0, 0, controlWidth, controlHeight,
                        cfg.viewModelFovOverride, val -> {
                    cfg.viewModelFovOverride = val;
                    rebuildWidgets();
                }));

                if (cfg.viewModelFovOverride) {
                    // Only present while the FOV Override toggle above is on, which changes the
                    // row count and so the scroll range.
                    addOption("VM FOV", "Custom FOV for first-person hands", new ScaleySlider(0, 0, controlWidth, controlHeight,
                            cfg.viewModelFov, 70.0, 30.0, 130.0, "%.0f",
                            val -> cfg.viewModelFov = val.floatValue()));
                }

                addOption("Offset X", "Left/Right model offset", new ScaleySlider(0, 0, controlWidth, controlHeight,
                        cfg.handOffsetX, 0.0, -200.0, 200.0, "%.0f",
                        val -> cfg.handOffsetX = val.floatValue()));

                addOption("Offset Y", "Up/Down model offset", new ScaleySlider(0, 0, controlWidth, controlHeight,
                        cfg.handOffsetY, 0.0, -200.0, 200.0, "%.0f",
                        val -> cfg.handOffsetY = val.floatValue()));

                addOption("Offset Z", "Forward/Backward model offset", new ScaleySlider(0, 0, controlWidth, controlHeight,
                        cfg.handOffsetZ, 0.0, -200.0, 200.0, "%.0f",
                        val -> cfg.handOffsetZ = val.floatValue()));

                addOption("Rotation X", "Pitch rotation", new ScaleySlider(0, 0, controlWidth, controlHeight,
                        cfg.handRotX, 0.0, -180.0, 180.0, "%.0f",
                        val -> cfg.handRotX = val.floatValue()));

                addOption("Rotation Y", "Yaw rotation", new ScaleySlider(0, 0, controlWidth, controlHeight,
                        cfg.handRotY, 0.0, -180.0, 180.0, "%.0f",
                        val -> cfg.handRotY = val.floatValue()));

                addOption("Rotation Z", "Roll rotation", new ScaleySlider(0, 0, controlWidth, controlHeight,
                        cfg.handRotZ, 0.0, -180.0, 180.0, "%.0f",
                        val -> cfg.handRotZ = val.floatValue()));
            }
        } else if (activeTab == 3) { // OFF HAND
            // With this off the Off Hand tab has a single row and nothing to scroll.
            addOption("Independent", "Separate offsets for the off hand item", new ScaleyToggle(0, 0, controlWidth, controlHeight,
                    cfg.independentOffHand, val -> {
                cfg.independentOffHand = val;
                rebuildWidgets();
            }));

            if (cfg.independentOffHand) {
                addOption("Scale", "Scale factor of off hand", new ScaleySlider(0, 0, controlWidth, controlHeight,
                        cfg.offHandScale, 1.0, 0.1, 2.0, "%.2f",
                        val -> cfg.offHandScale = val.floatValue()));

                addOption("Offset X", "Left/Right model offset", new ScaleySlider(0, 0, controlWidth, controlHeight,
                        cfg.offHandOffsetX, 0.0, -200.0, 200.0, "%.0f",
                        val -> cfg.offHandOffsetX = val.floatValue()));

                addOption("Offset Y", "Up/Down model offset", new ScaleySlider(0, 0, controlWidth, controlHeight,
                        cfg.offHandOffsetY, 0.0, -200.0, 200.0, "%.0f",
                        val -> cfg.offHandOffsetY = val.floatValue()));

                addOption("Offset Z", "Forward/Backward model offset", new ScaleySlider(0, 0, controlWidth, controlHeight,
                        cfg.offHandOffsetZ, 0.0, -200.0, 200.0, "%.0f",
                        val -> cfg.offHandOffsetZ = val.floatValue()));

                addOption("Rotation X", "Pitch rotation", new ScaleySlider(0, 0, controlWidth, controlHeight,
                        cfg.offHandRotX, 0.0, -180.0, 180.0, "%.0f",
                        val -> cfg.offHandRotX = val.floatValue()));

                addOption("Rotation Y", "Yaw rotation", new ScaleySlider(0, 0, controlWidth, controlHeight,
                        cfg.offHandRotY, 0.0, -180.0, 180.0, "%.0f",
                        val -> cfg.offHandRotY = val.floatValue()));

                addOption("Rotation Z", "Roll rotation", new ScaleySlider(0, 0, controlWidth, controlHeight,
                        cfg.offHandRotZ, 0.0, -180.0, 180.0, "%.0f",
                        val -> cfg.offHandRotZ = val.floatValue()));
            }
        } else if (activeTab == 4) { // ACTIONS
            // The Actions tab has no toggles, so its six rows are always present.
            addOption("Eating X", "X translation while eating", new ScaleySlider(0, 0, controlWidth, controlHeight,
                    cfg.eatingOffsetX, 0.0, -200.0, 200.0, "%.0f",
                    val -> cfg.eatingOffsetX = val.floatValue()));

            addOption("Eating Y", "Y translation while eating", new ScaleySlider(0, 0, controlWidth, controlHeight,
                    cfg.eatingOffsetY, 0.0, -200.0, 200.0, "%.0f",
                    val -> cfg.eatingOffsetY = val.floatValue()));

            addOption("Eating Z", "Z translation while eating", new ScaleySlider(0, 0, controlWidth, controlHeight,
                    cfg.eatingOffsetZ, 0.0, -200.0, 200.0, "%.0f",
                    val -> cfg.eatingOffsetZ = val.floatValue()));

            addOption("Blocking X", "X translation while blocking", new ScaleySlider(0, 0, controlWidth, controlHeight,
                    cfg.blockingOffsetX, 0.0, -200.0, 200.0, "%.0f",
                    val -> cfg.blockingOffsetX = val.floatValue()));

            addOption("Blocking Y", "Y translation while blocking", new ScaleySlider(0, 0, controlWidth, controlHeight,
                    cfg.blockingOffsetY, 0.0, -200.0, 200.0, "%.0f",
                    val -> cfg.blockingOffsetY = val.floatValue()));

            addOption("Blocking Z", "Z translation while blocking", new ScaleySlider(0, 0, controlWidth, controlHeight,
                    cfg.blockingOffsetZ, 0.0, -200.0, 200.0, "%.0f",
                    val -> cfg.blockingOffsetZ = val.floatValue()));
        }

        // Recompute max scroll bounds based on contents
        int maxVisibleHeight = windowHeight - 45;
        // For example, a full Main Hand tab has 13 rows, giving 234 px against 135 visible px, so
        // maxScrollY is 99; without the VM FOV row it is 12 rows, 216 px and 81.
        int contentHeight = widgetEntries.size() * rowHeight;
        this.maxScrollY = Math.max(0, contentHeight - maxVisibleHeight);

        // Needed when a toggle removes rows while scrolled down, otherwise the list could stay
        // shifted past its new end.
        if (this.scrollY > this.maxScrollY) {
            this.scrollY = this.maxScrollY;
        }

        // Position widgets inside the dynamic scroll area
        int currentY = winY + 24 - this.scrollY;
        for (WidgetEntry entry : widgetEntries) {
            // Every control is right-aligned at winX + 200: window width 280 minus control width
            // 70 minus a 10 px margin.
            entry.widget.setX(winX + windowWidth - controlWidth - 10);
            entry.widget.setY(currentY);

            // Clipped visibility check to prevent dangling floating buttons/widgets
            boolean inBounds = entry.widget.getY() >= winY + 20 &&
                    (entry.widget.getY() + controlHeight) <= winY + windowHeight - 22;
            entry.widget.visible = inBounds;
            // Clearing active as well as visible stops hidden widgets from taking clicks that land
            // outside the drawn list.
            entry.widget.active = inBounds;

            this.addRenderableWidget(entry.widget);
            // Advancing by rowHeight must match the 18 px step used for labels in
            // extractRenderState, or labels and controls drift apart.
            currentY += rowHeight;
        }

        // Reset / Save Buttons at Bottom
        int footerBtnWidth = 40;
        int footerBtnHeight = 12;
        // Footer buttons sit 15 px above the window bottom, below the 22 px band kept free by the
        // list's clipping.
        int footerY = winY + windowHeight - 15;

        // Reset sits 8 px right of the sidebar; Save is right-aligned 8 px from the window edge.
        this.addRenderableWidget(new ScaleyFlatButton(startX + 8, footerY, footerBtnWidth, footerBtnHeight,
                Component.literal("Reset"), () -> {
            // Only the in-memory object is replaced with defaults; nothing reaches disk unless
            // Save is pressed afterwards.
            Scaley.config = new ScaleyConfig();
            // The rebuild is what makes the new widgets capture the new config instead of the
            // discarded one.
            this.rebuildWidgets();
        }));

        this.addRenderableWidget(new ScaleyFlatButton(winX + windowWidth - footerBtnWidth - 8, footerY, footerBtnWidth, footerBtnHeight,
                Component.literal("Save"), () -> {
            try {
                // Reset replaces Scaley.config, so the holder is handed the current object first.
                AutoConfig.getConfigHolder(ScaleyConfig.class).setConfig(Scaley.config);
                AutoConfig.getConfigHolder(ScaleyConfig.class).save();
            } catch (Exception e) {
                // A failed save is only logged; the window update and return to the parent still
                // happen.
                Scaley.LOGGER.error("[Scaley] Failed to save config", e);
            }
            // Runs after the save so the window handling sees the final windowMode value.
            WindowManager.tick(minecraft);
            minecraft.gui.setScreen(parent);
        }));
    }

    /**
     * Only records the row; widgets are registered with the screen later, after scrolling decides
     * their position and visibility.
     */
    private void addOption(String label, String tooltip, AbstractWidget widget) {
        widgetEntries.add(new WidgetEntry(label, tooltip, widget));
    }

    /**
     * Fills a rectangle with its four corners cut: a central band 2 px in from each side at full
     * height, two side strips 2 px shorter at top and bottom, and one pixel at each inner corner,
     * leaving a two-pixel step at each corner.
     */
    public static void drawRoundedRect(GuiGraphicsExtractor graphics, int x, int y, int w, int h, int color) {
        graphics.fill(x + 2, y, x + w - 2, y + h, color);
        graphics.fill(x, y + 2, x + 2, y + h - 2, color);
        graphics.fill(x + w - 2, y + 2, x + w, y + h - 2, color);
        graphics.fill(x + 1, y + 1, x + 2, y + 2, color);
        graphics.fill(x + w - 2, y + 1, x + w - 1, y + 2, color);
        graphics.fill(x + 1, y + h - 2, x + 2, y + h - 1, color);
        graphics.fill(x + w - 2, y + h - 2, x + w - 1, y + h - 1, color);
    }

    /**
     * Traces the same cut-corner shape as drawRoundedRect but only the 1 px edge: top and bottom
     * lines, left and right lines, and the four single corner pixels.
     */
    public static void drawRoundedOutline(GuiGraphicsExtractor graphics, int x, int y, int w, int h, int color) {
        graphics.fill(x + 2, y, x + w - 2, y + 1, color);
        graphics.fill(x + 2, y + h - 1, x + w - 2, y + h, color);
        graphics.fill(x, y + 2, x + 1, y + h - 2, color);
        graphics.fill(x + w - 1, y + 2, x + w, y + h - 2, color);
        graphics.fill(x + 1, y + 1, x + 2, y + 2, color);
        graphics.fill(x + w - 2, y + 1, x + w - 1, y + 2, color);
        graphics.fill(x + 1, y + h - 2, x + 2, y + h - 1, color);
        graphics.fill(x + w - 2, y + h - 2, x + w - 1, y + h - 1, color);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // Dims the whole game view behind the panel with translucent black.
        graphics.fill(0, 0, this.width, this.height, 0x50000000);

        int winX = (this.width - windowWidth) / 2;
        int winY = (this.height - windowHeight) / 2;

        // Main Window Panel
        drawRoundedRect(graphics, winX, winY, windowWidth, windowHeight, 0xCE0F0F13);
        graphics.fill(winX + 2, winY, winX + windowWidth - 2, winY + 1, 0x30FFFFFF);
        graphics.fill(winX, winY + 2, winX + 1, winY + windowHeight - 2, 0x30FFFFFF);
        graphics.fill(winX + 2, winY + windowHeight - 1, winX + windowWidth - 2, winY + windowHeight, 0x15000000);
        graphics.fill(winX + windowWidth - 1, winY + 2, winX + windowWidth, winY + windowHeight - 2, 0x15000000);
        graphics.fill(winX + 1, winY + 1, winX + 2, winY + 2, 0x30FFFFFF);
        graphics.fill(winX + windowWidth - 2, winY + 1, winX + windowWidth - 1, winY + 2, 0x22FFFFFF);
        graphics.fill(winX + 1, winY + windowHeight - 2, winX + 2, winY + windowHeight - 1, 0x15000000);
        graphics.fill(winX + windowWidth - 2, winY + windowHeight - 2, winX + windowWidth - 1, winY + windowHeight - 1, 0x15000000);

        // Left Sidebar Tabs
        int sidebarWidth = 70;
        // The sidebar is drawn over the left 70 px of the main panel, then a faint 1 px line
        // separates it from the content area.
        drawRoundedRect(graphics, winX, winY, sidebarWidth, windowHeight, 0xCE131317);
        graphics.fill(winX + sidebarWidth, winY, winX + sidebarWidth + 1, winY + windowHeight, 0x20FFFFFF);

        graphics.centeredText(this.font, "SCALEY", winX + sidebarWidth / 2, winY + 8, 0xFF00ADB5);

        // These tab positions (start at winY + 22, 14 px tall, 15 px step) are repeated in
        // mouseClicked; changing one without the other makes clicks hit the wrong tab.
        int tabY = winY + 22;
        int itemHeight = 14;
        for (int i = 0; i < TABS.length; i++) {
            boolean isHovered = mouseX >= winX + 4 && mouseX < winX + sidebarWidth - 4 &&
                    mouseY >= tabY && mouseY < tabY + itemHeight;
            // The active tab always uses the accent color even while hovered; other tabs brighten
            // on hover.
            int textColor = i == activeTab ? 0xFF00ADB5 : (isHovered ? 0xFFEEEEEE : 0xFF7C7C7C);

            if (i == activeTab) {
                drawRoundedRect(graphics, winX + 4, tabY, sidebarWidth - 8, itemHeight, 0x1200ADB5);
                // Thin accent bar marking the active tab at its left edge.
                graphics.fill(winX + 4, tabY + 2, winX + 5, tabY + 11, 0xFF00ADB5);
            } else if (isHovered) {
                drawRoundedRect(graphics, winX + 4, tabY, sidebarWidth - 8, itemHeight, 0x0CFFFFFF);
            }

            graphics.text(this.font, TABS[i], winX + 8, tabY + 2, textColor);
            tabY += 15;
        }

        // Right Panel Title and Divider
        graphics.text(this.font, TABS[activeTab].toUpperCase(), winX + sidebarWidth + 10, winY + 8, 0xFFFFFFFF);
        graphics.fill(winX + sidebarWidth + 10, winY + 18, winX + windowWidth - 10, winY + 19, 0x15FFFFFF);

        // Enable scissor clipping viewport (prevents drawing beyond bottom box & over tab borders)
        graphics.enableScissor(winX + sidebarWidth + 1, winY + 20, winX + windowWidth - 1, winY + windowHeight - 22);

        // Right Panel Labels
        int rowHeight = 18;
        // Starts at the same offset as the widgets in rebuildWidgets, so each label lines up with
        // its control.
        int currentY = winY + 24 - scrollY;
        for (WidgetEntry entry : widgetEntries) {
            // Check if inside clipped bounds before drawing text (prevent overlapping bottom/tabs)
            if (currentY + rowHeight >= winY + 20 && currentY <= winY + windowHeight - 22) {
                graphics.text(this.font, entry.label, winX + sidebarWidth + 10, currentY + 2, 0xFFEEEEEE);

                // Hovering anywhere across the row, label or control, shows that row's tooltip.
                boolean isRowHovered = mouseX >= winX + sidebarWidth + 5 && mouseX <= winX + windowWidth - 5 &&
                        mouseY >= currentY && mouseY < currentY + rowHeight;
                if (isRowHovered && entry.tooltip != null) {
                    graphics.setTooltipForNextFrame(this.font, Component.literal(entry.tooltip), mouseX, mouseY);
                }
            }
            currentY += rowHeight;
        }
        graphics.disableScissor();

        // Right Panel Footer divider (drawn outside scissor)
        graphics.fill(winX + sidebarWidth + 1, winY + windowHeight - 21, winX + windowWidth - 1, winY + windowHeight - 20, 0x15FFFFFF);

        // Called last so the registered widgets are drawn over the panel, labels and dividers.
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        double mx = event.x();
        double my = event.y();

        int winX = (this.width - windowWidth) / 2;
        int winY = (this.height - windowHeight) / 2;
        int sidebarWidth = 70;

        // Handle tabs
        if (mx >= winX && mx < winX + sidebarWidth && my >= winY && my < winY + windowHeight) {
            int tabY = winY + 22;
            for (int i = 0; i < TABS.length; i++) {
                if (my >= tabY && my < tabY + 14) {
                    // Clicking the tab that is already open does nothing but still consumes the
                    // click.
                    if (activeTab != i) {
                        activeTab = i;
                        // A tab switch resets scrolling, because the previous offset was computed
                        // for a different number of rows.
                        scrollY = 0; // Reset scroll on tab switch
                        playClickSound();
                        rebuildWidgets();
                    }
                    return true;
                }
                tabY += 15;
            }
            return false;
        }

        return super.mouseClicked(event, doubleClick);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        int winX = (this.width - windowWidth) / 2;
        int winY = (this.height - windowHeight) / 2;

        // Ensure scrolling happens over the right panel options area
        if (maxScrollY > 0 &&
                mouseX >= winX + 70 && mouseX < winX + windowWidth &&
                mouseY >= winY && mouseY < winY + windowHeight) {

            // Each wheel unit moves 8 px and the result is clamped; for example, scrollY 90 with
            // maxScrollY 99 becomes 98, then 99 on the next notch down.
            this.scrollY = Math.max(0, Math.min(this.maxScrollY, this.scrollY - (int)(scrollY * 8)));
            // Widgets are repositioned by a full rebuild, not moved in place, which also re-runs
            // their visibility check.
            this.rebuildWidgets();
            return true;
        }
        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    private void playClickSound() {
        this.minecraft.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1.0F));
    }

    /**
     * Pairs a row's label and tooltip with its control; rendering draws the text and the screen
     * draws the widget.
     */
    private static class WidgetEntry {
        final String label;
        final String tooltip;
        final AbstractWidget widget;

        WidgetEntry(String label, String tooltip, AbstractWidget widget) {
            this.label = label;
            this.tooltip = tooltip;
            this.widget = widget;
        }
    }

    // --- CUSTOM WIDGETS ---

    public static class ScaleyFlatButton extends AbstractWidget {
        /**
         * Runs after the click sound on every click the widget receives.
         */
        private final Runnable onPress;

        public ScaleyFlatButton(int x, int y, int width, int height, Component message, Runnable onPress) {
            super(x, y, width, height, message);
            this.onPress = onPress;
        }

        @Override
        protected void extractWidgetRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
            boolean hovered = this.isHoveredOrFocused();
            int bg = hovered ? 0x22FFFFFF : 0x0AFFFFFF;
            int border = hovered ? 0x45FFFFFF : 0x1AFFFFFF;

            drawRoundedRect(graphics, getX(), getY(), getWidth(), getHeight(), bg);
            drawRoundedOutline(graphics, getX(), getY(), getWidth(), getHeight(), border);
            // The y offset centers the text, assuming an 8 px tall font line.
            graphics.centeredText(Minecraft.getInstance().font, this.getMessage().getString(),
                    getX() + getWidth() / 2, getY() + (getHeight() - 8) / 2, 0xFFEEEEEE);
        }

        @Override
        public void onClick(MouseButtonEvent event, boolean doubleClick) {
            this.playButtonClickSound(Minecraft.getInstance().getSoundManager());
            this.onPress.run();
        }

        @Override
        public void updateWidgetNarration(NarrationElementOutput narrationElementOutput) {}
    }

    public static class ScaleyToggle extends AbstractWidget {
        /**
         * Own copy of the flag used for drawing; it is seeded from the config at construction and
         * flipped locally on each click.
         */
        private boolean state;
        private final Consumer<Boolean> consumer;

        public ScaleyToggle(int x, int y, int width, int height, boolean state, Consumer<Boolean> consumer) {
            super(x, y, width, height, Component.literal(""));
            this.state = state;
            this.consumer = consumer;
        }

        @Override
        protected void extractWidgetRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
            int trackWidth = 16;
            int trackHeight = 8;

            // The 16x8 track is centered inside the widget's full 70x12 area, so the area left and
            // right of the track still takes clicks.
            int trackX = this.getX() + (this.getWidth() - trackWidth) / 2;
            int trackY = this.getY() + (this.getHeight() - trackHeight) / 2;

            int trackColor = this.state ? 0xFF00ADB5 : 0x18FFFFFF;
            int border = 0x20FFFFFF;

            drawRoundedRect(graphics, trackX, trackY, trackWidth, trackHeight, trackColor);
            drawRoundedOutline(graphics, trackX, trackY, trackWidth, trackHeight, border);

            int knobSize = 6;
            // A 6 px knob sits 1 px in from the left end when off and 1 px in from the right end
            // (track x + 9) when on.
            int knobX = this.state ? trackX + trackWidth - knobSize - 1 : trackX + 1;
            int knobY = trackY + (trackHeight - knobSize) / 2;

            drawRoundedRect(graphics, knobX, knobY, knobSize, knobSize, 0xFFFFFFFF);
        }

        @Override
        public void onClick(MouseButtonEvent event, boolean doubleClick) {
            this.playButtonClickSound(Minecraft.getInstance().getSoundManager());
            // The state flips before the consumer runs, so the consumer receives the new value.
            this.state = !this.state;
            this.consumer.accept(this.state);
        }

        @Override
        public void updateWidgetNarration(NarrationElementOutput narrationElementOutput) {}
    }

    /**
     * Button that steps through a fixed array of values, showing each through nameSelector and
     * reporting the newly chosen value on every click.
     */
    public static class ScaleyCycle<T> extends AbstractWidget {
        private final T[] values;
        private int index;
        private final Function<T, String> nameSelector;
        private final Consumer<T> consumer;

        public ScaleyCycle(int x, int y, int width, int height, T[] values, T currentValue,
                           Function<T, String> nameSelector, Consumer<T> consumer) {
            super(x, y, width, height, Component.literal(""));
            this.values = values;
            this.nameSelector = nameSelector;
            this.consumer = consumer;

            // Selects the first element equal to currentValue; if none matches, index stays 0 and
            // the first value is shown.
            for (int i = 0; i < values.length; i++) {
                if (values[i].equals(currentValue)) {
                    this.index = i;
                    break;
                }
            }
        }

        @Override
        protected void extractWidgetRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
            boolean hovered = this.isHoveredOrFocused();
            int bg = hovered ? 0x22FFFFFF : 0x0AFFFFFF;
            int border = hovered ? 0x45FFFFFF : 0x15FFFFFF;

            drawRoundedRect(graphics, getX(), getY(), getWidth(), getHeight(), bg);
            drawRoundedOutline(graphics, getX(), getY(), getWidth(), getHeight(), border);

            String label = this.nameSelector.apply(values[index]);
            graphics.centeredText(Minecraft.getInstance().font, label,
                    getX() + getWidth() / 2, getY() + (getHeight() - 8) / 2, 0xFFEEEEEE);
        }

        @Override
        public void onClick(MouseButtonEvent event, boolean doubleClick) {
            this.playButtonClickSound(Minecraft.getInstance().getSoundManager());
            // Wraps from the last value back to the first; for the five aspect presets, 6 is
            // followed by 1.
            this.index = (this.index + 1) % values.length;
            this.consumer.accept(values[this.index]);
        }

        @Override
        public void updateWidgetNarration(NarrationElementOutput narrationElementOutput) {}
    }

    /**
     * Slider whose base value runs from 0 to 1 and is mapped onto minValue..maxValue for display
     * and for the consumer.
     */
    public static class ScaleySlider extends AbstractSliderButton {
        private final double defaultValue;
        private final double minValue;
        private final double maxValue;
        private final String format;
        private final Consumer<Double> consumer;
        /**
         * Time of the last click that landed on the active, visible slider, used to detect a
         * double click.
         */
        private long lastClickTime = 0;

        public ScaleySlider(int x, int y, int width, int height, double value, double defaultValue,
                             double minValue, double maxValue, String format, Consumer<Double> consumer) {
            // Converts the real value to the 0..1 position; for example, 1.0 in 0.1..2.0 gives
            // 0.9/1.9, about 0.47.
            super(x, y, width, height, Component.literal(""), (value - minValue) / (maxValue - minValue));
            this.defaultValue = defaultValue;
            this.minValue = minValue;
            this.maxValue = maxValue;
            this.format = format;
            this.consumer = consumer;
        }

        @Override
        public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
            long currentTime = System.currentTimeMillis();
            if (this.active && this.visible && this.isMouseOver(event.x(), event.y())) {
                // A second click within 250 ms of the last recorded one resets to the default and
                // is consumed, so the base class never sees it.
                if (currentTime - this.lastClickTime < 250) {
                    this.resetToDefault();
                    this.playButtonClickSound(Minecraft.getInstance().getSoundManager());
                    return true;
                }
                this.lastClickTime = currentTime;
            }
            return super.mouseClicked(event, doubleClick);
        }

        private void resetToDefault() {
            // For example, a default of 0 in -200..200 gives position 0.5; the clamp keeps
            // defaults outside the range at an end of the track.
            this.value = (this.defaultValue - this.minValue) / (this.maxValue - this.minValue);
            this.value = Math.max(0, Math.min(1, this.value));
            this.updateMessage();
            // The consumer is called directly here because the value was set without going through
            // the base class.
            this.applyValue();
        }

        @Override
        public void extractWidgetRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
            // Draw smooth background track
            int trackHeight = 2;
            int trackY = this.getY() + (this.getHeight() - trackHeight) / 2;
            drawRoundedRect(graphics, this.getX(), trackY, this.getWidth(), trackHeight, 0x1AFFFFFF);

            // Draw active filled portion
            drawRoundedRect(graphics, this.getX(), trackY, (int)(this.value * this.getWidth()), trackHeight, 0xFF00ADB5);

            // Draw slider grab handle
            int handleWidth = 4;
            int handleHeight = 8;
            // The handle travels over width minus its own 4 px, so at value 1 it ends flush with
            // the right edge; at 0.5 on a 70 px slider it starts 33 px in.
            int handleX = this.getX() + (int)(this.value * (this.getWidth() - handleWidth));
            int handleY = this.getY() + (this.getHeight() - handleHeight) / 2;

            drawRoundedRect(graphics, handleX, handleY, handleWidth, handleHeight, 0xFFFFFFFF);
            drawRoundedOutline(graphics, handleX, handleY, handleWidth, handleHeight, 0x45FFFFFF);

            // Draw values inside the track box
            double val = this.minValue + this.value * (this.maxValue - this.minValue);
            String label = String.format(this.format, val);
            graphics.centeredText(Minecraft.getInstance().font, label,
                    this.getX() + this.getWidth() / 2, this.getY() + (this.getHeight() - 8) / 2, 0xFFEEEEEE);
        }

        @Override
        protected void updateMessage() {}

        @Override
        protected void applyValue() {
            // Every value change sends the mapped real value to the consumer, which writes it into
            // the config at once.
            double val = this.minValue + this.value * (this.maxValue - this.minValue);
            this.consumer.accept(val);
        }
    }
}
