package dev.scaley;

import com.mojang.blaze3d.platform.InputConstants;

import dev.scaley.config.ScaleyConfig;
import dev.scaley.config.ScaleyConfigScreen;
import dev.scaley.display.WindowManager;

import me.shedaniel.autoconfig.AutoConfig;
import me.shedaniel.autoconfig.serializer.GsonConfigSerializer;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.Identifier;

import org.lwjgl.glfw.GLFW;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Scaley client entrypoint.
 *
 * <p>Responsibilities of this entrypoint:
 * <ul>
 *   <li>Register the {@link ScaleyConfig} with Cloth Config.</li>
 *   <li>Register the "Open GUI" keybind under its own category and subscribe to the
 *       client tick event, which polls the keybind and delegates to
 *       {@link WindowManager#tick(Minecraft)}.</li>
 * </ul>
 */
public class Scaley implements ClientModInitializer {

    public static final String MOD_ID = "scaley";
    public static final Logger LOGGER = LoggerFactory.getLogger("Scaley");

    /** Reference to the loaded config, available after {@link #onInitializeClient()} runs. */
    public static ScaleyConfig config;

    /** The keybind that opens the config GUI; defaults to right Shift. */
    public static KeyMapping openGuiKey;

    @Override
    public void onInitializeClient() {
        // 1) Register the config model & Gson serialiser.
        try {
            // If registration throws, config stays null. openConfigGui and WindowManager.tick both
            // check for null, so the mod then does nothing.
            AutoConfig.register(ScaleyConfig.class, GsonConfigSerializer::new);
            config = AutoConfig.getConfigHolder(ScaleyConfig.class).getConfig();
        } catch (Throwable t) {
            LOGGER.error("[Scaley] Failed to initialise Cloth Config. Is Cloth Config installed?", t);
        }

        // 2) Register a dedicated keybind category + the "Open GUI" key (default: right Shift).
        KeyMapping.Category category = KeyMapping.Category.register(
                Identifier.fromNamespaceAndPath(MOD_ID, "main"));
        // The registered mapping is stored so that the tick handler can poll it.
        openGuiKey = KeyMappingHelper.registerKeyMapping(new KeyMapping(
                "key.scaley.open_gui",
                InputConstants.Type.KEYSYM,
                GLFW.GLFW_KEY_RIGHT_SHIFT,
                category
        ));

        // 3) Subscribe to the client tick for keybind polling + window management.
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // Keybind opens the config GUI.
            while (openGuiKey.consumeClick()) {
                // The loop runs once for each press queued since the last tick, so no press is
                // dropped.
                openConfigGui();
            }
            // Delegate window-mode / resolution handling to the dedicated manager.
            WindowManager.tick(client);
        });

        LOGGER.info("[Scaley] Initialised.");
    }

    /**
     * Opens the Scaley configuration screen on top of the current screen. Does nothing if the
     * config failed to load.
     */
    public static void openConfigGui() {
        // Config is null only when Cloth Config registration failed during client init.
        if (config == null) {
            LOGGER.warn("[Scaley] Cannot open menu: config is not available.");
            return;
        }
        try {
            // The current screen is passed as the parent, so it can be shown again when the config
            // screen closes.
            Minecraft.getInstance().gui.setScreen(new ScaleyConfigScreen(Minecraft.getInstance().gui.screen()));
        } catch (Throwable t) {
            LOGGER.error("[Scaley] Failed to open Custom Config GUI.", t);
        }
    }
}
