package dev.scaley;

import dev.scaley.config.ScaleyConfig;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;

/**
 * Starts the game stand-in once for every test, through its own start, after writing a config
 * file with no windowMode and a custom FOV of 95.
 */
public final class Game {
    public static final Minecraft MINECRAFT;
    /** Scaley.config as the start left it. */
    static final ScaleyConfig LOADED;

    static {
        try {
            Files.createDirectories(Path.of("config"));
            Files.writeString(Path.of("config/scaley.json"), "{\"customFov\": 95.0}");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        MINECRAFT = Main.start();
        LOADED = Scaley.config;
    }

    private Game() {}

    /**
     * Gives the mod a fresh default config, the way Reset does, closes any screen and ticks once,
     * so the window is back in its default state.
     */
    public static Minecraft withDefaults() {
        Scaley.config = new ScaleyConfig();
        MINECRAFT.gui.setScreen(null);
        MINECRAFT.tick();
        return MINECRAFT;
    }
}
